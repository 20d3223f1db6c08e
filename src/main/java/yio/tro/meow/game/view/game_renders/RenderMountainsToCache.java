/*
 * Fills the map's mountain or hill triangles with flat shaded colours, then draws faint outlines
 * where height changes inside one mountain; the result is meant to be drawn into a cache. The
 * sprite batch is paused while a shared ShapeRenderer fills the triangles, using the batch's
 * projection. The batch is resumed before the outlines, which are drawn through it. The view type
 * to fill is kept in a field set by render(MmViewType), and plain render() reuses whatever was set
 * last. Each colour is worked out from the triangle's height relative to the manager's maxHeight
 * and converted from HSL to RGB.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.meow.game.general.nature.MmNode;
import yio.tro.meow.game.general.nature.MmTriangle;
import yio.tro.meow.game.general.nature.MmViewType;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.HslWorker;

public class RenderMountainsToCache extends GameRender{

    /**
     * Only triangles whose view type equals this are filled; it stays null until
     * render(MmViewType) is first called.
     */
    MmViewType filterType;
    /**
     * One converter is reused for every triangle's colour rather than creating a new one per call.
     */
    HslWorker hslWorker;


    public RenderMountainsToCache() {
        hslWorker = new HslWorker();
    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        // The batch must end before the ShapeRenderer begins, because both use the same GL
        // context. It is restarted afterwards so callers get the batch back in its begun state.
        batchMovable.end();

        ShapeRenderer shapeRenderer = getShapeRenderer();
        shapeRenderer.setProjectionMatrix(gameView.batchMovable.getProjectionMatrix());

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        drawMass(shapeRenderer);
        shapeRenderer.end();

        batchMovable.begin();
        // Outlines are drawn on each call whatever filterType is, but only between mountain-type
        // triangles.
        renderOutlines();
    }


    public void render(MmViewType filterType) {
        this.filterType = filterType;
        render();
    }


    private void drawMass(ShapeRenderer shapeRenderer) {
        for (MmTriangle triangle : getObjectsLayer().mountainsManager.triangles) {
            // Triangles at height 0 get no fill at all.
            if (triangle.height == 0) continue;
            if (triangle.viewType != filterType) continue;

            shapeRenderer.setColor(getColorForTriangle(triangle));
            MmNode[] nodes = triangle.nodes;
            shapeRenderer.triangle(nodes[0].position.x, nodes[0].position.y,
                    nodes[1].position.x, nodes[1].position.y,
                    nodes[2].position.x, nodes[2].position.y);
        }
        // Resets the colour so later users of the shared renderer do not inherit the last
        // triangle's colour.
        shapeRenderer.setColor(Color.BLACK);
    }


    private void renderOutlines() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.06);
        for (MmTriangle triangleOne : getObjectsLayer().mountainsManager.triangles) {
            for (MmTriangle triangleTwo : triangleOne.adjacentTriangles) {
                if (triangleOne.mountainId != triangleTwo.mountainId) continue; // only edges within the same mountain
                if (triangleOne.height == triangleTwo.height) continue; // only edges between different height levels
                // Exactly two shared nodes means a shared edge, and drawLineBetweenTriangles
                // relies on this to find both endpoints.
                if (countCommonNodes(triangleOne, triangleTwo) != 2) continue;
                drawLineBetweenTriangles(triangleOne, triangleTwo);
            }
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void drawLineBetweenTriangles(MmTriangle one, MmTriangle two) {
        if (!shouldDrawLineBetween(one, two)) return;
        MmNode first = null; // first of two common nodes
        MmNode second = null; // second of two common nodes
        for (MmNode node : one.nodes) {
            if (two.contains(node)) {
                if (first == null) {
                    first = node;
                } else if (second == null) {
                    second = node;
                }
            }
        }
        // first and second are both set here, because the caller only passes pairs with two common
        // nodes.
        GraphicsYio.drawLine(batchMovable, getBlackPixel(), first.position, second.position, GraphicsYio.borderThickness);
    }


    boolean shouldDrawLineBetween(MmTriangle one, MmTriangle two) {
        if (one.viewType != MmViewType.mountain) return false; // outlines only between mountain triangles
        if (two.viewType != MmViewType.mountain) return false;
        return true;
    }


    int countCommonNodes(MmTriangle one, MmTriangle two) {
        int counter = 0;
        for (MmNode node : one.nodes) {
            if (two.contains(node)) counter++;
        }
        return counter;
    }


    /**
     * Any view type other than hill falls through default into the mountain branch. Mountain
     * example: height 3 with maxHeight 5 gives hillLevel 2/4 = 0.5, sat 0.02 * 0.5 = 0.01 and lum
     * 0.798 + 0.202 * 0.5 = 0.899. So higher levels come out lighter and less saturated.
     */
    Color getColorForTriangle(MmTriangle triangle) {
        double minSat;
        double minLum;
        double hue;
        double maxLum;
        double hillLevel;
        double satSlope;
        switch (triangle.viewType) {
            default:
            case mountain:
                hillLevel = ((double) (triangle.height - 1)) / ((double) (getObjectsLayer().mountainsManager.maxHeight - 1));
                satSlope = 1;
                minSat = 0.02;
                minLum = 0.798;
                maxLum = 1;
                hue = 0.353;
                break;
            // The integer division pairs heights: 3 and 4 both give (h + 1) / 2 = 2. With
            // maxHeight 5 that is hillLevel 0.5, sat 0.178 * 0.875 ≈ 0.156 and lum 0.896.
            case hill:
                // hills use half of the height levels
                hillLevel = ((double) ((triangle.height + 1) / 2)) / ((double) (getObjectsLayer().mountainsManager.maxHeight - 1));
                satSlope = 0.25;
                minSat = 0.178;
                minLum = 0.856;
                maxLum = 0.936;
                hue = 0.346;
                break;
        }

        double sat = minSat * (1 - satSlope * hillLevel);
        double deltaLum = (maxLum - minLum) * hillLevel;
        double lum = minLum + deltaLum;
        hslWorker.setValues(hue, sat, lum, 1);
        return hslWorker.toRGB();
    }


    /**
     * Borrows the menu view's ShapeRenderer instead of owning one, so its colour and projection
     * are shared with other users.
     */
    private ShapeRenderer getShapeRenderer() {
        return gameController.yioGdxGame.menuViewYio.shapeRenderer;
    }


    @Override
    protected void disposeTextures() {

    }
}
