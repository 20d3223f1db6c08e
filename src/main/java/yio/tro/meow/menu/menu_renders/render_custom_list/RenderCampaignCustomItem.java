/*
 * loadTextures maps every CciType value to an icon named after it, and loads a dark and a light
 * band. renderItem picks the band by the item's darken flag, then walks innerItems in order. Each
 * inner item sets its own batch alpha, so renderItem resets the batch to 1 only after the last
 * one.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.meow.menu.elements.customizable_list.CciInnerItem;
import yio.tro.meow.menu.elements.customizable_list.CciType;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * Draws a row of campaign levels: the row's band, then per level its icon (or number when
 * unlocked) and its selection.
 */
public class RenderCampaignCustomItem extends AbstractRenderCustomListItem {

    private CampaignCustomItem ccItem;
    private HashMap<CciType, TextureRegion> mapTextures;
    private TextureRegion darkBackgroundTexture, lightBackgroundTexture;


    @Override
    public void loadTextures() {
        mapTextures = new HashMap<>();
        for (CciType cciType : CciType.values()) {
            mapTextures.put(cciType, GraphicsYio.loadTextureRegion("menu/campaign/campaign_" + cciType + ".png", true));
        }
        darkBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/dark.png", false);
        lightBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/light.png", false);
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        ccItem = (CampaignCustomItem) item;
        // The band is drawn at 60% of the list alpha.
        GraphicsYio.setBatchAlpha(batch, 0.6 * alpha);
        GraphicsYio.drawByRectangle(batch, ccItem.darken ? darkBackgroundTexture : lightBackgroundTexture, ccItem.viewPosition);
        for (CciInnerItem innerItem : ccItem.innerItems) {
            renderInnerItem(innerItem);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderInnerItem(CciInnerItem innerItem) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, mapTextures.get(innerItem.type), innerItem.iconPosition);
        // Only unlocked levels show their number title; the other types show the icon alone.
        if (innerItem.type == CciType.unlocked) {
            // The batch is reset to 1 because renderTextOptimized takes the text alpha as an
            // argument.
            GraphicsYio.setBatchAlpha(batch, 1);
            renderTextOptimized(innerItem.title, alpha);
        }
        // The selection overlay is drawn after the icon and title, so it covers them. Its alpha is
        // the list alpha times the selection engine's alpha.
        if (innerItem.selectionEngineYio.isSelected()) {
            GraphicsYio.setBatchAlpha(batch, alpha * innerItem.selectionEngineYio.getAlpha());
            GraphicsYio.drawByRectangle(batch, blackPixel, innerItem.selectionPosition);
        }
    }
}
