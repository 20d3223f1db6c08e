/*
 * Shows a modal overlay made of a full-screen FocusModeElement and a bottom button bar with a
 * single "roads" button. Pressing that button sets the game controller's touch mode to
 * tmBuildRoads, and the overlay itself keeps no state.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.FocusModeElement;
import yio.tro.meow.menu.elements.gameplay.TmButtonsElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneTmMoveDuringRoadConstructionOverlay extends ModalSceneYio {

    @Override
    protected void initialize() {
        createFocusModeElement();
        createTmButtons();
    }


    private void createFocusModeElement() {
        FocusModeElement focusModeElement = (FocusModeElement) uiFactory.getFocusModeElement()
                .setSize(1, 1);
        // The element covers the whole screen (1 by 1) and has no animation, so it is in place at
        // once, while the button bar uses the down animation.
        focusModeElement.setAnimation(AnimationYio.none);
    }


    private void createTmButtons() {
        TmButtonsElement tmButtonsElement = (TmButtonsElement) uiFactory.getTmButtonsElement()
                .setSize(1, 0.05)
                .centerHorizontal()
                .alignBottom(getBottomBezelOffset() + 0.015)
                .setAnimation(AnimationYio.down);
        tmButtonsElement.addButton("roads", "roads.png", getApplyReaction());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                gameController.setTouchMode(TouchMode.tmBuildRoads);
            }
        };
    }

}
