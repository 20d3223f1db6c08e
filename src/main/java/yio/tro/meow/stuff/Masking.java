package yio.tro.meow.stuff;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Limits drawing to a shape, through the depth buffer. After begin, shapes drawn write only the
 * mask; after continueAfterBatchBegin, the batch draws only where the mask was written (or, in
 * inverted mode, only outside it); end switches the mask off.
 */
public class Masking {

    public static void begin() {
        Gdx.gl.glClearDepthf(1f);
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glColorMask(false, false, false, false);
    }


    public static void continueAfterBatchBegin() {
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(false);
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
    }


    public static void applyInvertedMode() {
        Gdx.gl.glDepthFunc(GL20.GL_NOTEQUAL);
    }


    /**
     * Flushes the batch first, so what it still holds is drawn with the mask.
     */
    public static void end(SpriteBatch batch) {
        batch.flush();
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
    }

}
