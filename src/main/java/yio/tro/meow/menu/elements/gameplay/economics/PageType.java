/*
 * Names the four economics menu pages; PageStock reports stock.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

public enum PageType {

    contracts,
    laws,
    stock,
    statistics

}
