/*
 * Overlay used while roads are being built. It shows a money view in the top-left corner,
 * full-screen road price and focus mode elements, and a bottom row with two buttons. Apply resets
 * the controller's touch mode, which leaves road construction. Move switches to the touch mode for
 * moving during road construction, so the view can be shifted without leaving the build.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.FocusModeElement;
import yio.tro.meow.menu.elements.gameplay.MoneyViewElement;
import yio.tro.meow.menu.elements.gameplay.RoadsPriceViewElement;
import yio.tro.meow.menu.elements.gameplay.TmButtonsElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneTmBuildRoadsOverlay extends ModalSceneYio{

    @Override
    protected void initialize() {
        createFocusModeElement();
        createMoneyViewElement();
        createRoadsPriceViewElement();
        createTmButtons();
    }


    private void createMoneyViewElement() {
        ((MoneyViewElement) uiFactory.getMoneyViewElement()
                .setSize(0.2, 0.07)
                .alignLeft(0)
                .alignTop(0))
                .setAnimation(AnimationYio.up);
    }


    private void createRoadsPriceViewElement() {
        ((RoadsPriceViewElement) uiFactory.getRoadsPriceViewElement()
                .setSize(1, 1))
                .setAnimation(AnimationYio.none);
    }


    private void createFocusModeElement() {
        ((FocusModeElement) uiFactory.getFocusModeElement()
                .setSize(1, 1))
                .setAnimation(AnimationYio.none);
    }


    private void createTmButtons() {
        ((TmButtonsElement) uiFactory.getTmButtonsElement()
                .setSize(1, 0.05)
                .centerHorizontal()
                .alignBottom(getBottomBezelOffset() + 0.015)
                .setAnimation(AnimationYio.down))
                .addButton("apply", "apply.png", getApplyReaction())
                .addButton("move", "move.png", getMoveReaction());
    }


    private Reaction getMoveReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Changes only the touch mode; it does not reset it, so road construction
                // continues in a movement variant.
                gameController.setTouchMode(TouchMode.tmMoveDuringRoadConstruction);
            }
        };
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    void onApplyButtonPressed() {
        // Resetting the touch mode ends the road-building mode that this overlay accompanies.
        getGameController().resetTouchMode();
    }
}
