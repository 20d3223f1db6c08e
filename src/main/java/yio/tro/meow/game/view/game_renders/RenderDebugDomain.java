/*
 * Debug overlay that tints each claimed domain cell with its owning faction's city colour at 0.2
 * alpha. Textures are loaded per CityColor directly from the rough atlas folder, and each cell's
 * colour comes from the faction manager's city data for the cell's faction.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.CdmCell;
import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDebugDomain extends GameRender {

    HashMap<CityColor, TextureRegion> mapColorTextures;


    @Override
    protected void loadTextures() {
        mapColorTextures = new HashMap<>();
        for (CityColor color : CityColor.values()) {
            String path = "game/atlas_rough/name_" + color + ".png";
            mapColorTextures.put(color, GraphicsYio.loadTextureRegion(path, false));
        }
    }


    @Override
    public void render() {
        if (!DebugFlags.showDomain) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.2);

        for (CdmCell cell : getObjectsLayer().domainManager.list) {
            // A faction of -1 marks an unclaimed cell, which has no city data to look up.
            if (cell.faction == -1) continue;
            CityData cityData = getObjectsLayer().factionsManager.getCityData(cell.faction);
            GraphicsYio.drawByRectangle(batchMovable, mapColorTextures.get(cityData.color), cell.position);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    @Override
    protected void disposeTextures() {

    }
}
