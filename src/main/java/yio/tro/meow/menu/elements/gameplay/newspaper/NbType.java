/*
 * Button kinds: names are language keys, ordinals stagger appear delays.
 */
package yio.tro.meow.menu.elements.gameplay.newspaper;

public enum NbType {
    espionage, ad, praise, dirt, law
}
