/*
 * Base for info screens with a cyan background and white button background. Each one shows a
 * single bordered, non-touchable text panel plus a back button. Subclasses call createInfoMenu and
 * may override getWidth and getHeight to resize the panel.
 */
package yio.tro.meow.menu.scenes.info;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.SceneYio;

public abstract class AbstractInfoScene extends SceneYio {

    protected ButtonYio infoPanel;
    protected CircleButtonYio backButton;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    public BackgroundYio getButtonBackground() {
        return BackgroundYio.white;
    }


    protected void createInfoMenu(String body, Reaction backReaction) {
        backButton = spawnBackButton(backReaction);

        // The panel is centred vertically on 0.45. With the default height of 0.7, its bottom is
        // 0.45 - 0.35 = 0.1 and its top is 0.8.
        infoPanel = (ButtonYio) uiFactory.getButton()
                .setSize(getWidth(), getHeight())
                .centerHorizontal()
                .alignBottom(0.45 - getHeight() / 2)
                .setTouchable(false);
        infoPanel.setFont(Fonts.miniFont)
                .setBorderEnabled(true)
                .applyManyTextLines(body);
    }


    protected double getHeight() {
        return 0.7;
    }


    protected double getWidth() {
        return 0.9;
    }

}
