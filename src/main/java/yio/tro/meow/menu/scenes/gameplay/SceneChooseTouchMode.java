/*
 * Debug panel for switching the active touch mode. The default-mode button sits at the bottom, and
 * each button added after it is cloned from the previous one and placed above it, so the column
 * grows upward in call order. Each choice sets the mode on the game controller and then closes the
 * panel.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneChooseTouchMode extends ModalSceneYio{

    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.6);
        createInternals();
    }


    private void createInternals() {
        ((ButtonYio) uiFactory.getButton().setParent(defaultPanel).setSize(0.8, 0.06)
                .centerHorizontal().setBackground(BackgroundYio.sky)
                .alignBottom(0.03)).applyText("TmDefault")
                .setReaction(getTmReaction(TouchMode.tmDefault));

        addButton(TouchMode.tmDebugInspect);
        addButton(TouchMode.tmSpawnRandomBuilding);
        addButton(TouchMode.tmBuildRoads);
        addButton(TouchMode.tmUpgradeRoads);
        addButton(TouchMode.tmTestPathFind);
        addButton(TouchMode.tmTestIdeaAngleDetection);
    }


    void addButton(TouchMode touchMode) {
        // Places each button 0.01 above the previous one and labels it with its mode's class
        // simple name, so renaming a mode class changes its button text.
        uiFactory.getButton().clone(previousElement).centerHorizontal()
                .alignAbove(previousElement, 0.01)
                .applyText(touchMode.getClass().getSimpleName())
                .setReaction(getTmReaction(touchMode));
    }


    Reaction getTmReaction(final TouchMode touchMode) {
        return new Reaction() {
            @Override
            protected void apply() {
                gameController.setTouchMode(touchMode);
                destroy();
            }
        };
    }
}
