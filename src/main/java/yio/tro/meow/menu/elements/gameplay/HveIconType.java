/*
 * Icons a hint banner can draw beside its text.
 */
package yio.tro.meow.menu.elements.gameplay;

public enum HveIconType {

    apply, build, info, extraction, factory, house, roads, storage, laws, statistics, stock, newspaper, core

}
