/*
 * Provides the cyan pause menu for a skirmish. AbstractPauseMenu builds its buttons from the four
 * entries returned here, each pairing a key and icon name with a reaction. The main menu entry
 * uses the "stop" icon.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.BackgroundYio;

public class SceneSkirmishPauseMenu extends AbstractPauseMenu {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected TempButtonData[] getData() {
        return new TempButtonData[]{
            new TempButtonData("resume", "resume", getResumeReaction()),
            new TempButtonData("restart", "restart", getOpenSceneReaction(Scenes.confirmRestart)),
            new TempButtonData("save", "save", getOpenSceneReaction(Scenes.saveToSlot)),
            new TempButtonData("main_menu", "stop", getOpenSceneReaction(Scenes.mainMenu)),
        };
    }

}
