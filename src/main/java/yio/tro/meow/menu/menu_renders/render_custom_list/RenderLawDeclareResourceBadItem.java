/*
 * Draws a law item for declaring a mineral bad: an optional faint backdrop, the title, and one
 * round icon per LfmIcon, with a dark circle over the icon's touch area while it is selected.
 * Mineral textures come from the atlas under "m_" plus the MineralType name, loaded once for every
 * constant. renderItem stores the cast item in lfmtItem, which the three helpers read, and resets
 * batch alpha to 1 when done.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.LawDeclareResourceBadItem;
import yio.tro.meow.menu.elements.customizable_list.LfmIcon;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderLawDeclareResourceBadItem extends AbstractRenderCustomListItem {

    private LawDeclareResourceBadItem lfmtItem;
    HashMap<MineralType, TextureRegion> mapMineralTextures;


    @Override
    public void loadTextures() {
        mapMineralTextures = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            // The key is built from the constant's string form, so renaming a MineralType constant
            // changes which atlas region is looked up.
            mapMineralTextures.put(mineralType, getTextureFromAtlas("m_" + mineralType + ".png"));
        }
    }


    @Override
    public void renderItem(AbstractCustomListItem customListItem) {
        lfmtItem = (LawDeclareResourceBadItem) customListItem;

        renderDarken();
        renderTitle();
        renderIcons();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderIcons() {
        for (LfmIcon lfmIcon : lfmtItem.icons) {
            // Alpha is set again on each pass, because a selected icon earlier in the loop leaves
            // the batch at its reduced highlight alpha.
            GraphicsYio.setBatchAlpha(batch, alpha);
            GraphicsYio.drawByCircle(
                    batch,
                    mapMineralTextures.get(lfmIcon.mineralType),
                    lfmIcon.position
            );
            if (lfmIcon.selectionEngineYio.isSelected()) {
                // The highlight circle uses the item alpha times the icon's selection fade; for
                // example, 1 × 0.3 gives 0.3.
                GraphicsYio.setBatchAlpha(batch, alpha * lfmIcon.selectionEngineYio.getAlpha());
                GraphicsYio.drawByCircle(
                        batch,
                        blackPixel,
                        lfmIcon.touchArea
                );
            }
        }
    }


    private void renderTitle() {
        GraphicsYio.renderTextOptimized(
                batch,
                blackPixel,
                lfmtItem.title,
                alpha
        );
    }


    private void renderDarken() {
        // Items without darken get no backdrop, and the batch alpha is then left as it was.
        if (!lfmtItem.darken) return;

        GraphicsYio.setBatchAlpha(batch, 0.04f * alpha);
        GraphicsYio.drawByRectangle(
                batch,
                icePixel,
                lfmtItem.viewPosition
        );
    }
}
