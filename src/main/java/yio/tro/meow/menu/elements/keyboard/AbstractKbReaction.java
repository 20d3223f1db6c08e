/*
 * Callback that receives the typed text when Enter is used on the keyboard.
 */
package yio.tro.meow.menu.elements.keyboard;

public abstract class AbstractKbReaction {


    public abstract void onInputFromKeyboardReceived(String input);
}
