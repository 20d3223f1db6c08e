/*
 * Callback that subclasses implement to act on a given ScrollListItem.
 */
package yio.tro.meow.menu.elements.customizable_list;

public abstract class SliReaction {


    public abstract void apply(ScrollListItem item);
}
