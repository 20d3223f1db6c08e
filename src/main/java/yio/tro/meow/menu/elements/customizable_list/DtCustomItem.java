/*
 * A row of the debug tests screen. setTest stores a test and shows its name, move keeps that name
 * vertically centered near the left edge, and a click plays the button sound and runs the stored
 * test against the game controller.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * A row of the debug tests screen: shows a test's name and runs the test when clicked.
 */
public class DtCustomItem extends AbstractCustomListItem {

    public AbstractTest test;
    public RenderableTextYio title;
    public boolean darken;


    @Override
    protected void initialize() {
        test = null;
        darken = false;
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
    }


    public void setTest(AbstractTest test) {
        this.test = test;
        // Call this before the row can be clicked, since onClicked uses test without checking it.
        title.setString(test.getName());
        title.updateMetrics();
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }


    @Override
    protected void move() {
        title.centerVertical(viewPosition);
        // The text starts 4% of the screen width from the row's left edge.
        title.position.x = viewPosition.x + Yio.uiFrame.width * 0.04f;
        title.updateBounds();
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected double getHeight() {
        return Yio.uiFrame.height * 0.07;
    }


    @Override
    protected void onClicked() {
        SoundManager.playSound(SoundType.button);
        // The test receives the game controller reached through the list's menu controller.
        test.perform(customizableListYio.menuControllerYio.yioGdxGame.gameController);
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderDtCustomItem;
    }
}
