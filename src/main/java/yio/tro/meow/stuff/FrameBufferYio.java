/*
 * Wraps libGDX's FrameBuffer so a buffer can carry an ScmParam, which is null after construction
 * and is set later through setScmParam. The no-argument create sizes the buffer to the back buffer
 * at the moment of the call.
 */
package yio.tro.meow.stuff;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import yio.tro.meow.game.general.cache.ScmParam;

public class FrameBufferYio extends FrameBuffer {

    public ScmParam scmParam;


    public FrameBufferYio(Pixmap.Format format, int width, int height, boolean hasDepth) {
        super(format, width, height, hasDepth);
        scmParam = null;
    }


    /**
     * Screen sized, with a depth buffer so that Masking works while drawing into it.
     */
    public static FrameBufferYio create() {
        // Width and height are read once, so the buffer keeps its size if the screen is resized
        // later.
        return create(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }


    public static FrameBufferYio create(Pixmap.Format format, int width, int height, boolean hasDepth) {
        return new FrameBufferYio(format, width, height, hasDepth);
    }


    public void setScmParam(ScmParam scmParam) {
        this.scmParam = scmParam;
    }

}
