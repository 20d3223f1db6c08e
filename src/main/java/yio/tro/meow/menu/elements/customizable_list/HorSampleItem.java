/*
 * Placeholder list item with empty callbacks and no state; it only reports its size and hands
 * drawing to renderHorSampleItem.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;

public class HorSampleItem extends AbstractCustomListItem{
    @Override
    protected void initialize() {

    }

    @Override
    protected void onLongTapped() {

    }

    @Override
    protected void move() {

    }

    @Override
    protected void onPositionChanged() {

    }

    @Override
    protected double getWidth() {
        // Two thirds of the default width, so a default of 600 gives 396, at the default height.
        return getDefaultWidth() * 0.66;
    }

    @Override
    protected double getHeight() {
        return getDefaultHeight();
    }

    @Override
    protected void onClicked() {

    }

    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderHorSampleItem;
    }
}
