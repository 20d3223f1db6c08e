/*
 * Draws the rivers manager as a debug overlay in three layers, in this order: the chain-point
 * graph, the ball graph, and the active cells of the water matrix in red. Each layer sets its own
 * alpha and resets it to 1 when it ends. For that reason render needs no final reset, and no
 * layer's alpha carries into the next one.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.nature.RmBall;
import yio.tro.meow.game.general.nature.RmChainPoint;
import yio.tro.meow.game.general.nature.WaterMatrix;
import yio.tro.meow.game.general.nature.WmCell;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDebugRivers extends GameRender{

    private TextureRegion debugCircleTexture;
    private TextureRegion redCircleTexture;
    private TextureRegion redPixel;
    CircleYio tempCircle = new CircleYio();


    @Override
    protected void loadTextures() {
        debugCircleTexture = GraphicsYio.loadTextureRegion("game/debug/debug_circle.png", true);
        redCircleTexture = GraphicsYio.loadTextureRegion("game/debug/debug_circle2.png", true);
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showRiversInDebugMode) return;

        renderGraph();
        renderBallGraph();
        renderWaterMatrix();
    }


    private void renderWaterMatrix() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.25);
        WaterMatrix wm = getObjectsLayer().riversManager.waterMatrix;

        for (int x = 0; x < wm.width; x++) {
            for (int y = 0; y < wm.height; y++) {
                WmCell wmCell = wm.array[x][y];
                // Only active cells are painted. Inactive cells leave the map underneath visible.
                if (wmCell.active) {
                    GraphicsYio.drawByRectangle(batchMovable, redPixel, wmCell.position);
                }
            }
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderBallGraph() {
        ArrayList<RmBall> list = getObjectsLayer().riversManager.ballsManager.balls;
        for (RmBall ball : list) {
            for (RmBall connected : ball.adjacentBalls) {
                // Each ball-to-ball edge is drawn only from its higher-id end, at 0.2 alpha.
                if (ball.id < connected.id) continue;
                GraphicsYio.setBatchAlpha(batchMovable, 0.2);
                GraphicsYio.drawLine(batchMovable, getBlackPixel(), ball.position.center, connected.position.center, GraphicsYio.borderThickness);
            }
        }

        // Circles are drawn at full alpha after all the lines, so they cover the line ends.
        for (RmBall ball : list) {
            GraphicsYio.setBatchAlpha(batchMovable, 1);
            GraphicsYio.drawByCircle(batchMovable, debugCircleTexture, ball.position);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderGraph() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.4);

        for (RmChainPoint chainPoint : getObjectsLayer().riversManager.chainPoints) {
            // The radius is reset for each point because the dead-end branch below doubles it in
            // place, and that doubled value would otherwise carry over to the next point.
            tempCircle.radius = 3 * GraphicsYio.borderThickness;
            tempCircle.center.setBy(chainPoint.position);
            GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tempCircle);

            // A point with exactly one neighbour is a chain end. It also gets a red circle of
            // radius six border thicknesses.
            if (chainPoint.adjacentPoints.size() == 1) {
                tempCircle.radius *= 2;
                GraphicsYio.drawByCircle(batchMovable, redPixel, tempCircle);
            }

            for (RmChainPoint cp : chainPoint.adjacentPoints) {
                // Here edges are drawn from the lower-id end, the opposite of the ball graph,
                // which still draws each symmetric edge once.
                if (chainPoint.id > cp.id) continue;

                GraphicsYio.drawLine(batchMovable, getBlackPixel(), chainPoint.position, cp.position, 1 * GraphicsYio.borderThickness);
            }
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    @Override
    protected void disposeTextures() {

    }
}
