/*
 * Draws a difficulty entry as a picture, chosen by the item's difficulty and stretched over its
 * bounds, followed by its title text. loadTextures fills the map once, with one region per
 * Difficulty constant, so it must run before renderItem or the map is still null.
 */
package yio.tro.meow.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.DifficultyViewItem;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDifficultyViewItem extends AbstractRenderCustomListItem{

    private DifficultyViewItem dvItem;
    HashMap<Difficulty, TextureRegion> mapTextures;


    @Override
    public void loadTextures() {
        mapTextures = new HashMap<>();
        for (Difficulty difficulty : Difficulty.values()) {
            // The path is built from the constant's string form, so renaming a Difficulty constant
            // changes which file is loaded.
            mapTextures.put(difficulty, GraphicsYio.loadTextureRegion("menu/goals/" + difficulty + ".png", false));
        }
    }


    @Override
    public void renderItem(AbstractCustomListItem customListItem) {
        dvItem = (DifficultyViewItem) customListItem;
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(
                batch,
                mapTextures.get(dvItem.difficulty),
                dvItem.incBounds
        );
        // Batch alpha goes back to full after the picture, so later drawing isn't left faded; the
        // title gets its alpha through its own argument instead.
        GraphicsYio.setBatchAlpha(batch, 1);
        GraphicsYio.renderTextOptimized(
                batch,
                blackPixel,
                dvItem.title,
                alpha
        );
    }
}
