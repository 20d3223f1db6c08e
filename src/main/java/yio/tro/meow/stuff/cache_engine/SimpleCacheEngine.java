/*
 * Draws content once into an off-screen frame buffer so it can later be shown as a single texture
 * region. setRenderWorker must be called before update, which runs the worker's layout and drawing
 * inside the buffer and marks the cache updated; tagAsDisposable hands the engine to SceFactory.
 */
package yio.tro.meow.stuff.cache_engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

import yio.tro.meow.stuff.FrameBufferYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SceFactory;

public class SimpleCacheEngine {

    protected SpriteBatch batch;
    public RectangleYio position;
    public boolean updated;
    SceRenderWorker renderWorker;
    Matrix4 matrix;
    FrameBufferYio frameBufferYio;
    public TextureRegion textureRegion;


    public SimpleCacheEngine() {
        position = new RectangleYio();
        batch = new SpriteBatch();
        frameBufferYio = FrameBufferYio.create();

        matrix = new Matrix4();
        // The projection spans the whole screen in pixels with its origin at bottom-left, so
        // workers draw in screen coordinates into the buffer.
        matrix.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        initTextureRegion();
        renderWorker = null;
        updated = false;
    }


    private void initTextureRegion() {
        textureRegion = new TextureRegion(
                frameBufferYio.getColorBufferTexture(),
                Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight()
        );
    }


    public void update(RectangleYio rectangleYio) {
        if (rectangleYio.width > GraphicsYio.width || rectangleYio.height > GraphicsYio.height) {
            System.out.println("SimpleCacheEngine.update: warning, size is too big");
        }

        // Only the argument's size is used: content is drawn at the origin and the region is cut
        // to the same size, e.g. a 300.7 by 120 rectangle gives a 300 by 120 region.
        position.set(0, 0, rectangleYio.width, rectangleYio.height);
        textureRegion.setRegion(0, 0, (int) rectangleYio.width, (int) rectangleYio.height);

        frameBufferYio.begin();
        batch.begin();
        batch.setProjectionMatrix(matrix);

        // Layout runs before drawing, and alpha is reset to full so an earlier fade doesn't carry
        // into the cached image.
        renderWorker.prepareInternalPositions();
        GraphicsYio.setBatchAlpha(batch, 1);
        renderWorker.renderInternals();

        // frame buffer content is stored upside down
        textureRegion.flip(false, true);

        batch.end();
        frameBufferYio.end();

        updated = true;
    }


    public void tagAsDisposable() {
        SceFactory.getInstance().add(this);
    }


    public void setRenderWorker(SceRenderWorker renderWorker) {
        this.renderWorker = renderWorker;
        renderWorker.setSimpleCacheEngine(this);
    }

}
