/*
 * Caches one screen-sized tile of the level in a pooled offscreen frame buffer, together with the
 * world rectangle it covers and a projection matrix that maps that rectangle onto the buffer. The
 * buffer is smaller than the tile by a compression factor built from graphics quality, level size
 * and, in portrait, a 500 px width cap. The manager sets position, then calls onPositionChanged,
 * then binds the matrix through prepareBatch while the buffer is active. It calls
 * checkToCreateTextureRegion after drawing so the result can be drawn back. dispose hands the
 * buffer back to ScmPool for reuse.
 */
package yio.tro.meow.game.general.cache;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.stuff.FrameBufferYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

public class CacheBlock {

    SimulationCacheManager simulationCacheManager;
    public RectangleYio position;
    public FrameBufferYio frameBuffer;
    public TextureRegion textureRegion;
    Matrix4 matrix4;
    /**
     * Divisor from block size to buffer pixels, e.g. bWidth 1080 with compression 1.7 gives a 635
     * px wide buffer.
     */
    public float compression;


    public CacheBlock(SimulationCacheManager simulationCacheManager) {
        this.simulationCacheManager = simulationCacheManager;
        position = new RectangleYio();
        matrix4 = new Matrix4();
        // Compression must be set before the buffer is requested, since the buffer size is divided
        // by it.
        updateCompression();
        createFrameBuffer();
        textureRegion = null;
    }


    private void createFrameBuffer() {
        ScmParam scmParam = new ScmParam(
                Pixmap.Format.RGB565,
                (int) (simulationCacheManager.bWidth / compression),
                (int) (simulationCacheManager.bHeight / compression),
                false
        );
        // The pool may return a buffer released earlier with an equal ScmParam, so its contents
        // can be stale until redrawn.
        frameBuffer = ScmPool.getInstance().getFrameBuffer(scmParam);
    }


    private void updateCompression() {
        float baseCompression = getCompressionRatio();
        float levelSizeCompensation = getLevelSizeCompensation();
        compression = baseCompression * levelSizeCompensation;
        limitCompressionByMaxWidth();
    }


    /**
     * Portrait only: if the buffer would be wider than 500 px, compression grows until the width
     * is exactly 500. Example: bWidth 1080 and compression 1.7 give 635.3, so scaleFactor is 1.27
     * and compression becomes about 2.16.
     */
    private void limitCompressionByMaxWidth() {
        if (GraphicsYio.landscape) return;
        float resultWidth = simulationCacheManager.bWidth / compression;
        float maxWidth = 500; // unit: px
        float scaleFactor = resultWidth / maxWidth;
        if (scaleFactor > 1) {
            compression *= scaleFactor;
        }
    }


    /**
     * Quality 0 gives the smallest buffer (1.9), quality 2 the largest (1.4), and any other value
     * 1.7.
     */
    private float getCompressionRatio() {
        switch (SettingsManager.getInstance().graphicsQuality) {
            case 0:
                return 1.9f;
            case 2:
                return 1.4f;
            default:
                return 1.7f;
        }
    }


    /**
     * Big levels shrink buffers further, e.g. quality 2 on a big level gives 1.4 × 1.2 = 1.68.
     */
    private float getLevelSizeCompensation() {
        switch (simulationCacheManager.objectsLayer.getLevelSize()) {
            default:
                return 1f;
            case big:
                return 1.2f;
        }
    }


    public void prepareBatch(SpriteBatch spriteBatch) {
        spriteBatch.setProjectionMatrix(matrix4);
    }


    /**
     * Bypasses the quality, level-size and width rules. The old buffer returns to the pool before
     * the new request, so an equal-size request can get the same buffer back.
     */
    public void manuallyChangeCompression(double value) {
        this.compression = (float) value;
        ScmPool.getInstance().dispose(frameBuffer);
        createFrameBuffer();
        textureRegion = null; // forces the texture region to be recreated
        checkToCreateTextureRegion();
    }


    /**
     * The region uses buffer-sized dimensions and is flipped vertically because frame buffer
     * textures are stored bottom-up.
     */
    void checkToCreateTextureRegion() {
        if (textureRegion != null) return;
        textureRegion = new TextureRegion(
                frameBuffer.getColorBufferTexture(),
                (int) (simulationCacheManager.bWidth / compression),
                (int) (simulationCacheManager.bHeight / compression)
        );
        textureRegion.flip(false, true);
    }


    /**
     * The projection spans the full block size in world units while the buffer is smaller, so
     * drawing is scaled down by compression. The origin is truncated to whole units.
     */
    void onPositionChanged() {
        matrix4.setToOrtho2D(
                (int) position.x,
                (int) position.y,
                simulationCacheManager.bWidth,
                simulationCacheManager.bHeight
        );
    }


    /**
     * The buffer goes back to the pool whether or not the block was ever rendered.
     */
    void dispose() {
        ScmPool.getInstance().dispose(frameBuffer);
    }
}
