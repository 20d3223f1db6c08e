/*
 * Draws city ground circles onto the movable batch, one texture per city colour. The textures are
 * loaded once into a map keyed by every CityColor value, and each circle picks its texture by its
 * own colour. Drawing is limited to circles that ask to be cached and that overlap the cache
 * manager's current block, so each call covers one block's share of the ground.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.CgmCircle;
import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.game.general.city.RoadsManager;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderCityGroundToCache extends GameRender {

    /**
     * Filled with one entry for every CityColor in loadTextures, so a lookup by any circle colour
     * finds a region.
     */
    HashMap<CityColor, TextureRegion> mapTextures;


    @Override
    protected void loadTextures() {
        mapTextures = new HashMap<>();
        for (CityColor color : CityColor.values()) {
            mapTextures.put(color, loadRoughTexture("city_ground_" + color + ".png"));
        }
    }


    @Override
    public void render() {
        // The debug flag turns off the whole layer before any circle is examined.
        if (DebugFlags.disableCityGround) return;

        RoadsManager roadsManager = getObjectsLayer().roadsManager;
        for (CgmCircle circle : getObjectsLayer().cityGroundManager.cgmCircles) {
            if (!circle.shouldBeCached()) continue;

            // Circles outside the current block are skipped, so a circle spanning several blocks
            // is drawn once for each block it touches.
            if (!getObjectsLayer().cacheManager.currentBlock.position.intersects(circle.position)) continue;

            GraphicsYio.drawByCircle(batchMovable, getTexture(circle), circle.position);
        }
    }


    TextureRegion getTexture(CgmCircle circle) {
        return mapTextures.get(circle.color);
    }


    @Override
    protected void disposeTextures() {

    }
}
