/*
 * Labels a message as neutral, good or bad.
 */
package yio.tro.meow.menu.elements.gameplay;

public enum MessageType {

    neutral, good, bad

}
