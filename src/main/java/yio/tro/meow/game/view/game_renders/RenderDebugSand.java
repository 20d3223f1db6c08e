/*
 * Draws the sand manager's points as a debug overlay when the sand flag is on. Each point in the
 * general list becomes a red square three border thicknesses wide, joined by thin red lines to its
 * adjacent points. This render sets no alpha, so the batch keeps whatever alpha the previous
 * render left.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.nature.SandManager;
import yio.tro.meow.game.general.nature.SmPoint;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDebugSand extends GameRender{

    private SandManager sandManager;
    private TextureRegion debugCircleTexture;
    private TextureRegion redPixel;


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        debugCircleTexture = GraphicsYio.loadTextureRegion("game/debug/debug_circle.png", true);
    }


    @Override
    public void render() {
        if (!DebugFlags.showSandInDebugMode) return;
        // The manager is fetched again each frame rather than cached at load, so the field follows
        // the objects layer's current manager.
        sandManager = getObjectsLayer().sandManager;

        for (SmPoint p : sandManager.generalList) {
            GraphicsYio.drawFromCenter(batchMovable, redPixel, p.position.x, p.position.y, 3 * GraphicsYio.borderThickness);
            // There is no id filter here, so an edge stored on both of its points is drawn twice.
            for (SmPoint other : p.adjacentPoints) {
                GraphicsYio.drawLine(batchMovable, redPixel, p.position, other.position, GraphicsYio.borderThickness);
            }
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
