/*
 * Single-line placeholder row, 0.2 of the UI frame height tall. On every move its micro-font title
 * is centered both ways inside the row, and tapping it does nothing.
 */
package yio.tro.meow.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;

public class NoGoalsItem extends AbstractSingleLineItem {

    @Override
    protected void onClicked() {

    }


    @Override
    protected double getHeight() {
        return 0.2 * Yio.uiFrame.height;
    }


    @Override
    protected void move() {
        // updateBounds must follow the two centering calls so that the bounds match the new
        // position.
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
        title.updateBounds();
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderNoGoalsItem;
    }


    @Override
    protected BitmapFont getTitleFont() {
        return Fonts.microFont;
    }
}
