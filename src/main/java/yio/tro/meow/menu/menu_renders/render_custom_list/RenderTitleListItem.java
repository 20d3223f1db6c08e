/*
 * Draws a title row: when the item has an accent color, a colored strip over its incBounds faded
 * by the list's secondary alpha, then the title text. loadTextures fills the accent map with one
 * texture per ColorYio value before any rendering.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.TitleListItem;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderTitleListItem extends AbstractRenderCustomListItem{

    private TitleListItem titleListItem;
    private HashMap<ColorYio, TextureRegion> mapAccentColors;


    @Override
    public void loadTextures() {
        mapAccentColors = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            mapAccentColors.put(colorYio, GraphicsYio.loadTextureRegion("menu/accent/" + colorYio + ".png", false));
        }
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        titleListItem = (TitleListItem) item;
        // A null accent color means no strip is drawn, only the text.
        if (titleListItem.accentColor != null) {
            GraphicsYio.setBatchAlpha(batch, item.customizableListYio.getSecondaryAlpha());
            GraphicsYio.drawByRectangle(batch, mapAccentColors.get(titleListItem.accentColor), titleListItem.incBounds);
            GraphicsYio.setBatchAlpha(batch, 1);
        }
        // Text opacity is the item's own alpha times the renderer's alpha; for example, 0.5 × 0.8
        // gives 0.4.
        renderTextOptimized(titleListItem.title, titleListItem.alpha * alpha);
    }
}
