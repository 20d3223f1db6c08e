/*
 * Draws the mountains manager as a debug overlay when its flag is set. First the node graph is
 * drawn faintly, then each triangle's outline, shrunk toward its center by an amount that depends
 * on the triangle's height. A scratch circle, a three-point array and a center point are reused
 * for every draw instead of allocating. updateTempArray reads tempPoint, so renderTriangles must
 * set tempPoint before calling it. Alpha is reset to 1 at the end.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.nature.MmNode;
import yio.tro.meow.game.general.nature.MmTriangle;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

public class RenderDebugMountains extends GameRender{

    private TextureRegion redPixel;
    CircleYio tempCircle = new CircleYio();
    /**
     * Holds the three shrunk corners of the current triangle. The constructor fills it with points
     * so that setBy can write into them.
     */
    PointYio[] tempArray = new PointYio[3];
    PointYio tempPoint;


    public RenderDebugMountains() {
        for (int i = 0; i < tempArray.length; i++) {
            tempArray[i] = new PointYio();
        }

        tempPoint = new PointYio();
    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showMountainsInDebugMode) return;

        renderNodes();
        renderTriangles();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderTriangles() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.3);

        for (MmTriangle triangle : getObjectsLayer().mountainsManager.triangles) {
            // The center is recomputed before it is copied into tempPoint, which is the target
            // that updateTempArray pulls each corner toward.
            triangle.updateGeometricalCenter();
            tempPoint.setBy(triangle.geometricalCenter);

            updateTempArray(triangle);
            GraphicsYio.drawLine(batchMovable, redPixel, tempArray[0], tempArray[1], GraphicsYio.borderThickness);
            GraphicsYio.drawLine(batchMovable, redPixel, tempArray[1], tempArray[2], GraphicsYio.borderThickness);
            GraphicsYio.drawLine(batchMovable, redPixel, tempArray[2], tempArray[0], GraphicsYio.borderThickness);
        }
    }


    private void updateTempArray(MmTriangle triangle) {
        // A triangle may have at most three nodes, the length of tempArray.
        for (int i = 0; i < triangle.nodes.length; i++) {
            tempArray[i].setBy(triangle.nodes[i].position);

            // higher triangles are shrunk less towards their center
            double factor = Math.max(0, 0.7 - 0.1 * triangle.height);

            // Each corner moves a factor-sized share of the way to the center. Height 0 gives 0.7,
            // height 3 gives 0.4, and from about height 7 upward the factor is clamped to 0, so
            // the corner stays where it is.
            tempArray[i].x += factor * (tempPoint.x - tempArray[i].x);
            tempArray[i].y += factor * (tempPoint.y - tempArray[i].y);
        }
    }


    private void renderNodes() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.05);
        for (MmNode n : getObjectsLayer().mountainsManager.nodes) {
            for (MmNode other : n.adjacentNodes) {
                // Each edge is drawn only from its higher-id end, so an edge listed on both nodes
                // appears once. An edge is skipped when both of its ends are obstacles.
                if (n.id < other.id) continue;

                if (n.obstacle && other.obstacle) continue;

                GraphicsYio.drawLine(batchMovable, getBlackPixel(), n.position, other.position, GraphicsYio.borderThickness);
            }
        }

        for (MmNode n : getObjectsLayer().mountainsManager.nodes) {
            // Obstacle nodes get no marker. Other nodes get a dot of radius two border
            // thicknesses, doubled to four for perimeter nodes.
            if (n.obstacle) continue;

            tempCircle.center.setBy(n.position);
            tempCircle.radius = 2 * GraphicsYio.borderThickness;

            if (n.perimeter) tempCircle.radius *= 2;

            GraphicsYio.drawByCircle(batchMovable, getNodeTexture(n), tempCircle);
        }
    }


    /**
     * Perimeter nodes are drawn red and all others black, which makes the map's outer ring stand
     * out.
     */
    TextureRegion getNodeTexture(MmNode node) {
        if (node.perimeter) return redPixel;
        return getBlackPixel();
    }


    @Override
    protected void disposeTextures() {

    }
}
