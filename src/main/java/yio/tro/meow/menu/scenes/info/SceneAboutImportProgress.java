/*
 * Shows a modal info box: a darkened backdrop, a close button and a silent panel of multi-line
 * text taken from "about_import_progress".
 */
package yio.tro.meow.menu.scenes.info;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneAboutImportProgress extends ModalSceneYio{

    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createPanel();
    }


    private void createPanel() {
        // The 0.9 by 0.33 panel spans roughly 0.285 to 0.615 vertically. It appears with the
        // down_then_shrink animation and approach movement.
        ButtonYio buttonYio = (ButtonYio) uiFactory.getButton()
                .setSize(0.9, 0.33)
                .centerHorizontal()
                .alignBottom(0.28500000000000003)
                .setSilent(true)
                .setAnimation(AnimationYio.down_then_shrink);
        buttonYio.setFont(Fonts.miniFont)
                .applyManyTextLines("about_import_progress")
                .setAppearParameters(MovementType.approach, 1.8);
    }

}
