/*
 * Shows a translated or supplied multi-line message in a white panel at the bottom of the screen
 * over a darkened background, and grows the panel to fit the text. In portrait a full-width white
 * backing panel without corners is also created and resized to the same height. In landscape that
 * backing panel is skipped and the message is lifted slightly. Callers use updateText after the
 * scene is initialised, and isCurrentlyVisible tells whether the panel is still on screen while it
 * animates out.
 */
package yio.tro.meow.menu.scenes.gameplay;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.TextFitParser;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneMessageDialog extends ModalSceneYio {

    private ButtonYio messagePanel;
    /**
     * Full-width backing panel used only in portrait; it is null in landscape, so every use checks
     * for null.
     */
    private ButtonYio disguisePanel;


    @Override
    protected void initialize() {
        createDarken();
        createDisguisePanel();
        // The initial height of 0.3 is replaced by updateLabelHeight once text is applied.
        messagePanel = (ButtonYio) uiFactory.getButton()
                .setSize(getPanelWidth(), 0.3)
                .centerHorizontal()
                .alignBottom(0.1)
                .setSilent(true)
                .setBackground(BackgroundYio.white)
                .setFont(Fonts.miniFont)
                .setConvex(false)
                .setAlphaEnabled(false)
                .setShadow(false)
                .setAppearParameters(MovementType.approach, 1.98)
                .setDestroyParameters(MovementType.drop, 2.25)
                .setAnimation(AnimationYio.down);

        createCloseButton();
    }


    private void createDisguisePanel() {
        if (GraphicsYio.landscape) {
            disguisePanel = null;
            return;
        }

        disguisePanel = (ButtonYio) uiFactory.getButton()
                .setSilent(true)
                .setSize(1, 0.3)
                .setBackground(BackgroundYio.white)
                .setFont(Fonts.miniFont)
                .applyText(" ")
                .setConvex(false)
                .setAlphaEnabled(false)
                .setShadow(false)
                .setCornerRadius(0)
                .setBorderEnabled(false)
                .alignBottom(0)
                .setAppearParameters(MovementType.approach, 1.98)
                .setDestroyParameters(MovementType.drop, 2.25)
                .setAnimation(AnimationYio.down);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        forceElementsToTop();
    }


    public void updateText(String key) {
        // Looks up the key in the languages manager and splits the result into lines with
        // convertStringToArray before handing them to the list overload.
        updateText(convertStringToArray(languagesManager.getString(key)));
    }


    /**
     * messagePanel is used without a null check, so initialize must have run before this is
     * called.
     */
    public void updateText(ArrayList<String> lines) {
        // Counts the wrapped lines by fitting the text into 91% of the panel width with the mini
        // font, and sizes the panel from that count before the text is applied.
        updateLabelHeight(TextFitParser.getInstance().parseText(lines, Fonts.miniFont, 0.91f * messagePanel.getPosition().width, false).size());
        messagePanel.applyManyTextLines(lines);
        messagePanel.setBorderEnabled(false);

        if (disguisePanel != null) {
            // The panel height is in pixels, so dividing by GraphicsYio.height turns it into the
            // screen fraction setSize takes; this keeps the backing panel exactly as tall as the
            // message.
            disguisePanel.setSize(1, messagePanel.getPosition().height / GraphicsYio.height);
            disguisePanel.setCornerRadius(0);
        }
    }


    private void updateLabelHeight(int goalHeight) {
        // Height is 0.05 plus 0.038 per line, never below 0.2. For example, 3 lines give 0.164,
        // which is raised to 0.2, while 6 lines give 0.278.
        double intendedHeight = Math.max(0.05 + 0.038 * goalHeight, 0.2);
        messagePanel.setSize(getPanelWidth(), intendedHeight);
        messagePanel.alignBottom(getBottomOffset());
    }


    private double getBottomOffset() {
        // Landscape lifts the panel 0.05 off the bottom; portrait keeps it on the edge, where the
        // backing panel sits.
        if (GraphicsYio.landscape) return 0.05;
        return 0;
    }


    @Override
    public boolean isCurrentlyVisible() {
        if (messagePanel == null) return false;
        // Counts as visible while appearing, and also while fading out until the factor drops to
        // 0.05 or below.
        if (messagePanel.getFactor().isInAppearState()) return true;
        return messagePanel.getFactor().getValue() > 0.05;
    }


    @Override
    protected Reaction getCloseReaction() {
        // Closing simply destroys this scene.
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
            }
        };
    }


    @Override
    protected double getPanelWidth() {
        // Width fraction used both when the panel is created and on every resize.
        return 0.98;
    }
}
