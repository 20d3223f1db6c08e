/*
 * Draws a free campaign entry: an optional faint dark rectangle behind it, a round icon picked by
 * the item's CciType, the title, and then the shared selection highlight. Icons are loaded into a
 * map with one entry for each CciType constant, so loadTextures must run before renderItem.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CciType;
import yio.tro.meow.menu.elements.customizable_list.FreeCcItem;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderFreeCcItem extends AbstractRenderCustomListItem{

    private FreeCcItem fccItem;
    HashMap<CciType, TextureRegion> mapTextures;


    @Override
    public void loadTextures() {
        mapTextures = new HashMap<>();

        for (CciType cciType : CciType.values()) {
            String path = "menu/campaign/free/" + cciType + ".png";
            mapTextures.put(cciType, GraphicsYio.loadTextureRegion(path, true));
        }
    }


    @Override
    public void renderItem(AbstractCustomListItem customListItem) {
        fccItem = (FreeCcItem) customListItem;

        if (fccItem.darken) {
            // The backdrop uses only 4% of the current alpha; for example, at alpha 0.5 it is
            // drawn at 0.02.
            GraphicsYio.setBatchAlpha(batch, 0.04f * alpha);
            GraphicsYio.drawByRectangle(
                    batch,
                    blackPixel,
                    fccItem.viewPosition
            );
        }

        // Full item alpha is restored after the backdrop, otherwise the icon would keep the 4%
        // value.
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(
                batch,
                mapTextures.get(fccItem.cciType),
                fccItem.iconPosition
        );

        GraphicsYio.renderTextOptimized(
                batch,
                blackPixel,
                fccItem.title,
                alpha
        );

        // The selection overlay comes last so that it lies over both the icon and the text.
        renderDefaultSelection(customListItem);
    }
}
