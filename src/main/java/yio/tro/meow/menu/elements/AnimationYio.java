/*
 * Lists the animation kinds an interface element can be given.
 */
package yio.tro.meow.menu.elements;

public enum AnimationYio {

    def, none, up, down, center, right, left, up_then_fade, from_touch, nektarin, loading, meow, down_then_shrink

}
