/*
 * Draws the AI ideas graph as a debug overlay when the ideas flag is on. Each node becomes a small
 * red square, and each adjacency becomes a red line of the same thickness. Batch alpha is forced
 * to 1 before drawing and reset to 1 afterwards, so this render neither inherits nor leaves a
 * fade.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.ai.IdeaNode;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDebugIdeasGraph extends GameRender{


    private TextureRegion redPixel;
    private TextureRegion circleTexture;


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        circleTexture = GraphicsYio.loadTextureRegion("game/debug/debug_circle.png", true);
    }


    @Override
    public void render() {
        if (!DebugFlags.showIdeas) return;

        renderGraph();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderMagnets() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.3);

        for (CircleYio magnet : getObjectsLayer().aiManager.ideasGraph.magnets) {
            GraphicsYio.drawByCircle(batchMovable, circleTexture, magnet);
        }
    }


    private void renderGraph() {
        GraphicsYio.setBatchAlpha(batchMovable, 1);

        ArrayList<IdeaNode> list = getObjectsLayer().aiManager.ideasGraph.nodes;

        for (int i = 0; i < list.size(); i++) {
            IdeaNode n = list.get(i);

            // The square's side is four border thicknesses, the same width as the edge lines drawn
            // from it.
            GraphicsYio.drawFromCenter(batchMovable, redPixel, n.position.x, n.position.y, 4 * GraphicsYio.borderThickness);

            for (IdeaNode other : n.adjacentNodes) {
                // The pair is skipped when the neighbour sits later in the list, so an edge stored
                // on both of its ends is drawn once, from the later node. Because indexOf is a
                // linear search, the cost grows with node count times neighbour count times list
                // size.
                if (i < list.indexOf(other)) continue;

                GraphicsYio.drawLine(batchMovable, redPixel, n.position, other.position, 4 * GraphicsYio.borderThickness);
            }
        }

    }


    @Override
    protected void disposeTextures() {

    }
}
