/*
 * Overlay for the logistics touch mode. It has a single apply button at the bottom, laid out like
 * the road-building overlay's button row, that resets the controller's touch mode and so leaves
 * logistics mode.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.TmButtonsElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneTmLogistics extends ModalSceneYio{

    @Override
    protected void initialize() {
        createTmButtons();
    }


    private void createTmButtons() {
        ((TmButtonsElement) uiFactory.getTmButtonsElement()
                .setSize(1, 0.05)
                .centerHorizontal()
                .alignBottom(getBottomBezelOffset() + 0.015)
                .setAnimation(AnimationYio.down))
                .addButton("apply", "apply.png", getApplyReaction());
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
        // Resetting the touch mode is the only way this overlay offers to end logistics mode.
        getGameController().resetTouchMode();
    }
}
