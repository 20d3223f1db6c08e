/*
 * Holds the data for one menu button, as listed by the pause menus: a key, an icon name and the
 * reaction run when it is pressed. All three are public and set only by the constructor.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.reactions.Reaction;

public class TempButtonData {

    public String key, iconName;
    public Reaction reaction;


    public TempButtonData(String key, String iconName, Reaction reaction) {
        this.key = key;
        this.iconName = iconName;
        this.reaction = reaction;
    }

}
