/*
 * Draws one mineral row in a customizable list: a faint dark wash when the row is flagged darken,
 * then the mineral's round icon, its title and the shared selection highlight. loadTextures fills
 * a map with one texture per mineral type, and renderItem looks the icon up by the item's type, so
 * loadTextures must run before any rendering.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.MineralListItem;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderMineralListItem extends AbstractRenderCustomListItem{

    HashMap<MineralType, TextureRegion> mapMineralTextures;
    private MineralListItem mlItem;


    @Override
    public void loadTextures() {
        mapMineralTextures = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            // Atlas names come from the enum constant's string form, so each mineral needs a
            // matching "m_<type>.png" region.
            mapMineralTextures.put(mineralType, getTextureFromAtlas("m_" + mineralType + ".png"));
        }
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        mlItem = (MineralListItem) item;
        if (mlItem.darken){
            // Shading at 0.03 of the current alpha leaves only a very light tint over the whole
            // row rectangle.
            GraphicsYio.setBatchAlpha(batch, 0.03 * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, mlItem.viewPosition);
            GraphicsYio.setBatchAlpha(batch, alpha);
        }
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, mapMineralTextures.get(mlItem.mineralType), mlItem.iconPosition);
        GraphicsYio.renderText(batch, mlItem.title, alpha);
        renderDefaultSelection(item);
        // Restores full opacity so later draws on the shared batch are not faded.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
