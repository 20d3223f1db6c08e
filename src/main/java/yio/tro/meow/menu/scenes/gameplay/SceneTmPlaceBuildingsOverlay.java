/*
 * Builds a modal overlay with a full-screen FocusModeElement, a money view in the top-left corner
 * and a bottom bar with one "apply" button. Pressing apply goes through onApplyButtonPressed,
 * which resets the game controller's touch mode. The scene keeps no other state.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.FocusModeElement;
import yio.tro.meow.menu.elements.gameplay.MoneyViewElement;
import yio.tro.meow.menu.elements.gameplay.TmButtonsElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneTmPlaceBuildingsOverlay extends ModalSceneYio {

    @Override
    protected void initialize() {
        createFocusModeElement();
        createMoneyViewElement();
        createTmButtons();
    }


    private void createMoneyViewElement() {
        // The view is 0.2 by 0.07 and pinned to the top-left corner with zero offsets. It uses the
        // up animation, the opposite of the button bar's down animation.
        MoneyViewElement moneyViewElement = (MoneyViewElement) uiFactory.getMoneyViewElement()
                .setSize(0.2, 0.07)
                .alignLeft(0)
                .alignTop(0);
        moneyViewElement.setAnimation(AnimationYio.up);
    }


    private void createFocusModeElement() {
        FocusModeElement focusModeElement = (FocusModeElement) uiFactory.getFocusModeElement()
                .setSize(1, 1);
        focusModeElement.setAnimation(AnimationYio.none);
    }


    private void createTmButtons() {
        // The bar is full width and 0.05 tall, and sits 0.015 above the bottom bezel offset.
        TmButtonsElement tmButtonsElement = (TmButtonsElement) uiFactory.getTmButtonsElement()
                .setSize(1, 0.05)
                .centerHorizontal()
                .alignBottom(getBottomBezelOffset() + 0.015)
                .setAnimation(AnimationYio.down);
        tmButtonsElement.addButton("apply", "apply.png", getApplyReaction());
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
        getGameController().resetTouchMode();
    }

}
