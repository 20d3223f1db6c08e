package yio.tro.meow.menu.scenes.editor;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.ColorYio;

/**
 * Modal editor setup panel with a difficulty switch and an export button.
 */
public class SceneEditorSetup extends ModalSceneYio{

    private SwitchUiElement switchDifficulty;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.4);
        // Switch values come from the Difficulty enum, so its indices follow that enum's order.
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
                // Export closes the scene before doing its own work.
                destroy();
                System.out.println("SceneEditorSetup.apply");
            }
        };
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        // Values are reloaded on every appearance, so the switch always starts at index 2 rather
        // than at the last chosen value.
        loadValues();
    }


    private void loadValues() {
        switchDifficulty.setValueIndex(2);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // applyValues runs after the parent teardown.
        applyValues();
    }


    private void applyValues() {
        System.out.println("SceneEditorSetup.applyValues");
    }
}
