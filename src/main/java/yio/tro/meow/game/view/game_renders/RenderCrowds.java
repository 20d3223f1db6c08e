/*
 * Draws living, visible crowd units as circles, with the texture chosen from a three-size store by
 * the current zoom quality. Units whose level-of-detail value is below the camera's current
 * threshold are skipped, so fewer units are drawn as that threshold rises.
 */
package yio.tro.meow.game.view.game_renders;

import yio.tro.meow.game.general.city.CrowdUnit;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Storage3xTexture;

public class RenderCrowds extends GameRender {

    /**
     * Holds one texture per zoom quality, and getTexture picks the one matching
     * getCurrentZoomQuality for the whole frame.
     */
    private Storage3xTexture unit3xTexture;


    @Override
    protected void loadTextures() {
        unit3xTexture = new Storage3xTexture(smoothAtlas, "crowd_unit.png");
    }


    @Override
    public void render() {
        int currentZoomQuality = getCurrentZoomQuality();
        float lodValue = gameController.cameraController.getLodValue();
        CrowdUnit[] units = getObjectsLayer().crowdsManager.units;
        for (int i = 0; i < units.length; i++) {
            CrowdUnit unit = units[i];
            if (!unit.alive) continue;
            if (!unit.isCurrentlyVisible()) continue;

            // For example, with a camera LOD value of 0.5 a unit with lod 0.3 is skipped and one
            // with lod 0.7 is drawn.
            if (unit.lod < lodValue) continue;

            GraphicsYio.drawByCircle(batchMovable, unit3xTexture.getTexture(currentZoomQuality), unit.position);
        }
    }


    @Override
    protected void disposeTextures() {

    }

}
