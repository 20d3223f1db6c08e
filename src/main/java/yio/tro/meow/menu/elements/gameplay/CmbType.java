/*
 * Kinds of construction menu button; the names double as tooltip keys.
 */
package yio.tro.meow.menu.elements.gameplay;

public enum CmbType {

    roads,
    house,
    storage,
    extraction,
    factory;

}
