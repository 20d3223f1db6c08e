/*
 * Draws the natural obstacle and resource grids as a debug overlay. Obstacle cells are drawn first
 * as faint black squares. Resource cells are then drawn as smaller squares at 0.3 alpha, coloured
 * by type. A resource is skipped on any cell where the obstacle grid is not empty, so the two
 * layers never share a cell. The resource loop indexes the obstacle map with the resource grid's
 * coordinates, so the obstacle map must be at least as large as the resource grid.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.NaturalResourcesManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.ResourceCell;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

public class RenderDebugNatureData extends GameRender {


    private TextureRegion redPixel;
    RectangleYio tempRectangle = new RectangleYio();
    private TextureRegion purplePixel;
    private TextureRegion bluePixel;


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        purplePixel = GraphicsYio.loadTextureRegion("pixels/purple.png", false);
        bluePixel = GraphicsYio.loadTextureRegion("pixels/blue.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showNatureData) return;

        renderObstacles();
        renderResources();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderResources() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.3);
        NaturalResourcesManager nrm = getObjectsLayer().naturalResourcesManager;
        NaturalObstaclesManager nom = getObjectsLayer().naturalObstaclesManager;

        for (int x = 0; x < nrm.width; x++) {
            for (int y = 0; y < nrm.height; y++) {
                ResourceCell cell = nrm.map[x][y];

                if (cell.type == ObstacleType.empty) continue;
                // A cell that is already an obstacle gets no resource square, even when a resource
                // is recorded there.
                if (nom.map[x][y].type != ObstacleType.empty) continue;

                tempRectangle.setBy(cell.position);
                // The cell rectangle is copied and then given a negative increase of 0.35 of its
                // width, which shrinks it so the coloured square sits inside the cell's outline.
                tempRectangle.increase(-0.35f * tempRectangle.width);
                GraphicsYio.drawByRectangle(batchMovable, getPixelTexture(cell.type), tempRectangle);
            }
        }
    }


    TextureRegion getPixelTexture(ObstacleType type) {
        switch (type) {
            // The empty type, and any type without its own case, falls back to the black pixel.
            default:
            case empty:
                return getBlackPixel();
            case forest:
                return purplePixel;
            case rock:
                return redPixel;
            case water:
                return bluePixel;
        }
    }


    private void renderObstacles() {
        // The low 0.1 alpha keeps obstacle cells as a dim backdrop under the resource squares
        // drawn after them.
        GraphicsYio.setBatchAlpha(batchMovable, 0.1);
        NaturalObstaclesManager nom = getObjectsLayer().naturalObstaclesManager;

        for (int x = 0; x < nom.width; x++) {
            for (int y = 0; y < nom.height; y++) {
                ObstacleCell cell = nom.map[x][y];

                if (cell.type == ObstacleType.empty) continue;

                GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), cell.position);
            }
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
