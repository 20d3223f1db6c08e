package yio.tro.meow.menu.scenes.editor;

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
     * Buttons in display order: resume, launch and main menu. Each entry pairs a text key with an
     * icon name and a reaction.
     */
    @Override
    protected TempButtonData[] getData() {
        return new TempButtonData[]{
                new TempButtonData("resume", "resume", getResumeReaction()),
                new TempButtonData("launch", "bolt", getLaunchReaction()),
                new TempButtonData("main_menu", "stop", getOpenSceneReaction(Scenes.mainMenu))
        };
    }


    private Reaction getLaunchReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                System.out.println("SceneEditorPauseMenu.apply");
            }
        };
    }
}
