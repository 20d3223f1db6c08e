/*
 * Draws a scroll list item: an optional black tint, then the title through renderTextOptimized at
 * the list alpha, then the default selection.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderScrollListItem extends AbstractRenderCustomListItem {

    private ScrollListItem slItem;


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        slItem = (ScrollListItem) item;
        // The tint strength is the item's darkValue times the list alpha, not a fixed share.
        if (slItem.darken) {
            GraphicsYio.setBatchAlpha(batch, slItem.darkValue * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, slItem.viewPosition);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
        renderTextOptimized(slItem.title, alpha);
        renderDefaultSelection(slItem);
    }
}
