/*
 * Modal panel where the player picks a level size on a slider and creates a new editor level.
 * Pressing create builds fresh loading parameters from the slider, a single faction and a random
 * seed. It then starts an editor_create load at once, with no further confirmation.
 */
package yio.tro.meow.menu.scenes.editor;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.elements.SliderElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.ColorYio;

public class SceneSetupNewEditorLevel extends ModalSceneYio{

    private SliderElement slider;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.215);
        createSlider();
        createApplyButton();
    }


    private void createApplyButton() {
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.4, 0.05)
                .alignBottom(0.02).alignRight(0.03)
                .applyText("create")
                .setReaction(getApplyReaction());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    private void onApplyButtonPressed() {
        LoadingParameters parameters = new LoadingParameters();
        // The slider lists LevelSize values in declaration order, so its index maps straight back
        // through values().
        parameters.levelSize = LevelSize.values()[slider.getValueIndex()];
        // A new level holds the player's city alone, on a map of its own.
        parameters.setFactionsQuantity(1);
        // The seed is drawn from the game's shared random generator, so it changes on every press.
        parameters.setSeed(YioGdxGame.random.nextLong());
        yioGdxGame.loadingManager.startInstantly(LoadingType.editor_create, parameters);
        System.out.println("SceneSetupNewEditorLevel.onApplyButtonPressed");
    }


    private void createSlider() {
        slider = uiFactory.getSlider().setParent(defaultPanel)
                .centerHorizontal().alignTop(0.025)
                .setTitle("level_size").setAccentColor(ColorYio.aqua)
                .setPossibleValues(LevelSize.class);
        // Preselects the average size, so the panel does not open on index 0 of the enum.
        slider.setValueIndex(LevelSize.average.ordinal());
    }


    @Override
    protected double getPanelWidth() {
        return 0.8;
    }

}
