/*
 * A blocking step that holds the queue until isReady returns true. hintKey and iconType hold the
 * hint and icon for the step, and default to an empty string and no icon.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.menu.elements.gameplay.HveIconType;

public abstract class SmCondition extends SmStep {

    public String hintKey;
    public HveIconType iconType;

    public abstract boolean isReady();


    public SmCondition() {
        hintKey = "";
        iconType = null;
    }
}
