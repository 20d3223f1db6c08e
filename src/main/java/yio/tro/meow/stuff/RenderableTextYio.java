/*
 * A font, a string and measured width and height are kept together, with the text placed by its
 * top-left corner. updateMetrics has to run after the string or font changes, because the
 * centering methods and updateBounds all read width and height. updateBounds turns that top-left
 * position into a bottom-left rectangle and records how far the text moved since the last call.
 */
package yio.tro.meow.stuff;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * One line of text. The position is the text's top left corner, the point BitmapFont.draw takes.
 */
public class RenderableTextYio {

    /**
     * One layout is shared by every instance; each updateMetrics overwrites it, so the sizes are
     * copied out at once.
     */
    private static final GlyphLayout glyphLayout = new GlyphLayout();
    public String string;
    public BitmapFont font;
    public PointYio position;
    public PointYio delta;
    public RectangleYio bounds;
    public float width;
    public float height;
    private PointYio previousPosition;
    private boolean boundsUpdated;
    private boolean movingFast;


    public RenderableTextYio() {
        string = "";
        font = null;
        position = new PointYio();
        delta = new PointYio();
        bounds = new RectangleYio();
        width = 0;
        height = 0;
        previousPosition = new PointYio();
        boundsUpdated = false;
        movingFast = false;
    }


    public void setString(String string) {
        this.string = string;
    }


    public void setFont(BitmapFont font) {
        this.font = font;
    }


    public void updateMetrics() {
        glyphLayout.setText(font, string);
        width = glyphLayout.width;
        height = glyphLayout.height;
    }


    /**
     * Also notes how far the text went since the previous call: more than its own height counts
     * as moving fast.
     */
    public void updateBounds() {
        // The rectangle's y is its bottom edge, so the height is subtracted from the top-left
        // position.
        bounds.set(position.x, position.y - height, width, height);
        // The first call never counts as fast, since there is no earlier position to measure from
        // yet.
        movingFast = boundsUpdated && previousPosition.distanceTo(position) > height;
        previousPosition.setBy(position);
        boundsUpdated = true;
    }


    public void centerHorizontal(RectangleYio rectangleYio) {
        position.x = rectangleYio.x + rectangleYio.width / 2 - width / 2;
    }


    public void centerVertical(RectangleYio rectangleYio) {
        // position.y is the top of the text, so half the height is added above the center.
        position.y = rectangleYio.y + rectangleYio.height / 2 + height / 2;
    }


    public boolean isMovingFast() {
        return movingFast;
    }
}
