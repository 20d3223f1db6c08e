/*
 * Debug overlay for the buildings graph, drawn only while its flag is on. Links are drawn first
 * and nodes on top, both from the graph's node list, with batch alpha reset to 1 at the end. Nodes
 * are sized and tinted by state: perimeter or occupied nodes get double radius, and occupied nodes
 * are drawn red at higher alpha.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.BmNode;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDebugBmGraph extends GameRender {

    private TextureRegion redPixel;
    CircleYio tempCircle;


    public RenderDebugBmGraph() {
        tempCircle = new CircleYio();
    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showBmGraph) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.25);

        renderLinks();
        renderNodes();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderNodes() {
        for (BmNode node : getNodes()) {
            if (node.isObstacle()) continue;
            if (!node.isCurrentlyVisible()) continue;
            tempCircle.center.setBy(node.position);
            // With a border thickness of 2 the radius is 4, or 8 for perimeter or occupied nodes.
            tempCircle.radius = 2 * GraphicsYio.borderThickness;
            if (node.perimeter || node.occupied) tempCircle.radius *= 2;
            double alpha = node.occupied ? 0.5 : 0.1;
            GraphicsYio.setBatchAlpha(batchMovable, alpha);
            GraphicsYio.drawByCircle(batchMovable, getNodeTexture(node), tempCircle);
        }
    }


    private void renderLinks() {
        // Links are skipped when the zoom level is above 1, so only nodes show at that zoom.
        if (gameController.cameraController.viewZoomLevel > 1) return;
        for (BmNode node : getNodes()) {
            for (BmNode adjoinNode : node.adjacentNodes) {
                // Each undirected link is seen from both ends, and this keeps only the end with
                // the larger or equal id so most links are drawn once.
                if (node.id < adjoinNode.id) continue;
                if (node.isObstacle() && adjoinNode.isObstacle()) continue;
                // A link is drawn when at least one of its ends is visible, so links leaving the
                // screen are not cut off.
                if (!node.isCurrentlyVisible() && !adjoinNode.isCurrentlyVisible()) continue;
                GraphicsYio.drawLine(
                        batchMovable, getBlackPixel(),
                        node.position, adjoinNode.position,
                        GraphicsYio.borderThickness
                );
            }
        }
    }


    private TextureRegion getNodeTexture(BmNode node) {
        if (node.occupied) return redPixel;
        return getBlackPixel();
    }


    private ArrayList<BmNode> getNodes() {
        return getObjectsLayer().buildingsManager.graph.nodes;
    }


    @Override
    protected void disposeTextures() {

    }

}
