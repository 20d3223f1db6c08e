package yio.tro.meow.menu.scenes.editor;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.AbstractPauseMenu;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.menu.scenes.TempButtonData;

/**
 * Pause menu for the level editor, shown on a magenta background.
 */
public class SceneEditorPauseMenu extends AbstractPauseMenu{

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    /**
     * Buttons in display order: resume, launch, save and main menu. Each entry pairs a text key with
     * an icon name and a reaction.
     */
    @Override
    protected TempButtonData[] getData() {
        return new TempButtonData[]{
                new TempButtonData("resume", "resume", getResumeReaction()),
                new TempButtonData("launch", "bolt", getLaunchReaction()),
                new TempButtonData("save", "save", getOpenSceneReaction(Scenes.saveToSlot)),
                new TempButtonData("main_menu", "stop", getOpenSceneReaction(Scenes.mainMenu))
        };
    }


    private Reaction getLaunchReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The level is launched to be played, no longer edited, and a restart loads it
                // again as launched rather than making a new editor level.
                GameController gameController = getGameController();
                gameController.gameMode = GameMode.custom;
                gameController.restartManager.decode(LoadingType.load + "," + getObjectsLayer().getLoadingParameters().encode());
                Scenes.launchBuffer.setLevelCode(gameController.savesManager.exportCurrentMatch());
                Scenes.launchBuffer.create();
            }
        };
    }
}
