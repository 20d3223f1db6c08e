/*
 * Draws each non-cached building whose view circle overlaps the cache manager's current block onto
 * the movable batch. It uses the same per-type variant textures as the direct render, named by
 * type plus variant index, and changes no alpha.
 */
package yio.tro.meow.game.view.game_renders;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Storage3xTexture;

public class RenderBuildingsToCache extends GameRender{

    HashMap<BType, Storage3xTexture[]> map;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        map = new HashMap<>();
        for (BType type : BType.values()) {
            int viewDiversity = BTraits.getViewDiversity(type);
            Storage3xTexture[] array = new Storage3xTexture[viewDiversity];
            map.put(type, array);

            for (int i = 0; i < viewDiversity; i++) {
                String path = type + "" + i + ".png";
                Storage3xTexture storage3xTexture = new Storage3xTexture(smoothAtlas, path);
                array[i] = storage3xTexture;
            }
        }
    }


    @Override
    public void render() {
        ArrayList<Building> list = getObjectsLayer().buildingsManager.buildings;
        for (int i = 0; i < list.size(); i++) {
            Building building = list.get(i);
            if (building.cached) continue;
            // The overlap test means a building straddling a block edge is drawn in the pass for
            // every block its circle touches.
            if (!getObjectsLayer().cacheManager.currentBlock.position.intersects(building.viewPosition)) continue;
            GraphicsYio.drawByCircle(batchMovable, getBuilding3xTexture(building).getTexture(getCurrentZoomQuality()), building.viewPosition);
        }
    }


    Storage3xTexture getBuilding3xTexture(Building building) {
        // viewIndex must be within the type's view diversity, or the array lookup throws.
        return map.get(building.type)[building.viewIndex];
    }
}
