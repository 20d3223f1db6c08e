/*
 * Draws the wastelands manager's nodes as a debug overlay. Each active node becomes a red dot
 * sized to the grid cell, with faint lines to its neighbours. Inactive nodes are skipped, along
 * with the edges that start from them. Alpha is reset to 1 after drawing.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.WastelandsManager;
import yio.tro.meow.game.general.city.WmNode;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDebugWastelands extends GameRender {


    private TextureRegion redPixel;
    CircleYio tempCircle = new CircleYio();


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showWastelands) return;

        renderArray();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderArray() {
        WastelandsManager wm = getObjectsLayer().wastelandsManager;

        // The radius is 0.15 of the cell size, so each dot spans 30% of a cell. It is set once
        // because it does not vary from node to node.
        tempCircle.radius = 0.15f * wm.cellSize;

        for (WmNode n : wm.nodes) {
            if (!n.active) continue;

            tempCircle.center.setBy(n.position);
            // Alpha is switched per node: 0.4 for the dot, then 0.15 for its lines, so edges stay
            // fainter than markers. Lines are drawn to every neighbour, whether or not that
            // neighbour is active.
            GraphicsYio.setBatchAlpha(batchMovable, 0.4);
            GraphicsYio.drawByCircle(batchMovable, redPixel, tempCircle);

            GraphicsYio.setBatchAlpha(batchMovable, 0.15);
            for (WmNode other : n.adjacentNodes) {
                GraphicsYio.drawLine(batchMovable, redPixel, n.position, other.position, GraphicsYio.borderThickness);
            }
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
