/*
 * Modal panel for level-wide editor settings, with a difficulty switch and an export button. Each
 * time it appears, the level's difficulty is copied into the switch. Each time it is destroyed,
 * the switch value is written into the loading parameters, so a choice takes effect only once the
 * scene closes. Export reads the current match and puts its code on the clipboard.
 */
package yio.tro.meow.menu.scenes.editor;

import com.badlogic.gdx.Gdx;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.ColorYio;

public class SceneEditorSetup extends ModalSceneYio{

    private SwitchUiElement switchDifficulty;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.4);
        defaultPanel.setAccentColor(ColorYio.aqua).setTitle("editor");
        createInternals();
    }


    private void createInternals() {
        switchDifficulty = uiFactory.getSwitchUiElement().setParent(defaultPanel)
                .alignTop(0.06).centerHorizontal()
                .setTitle("difficulty").setPossibleValues(Difficulty.class);

        uiFactory.getButton().setParent(defaultPanel)
                .setSize(0.7, 0.06).centerHorizontal()
                .alignBottom(0.02).setBackground(BackgroundYio.sky)
                .setShadow(false).setTouchOffset(0.02)
                .applyText("export").setReaction(getExportReaction());
    }

    private Reaction getExportReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Export closes the scene before doing its own work, so the code holds the chosen
                // difficulty.
                destroy();
                Gdx.app.getClipboard().setContents(getGameController().savesManager.exportCurrentMatch());
                Scenes.toast.show("level_code_copied_to_clipboard");
            }
        };
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        // Values are reloaded on every appearance, so the switch shows the level's difficulty.
        loadValues();
    }


    private void loadValues() {
        // The switch index and the difficulty ordinal share one order, because the switch takes
        // its values from the Difficulty enum, and applyValues maps the index back through
        // Difficulty.values().
        switchDifficulty.setValueIndex(getObjectsLayer().getDifficulty().ordinal());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Committing the value here, rather than on each switch change, ties the write to closing
        // the scene, and the switch on its own stores nothing in the level.
        applyValues();
    }


    private void applyValues() {
        // For example, switch index 1 stores Difficulty.values()[1] into the loading parameters.
        getObjectsLayer().getLoadingParameters().setDifficulty(Difficulty.values()[switchDifficulty.getValueIndex()]);
    }
}
