package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.BackgroundYio;

public class SceneTutorialPauseMenu extends AbstractPauseMenu{

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected TempButtonData[] getData() {
        // A scripted tutorial level is not saved to a slot, so there is no save button here.
        return new TempButtonData[]{
                new TempButtonData("resume", "resume", getResumeReaction()),
                new TempButtonData("restart", "restart", getOpenSceneReaction(Scenes.confirmRestart)),
                new TempButtonData("main_menu", "stop", getOpenSceneReaction(Scenes.mainMenu)),
        };
    }

}
