/*
 * Two actions a company row offers; their names also serve as language keys.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

public enum EciButtonType {

    buy, sell

}
