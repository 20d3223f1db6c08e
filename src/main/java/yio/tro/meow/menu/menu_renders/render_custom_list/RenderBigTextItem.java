/*
 * Draws a big-text list item one line at a time, skipping any line whose centre falls outside the
 * screen area checked with a margin, and applies the list's current alpha to each drawn line's
 * font. The cast, culling check and drawing all happen in renderItem, and no textures are loaded.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.BigTextItem;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderBigTextItem extends AbstractRenderCustomListItem {

    private BigTextItem btItem;
    PointYio tempPoint = new PointYio();
    private float offset;


    public RenderBigTextItem() {
        // The margin is a tenth of the UI frame height and is passed to the screen check; for
        // example, a frame 1000 units high gives 100.
        offset = 0.1f * Yio.uiFrame.height; // for culling out-of-screen elements
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem customListItem) {
        btItem = (BigTextItem) customListItem;

        for (RenderableTextYio renderableTextYio : btItem.visualTextContainer.viewList) {
            // The centre is x plus half the width and y minus half the height, so the position is
            // treated as the left-top corner of the text box.
            tempPoint.set(
                    renderableTextYio.position.x + renderableTextYio.width / 2,
                    renderableTextYio.position.y - renderableTextYio.height / 2
            );
            if (!GraphicsYio.screenPosition.isPointInside(tempPoint, offset)) continue;

            GraphicsYio.setFontAlpha(renderableTextYio.font, alpha);
            GraphicsYio.renderText(batch, renderableTextYio);
        }
    }
}
