/*
 * Draws a CustomizableListYio: shadow and white plate first, then the visible items clipped to the
 * rounded list shape, then convex shading and border, which lie outside the clip. list and
 * listAlpha hold the element for the helper during one call.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;
import yio.tro.meow.stuff.RectangleYio;

/**
 * Draws a list: its shadow and background, then the visible items clipped to the list's rounded
 * rectangle, then the convex overlay and the border.
 */
public class RenderCustomizableList extends RenderInterfaceElement {

    private CustomizableListYio list;
    private float listAlpha;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        list = (CustomizableListYio) element;
        listAlpha = list.getAlpha();
        RectangleYio viewPosition = list.getViewPosition();

        // There is no shadow without a background, and the shadow alpha is squared so it fades
        // faster.
        if (list.shadowEnabled && list.backgroundEnabled) {
            GraphicsYio.setBatchAlpha(batch, listAlpha * listAlpha);
            MenuRenders.renderShadow.renderShadow(viewPosition);
        }
        if (list.backgroundEnabled) {
            GraphicsYio.setBatchAlpha(batch, listAlpha);
            MenuRenders.renderRoundShape.renderRoundShape(viewPosition, BackgroundYio.white, list.cornerRadius);
        }

        renderItemsWithMasking(viewPosition);

        if (list.convexEnabled) {
            GraphicsYio.setBatchAlpha(batch, listAlpha * 0.12f);
            MenuRenders.renderConvex.renderConvex(viewPosition);
        }
        if (list.borderEnabled) {
            GraphicsYio.setBatchAlpha(batch, listAlpha);
            MenuRenders.renderRoundBorder.renderRoundBorder(viewPosition, list.cornerRadius);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderItemsWithMasking(RectangleYio viewPosition) {
        // The mask shape is drawn with the shape renderer while the batch is stopped, and the
        // batch must restart before continueAfterBatchBegin; the items are only clipped if this
        // order holds.
        batch.end();
        Masking.begin();
        prepareShapeRenderer();
        drawRoundRectShape(viewPosition, list.cornerRadius);
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();

        for (AbstractCustomListItem item : list.items) {
            // Items wholly outside the list rectangle are skipped.
            if (!item.viewPosition.intersects(viewPosition)) continue;
            // Each item is drawn by its own item render, using the list alpha.
            item.getRender().renderItem(item, listAlpha);
        }
        GraphicsYio.setBatchAlpha(batch, 1);

        // Masking ends before the convex shading and border, so those are not clipped.
        Masking.end(batch);
    }
}
