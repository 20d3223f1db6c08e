/*
 * Draws the "want more" row: a dark background, a rounded white box with a border around
 * incBounds, the title, and a selection overlay when the row is selected. renderItem replaces the
 * inherited alpha with the list's current alpha, then calls the helpers from back to front so each
 * layer covers the one before it. Batch alpha is reset to 1 at the end.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.WantMoreItem;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderWantMoreItem extends AbstractRenderCustomListItem{

    private WantMoreItem wmItem;
    TextureRegion darkBackgroundTexture, lightBackgroundTexture;


    @Override
    public void loadTextures() {
        darkBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/dark.png", false);
        lightBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/light.png", false);
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        wmItem = (WantMoreItem) item;
        // Every helper below reads this field, so all layers fade together with the list.
        alpha = wmItem.customizableListYio.getAlpha();
        renderBackground();
        renderBounds();
        renderTitle();
        renderSelection();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderTitle() {
        GraphicsYio.renderTextOptimized(batch, blackPixel, wmItem.title, alpha);
    }


    private void renderBounds() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // The corner radius is 2.5% of the UI frame width; for example, a width of 1000 gives a
        // radius of 25.
        float r = Yio.uiFrame.width * 0.025f;
        GraphicsYio.setBatchAlpha(batch, 0.66 * alpha);
        MenuRenders.renderRoundShape.renderRoundShape(wmItem.incBounds, BackgroundYio.full_white, r);
        MenuRenders.renderRoundBorder.renderRoundBorder(wmItem.incBounds, r);
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, 0.6 * alpha);
        GraphicsYio.drawByRectangle(batch, darkBackgroundTexture, wmItem.viewPosition);
    }


    private void renderSelection() {
        // Nothing is drawn unless the selection engine reports a selection, and the overlay
        // opacity is the selection fade times the list alpha.
        if (!wmItem.selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(batch, wmItem.selectionEngineYio.getAlpha() * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, wmItem.selectionPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
