/*
 * renderItem shrinks a copy of the item rectangle and fills it with the light background through
 * the shared round-shape render. It then outlines the card at half alpha and draws the default
 * selection over the whole item.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * A sample card: a pale rounded plate with an outline, inset from the item's edges.
 */
public class RenderHorSampleItem extends AbstractRenderCustomListItem {

    /**
     * Reused for every item, so the item's own rectangle is never changed.
     */
    private RectangleYio cardPosition;


    public RenderHorSampleItem() {
        cardPosition = new RectangleYio();
    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        cardPosition.setBy(item.viewPosition);
        // The inset passed is a negative tenth of the shorter side; e.g. a 200 by 80 item passes
        // -8.
        cardPosition.increase(-0.1f * Math.min(cardPosition.width, cardPosition.height));

        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(cardPosition, BackgroundYio.light);
        GraphicsYio.setBatchAlpha(batch, 0.5 * alpha);
        MenuRenders.renderRoundBorder.renderRoundBorder(cardPosition, GraphicsYio.defCornerRadius);
        GraphicsYio.setBatchAlpha(batch, 1);
        renderDefaultSelection(item);
    }

}
