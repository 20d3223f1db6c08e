/*
 * Cyan-backed pause menu with four buttons: resume, restart, save and main menu. Restart goes
 * through the confirmRestart scene instead of restarting at once, and save opens the save-to-slot
 * scene.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.BackgroundYio;

public class SceneDefaultPauseMenu extends AbstractPauseMenu{

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected TempButtonData[] getData() {
        return new TempButtonData[] {
                new TempButtonData("resume", "resume", getResumeReaction()),
                new TempButtonData("restart", "restart", getOpenSceneReaction(Scenes.confirmRestart)),
                new TempButtonData("save", "save", getOpenSceneReaction(Scenes.saveToSlot)),
                new TempButtonData("main_menu", "stop", getOpenSceneReaction(Scenes.mainMenu))
        };
    }

}
