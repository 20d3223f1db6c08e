/*
 * Draws a section header row in a customizable list: a translucent background picked by the item's
 * darken flag, then, for a non-empty title, a dark band behind the title and the title in white.
 * Textures are loaded in loadTextures, which must run before renderItem. The background fades with
 * the renderer's alpha, while the band and the text fade with the list's secondary alpha.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.SectionStartListItem;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderSectionStartListItem extends AbstractRenderCustomListItem{

    private TextureRegion whitePixel;
    private HashMap<ColorYio, TextureRegion> mapAccentColors;
    private SectionStartListItem slItem;
    TextureRegion darkBackgroundTexture, lightBackgroundTexture;


    @Override
    public void loadTextures() {
        mapAccentColors = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            mapAccentColors.put(colorYio, GraphicsYio.loadTextureRegion("menu/campaign/" + colorYio + ".png", false));
        }
        darkBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/dark.png", false);
        lightBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/light.png", false);
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        slItem = (SectionStartListItem) item;
        // The background is drawn at 60% of the current alpha.
        GraphicsYio.setBatchAlpha(batch, 0.6 * alpha);
        GraphicsYio.drawByRectangle(batch, getBackgroundTexture(slItem), slItem.viewPosition);
        // An empty title skips both the band and the text, leaving only the background.
        if (slItem.title.string.length() != 0) {
            float alphaCoefficient = slItem.customizableListYio.getSecondaryAlpha();
            // The band sits at 0.7 of the secondary alpha; for example, a secondary alpha of 0.5
            // gives a band opacity of 0.35.
            GraphicsYio.setBatchAlpha(batch, 0.7 * alphaCoefficient);
            GraphicsYio.drawByRectangle(batch, blackPixel, slItem.incBounds);
            renderWhiteText(slItem.title, whitePixel, alphaCoefficient);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    /**
     * Darkened items get the dark background texture, and all others get the light one.
     */
    private TextureRegion getBackgroundTexture(SectionStartListItem sectionStartListItem) {
        if (sectionStartListItem.darken) return darkBackgroundTexture;
        return lightBackgroundTexture;
    }
}
