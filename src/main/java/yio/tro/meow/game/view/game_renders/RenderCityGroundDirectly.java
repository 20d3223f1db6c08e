/*
 * Draws every visible, non-cached city ground circle with the rough-atlas texture for its city
 * color, unless the disableCityGround debug flag is set.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.CgmCircle;
import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderCityGroundDirectly extends GameRender {

    HashMap<CityColor, TextureRegion> mapTextures;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        mapTextures = new HashMap<>();

        for (CityColor cityColor : CityColor.values()) {
            // One texture per color value, named city_ground_ followed by the color's string form
            // and .png.
            mapTextures.put(cityColor, loadRoughTexture("city_ground_" + cityColor + ".png"));
        }
    }


    @Override
    public void render() {
        if (DebugFlags.disableCityGround) return;

        for (CgmCircle circle : getObjectsLayer().cityGroundManager.cgmCircles) {
            if (circle.cached) continue;
            if (!circle.isCurrentlyVisible()) continue;
            GraphicsYio.drawByCircle(batchMovable, getTexture(circle), circle.viewPosition);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    TextureRegion getTexture(CgmCircle circle) {
        // Returns whatever mapTextures holds for the circle's color; loadTextures puts in one
        // entry per CityColor value.
        return mapTextures.get(circle.color);
    }
}
