/*
 * Debug overlay for the auto path manager, drawn only while its debug flag is on. renderArray
 * marks each grid node: active nodes get a faint black disc and nodes linked to a road get a red
 * disc. renderWay then draws the current way as red segments with a small dot at each node. Both
 * share one temporary circle, and render resets batch alpha to 1 afterwards.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.ApmNode;
import yio.tro.meow.game.general.city.AutoPathManager;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDebugAutoPathData extends GameRender {

    private TextureRegion redPixel;
    /**
     * Shared by both passes; each pass sets the radius it needs before drawing, so their order
     * does not leak sizes between them.
     */
    CircleYio tempCircle;


    public RenderDebugAutoPathData() {
        tempCircle = new CircleYio();
    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showAutoPathData) return;

        renderArray();
        renderWay();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderWay() {
        ArrayList<ApmNode> way = getObjectsLayer().autoPathManager.way;

        GraphicsYio.setBatchAlpha(batchMovable, 0.3);

        // Stops one short of the end so each node can be paired with its successor; a way with
        // zero or one node draws nothing, and the last node gets no dot.
        for (int i = 0; i < way.size() - 1; i++) {
            ApmNode currentNode = way.get(i);
            ApmNode nextNode = way.get(i + 1);
            GraphicsYio.drawLine(batchMovable, redPixel, currentNode.position, nextNode.position, 3 * GraphicsYio.borderThickness);
            tempCircle.radius = 2 * GraphicsYio.borderThickness;
            tempCircle.center.setBy(currentNode.position);
            GraphicsYio.drawByCircle(batchMovable, redPixel, tempCircle);
        }
    }


    private void renderArray() {
        AutoPathManager autoPathManager = getObjectsLayer().autoPathManager;
        // A radius of 0.4 cell gives discs 0.8 of a cell wide, leaving a gap between neighbours.
        tempCircle.radius = autoPathManager.cellSize * 0.4f;

        for (int i = 0; i < autoPathManager.width; i++) {
            for (int j = 0; j < autoPathManager.height; j++) {
                ApmNode node = autoPathManager.array[i][j];

                if (node.active) {
                    tempCircle.center.setBy(node.position);
                    GraphicsYio.setBatchAlpha(batchMovable, 0.1);
                    GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tempCircle);
                }

                // A node can be both active and road-linked, in which case the red disc is drawn
                // over the black one.
                if (node.roadNode != null) {
                    tempCircle.center.setBy(node.position);
                    GraphicsYio.setBatchAlpha(batchMovable, 0.2);
                    GraphicsYio.drawByCircle(batchMovable, redPixel, tempCircle);
                }
            }
        }
    }


    @Override
    protected void disposeTextures() {

    }

}
