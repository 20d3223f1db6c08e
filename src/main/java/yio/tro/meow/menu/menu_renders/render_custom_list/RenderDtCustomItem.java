/*
 * Draws a list item in three layers: an optional dark tint, then the title through
 * renderTextOptimized at the list alpha, then the default selection overlay.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.DtCustomItem;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDtCustomItem extends AbstractRenderCustomListItem {

    private DtCustomItem dtItem;


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        dtItem = (DtCustomItem) item;
        // Darkened items get a black tint at only 3% of the list alpha.
        if (dtItem.darken) {
            GraphicsYio.setBatchAlpha(batch, 0.03 * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, dtItem.viewPosition);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
        renderTextOptimized(dtItem.title, alpha);
        renderDefaultSelection(dtItem);
    }
}
