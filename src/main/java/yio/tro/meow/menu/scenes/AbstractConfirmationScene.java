/*
 * initialize builds the scene in order: the darken layer, the close button, a panel 0.2 high whose
 * text is the localized question, then the two buttons parented to that panel. Subclasses supply
 * only the question key and the two reactions.
 */
package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Input;

import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;

/**
 * A question with "yes" and "no" under it. Tapping beside the panel or pressing back counts as
 * "no", Enter counts as "yes".
 */
public abstract class AbstractConfirmationScene extends ModalSceneYio {

    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.2);
        // The panel must exist before its text is set and before the buttons use it as their
        // parent.
        defaultPanel.setText(languagesManager.getString(getQuestionKey()));
        createButtons();
    }


    private void createButtons() {
        // Both buttons are 0.4 by 0.05 with a bottom margin of 0.02, aligned to opposite sides
        // with a 0.03 margin, so they sit side by side.
        ButtonYio noButton = uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.4, 0.05)
                .alignLeft(0.03)
                .alignBottom(0.02);
        noButton.applyText("no");
        noButton.setReaction(getNoReaction());

        ButtonYio yesButton = uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.4, 0.05)
                .alignRight(0.03)
                .alignBottom(0.02)
                .setHotkeyKeycode(Input.Keys.ENTER);
        yesButton.applyText("yes");
        yesButton.setReaction(getYesReaction());
    }


    @Override
    protected Reaction getCloseReaction() {
        return getNoReaction();
    }


    protected abstract Reaction getYesReaction();


    protected abstract Reaction getNoReaction();


    protected abstract String getQuestionKey();

}
