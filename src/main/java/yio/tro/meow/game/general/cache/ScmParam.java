/*
 * Key describing a frame buffer by pixel format, size and depth flag; ScmPool compares keys to
 * find a released buffer it can hand out again.
 */
package yio.tro.meow.game.general.cache;

import com.badlogic.gdx.graphics.Pixmap;

public class ScmParam {

    public Pixmap.Format format;
    public int width, height;
    public boolean hasDepth;

    public ScmParam(Pixmap.Format format, int width, int height, boolean hasDepth) {
        this.format = format;
        this.width = width;
        this.height = height;
        this.hasDepth = hasDepth;
    }


    /**
     * Overloads rather than overrides Object.equals, so it runs only where both sides are typed
     * ScmParam, as in ScmPool.
     */
    public boolean equals(ScmParam other) {
        if (this.format != other.format) return false;
        if (this.width != other.width) return false;
        if (this.height != other.height) return false;
        if (this.hasDepth != other.hasDepth) return false;

        return true;
    }
}
