/*
 * Base for drawing logic that a SimpleCacheEngine runs into its frame buffer: subclasses lay out
 * elements in prepareInternalPositions, then draw them in renderInternals with the engine's batch
 * and position.
 */
package yio.tro.meow.stuff.cache_engine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public abstract class SceRenderWorker {

    SimpleCacheEngine simpleCacheEngine;
    protected SpriteBatch batch;
    protected RectangleYio position;


    public void setSimpleCacheEngine(SimpleCacheEngine simpleCacheEngine) {
        this.simpleCacheEngine = simpleCacheEngine;
        batch = simpleCacheEngine.batch;
        position = simpleCacheEngine.position;
    }


    public abstract void prepareInternalPositions();


    public abstract void renderInternals();


    /**
     * Draws the text white at the given alpha, then sets the font back to black so later users of
     * the same font don't keep the white tint.
     */
    protected void renderWhiteText(RenderableTextYio renderableText, double alpha) {
        renderableText.font.setColor(1, 1, 1, (float) alpha);
        GraphicsYio.renderText(batch, renderableText);
        renderableText.font.setColor(Color.BLACK);
    }

}
