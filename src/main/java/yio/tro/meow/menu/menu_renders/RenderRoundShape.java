/*
 * loadTextures maps every BackgroundYio value to a texture named after it. All the overloads lead
 * to drawRoundRect, which RenderShadow also calls with the black pixel and enlarged rectangles.
 * drawRoundRect draws a middle body, then n strips at each rounded end, each strip narrowed by how
 * far the circle is inset at its height.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * Fills a rectangle with rounded corners in one of the background colours, with the batch's
 * current alpha. The corners are built from thin horizontal strips, which do not overlap, so a
 * translucent shape stays even.
 */
public class RenderRoundShape extends RenderInterfaceElement {

    private HashMap<BackgroundYio, TextureRegion> mapTextures;


    @Override
    protected void loadTextures() {
        mapTextures = new HashMap<>();
        for (BackgroundYio backgroundYio : BackgroundYio.values()) {
            mapTextures.put(backgroundYio, GraphicsYio.loadTextureRegion("menu/round_shape/" + backgroundYio + ".png", false));
        }
    }


    @Override
    public void render(InterfaceElement element) {

    }


    public TextureRegion getBackgroundTexture(BackgroundYio backgroundYio) {
        return mapTextures.get(backgroundYio);
    }


    public void renderRoundShape(RectangleYio position, BackgroundYio backgroundYio) {
        renderRoundShape(position, backgroundYio, GraphicsYio.defCornerRadius);
    }


    public void renderRoundShape(RectangleYio position, BackgroundYio backgroundYio, float cornerRadius) {
        // Draws on this render's own batch, without a shadow, and rounds both ends.
        renderRoundShape(batch, position, backgroundYio, cornerRadius, false);
    }


    /**
     * With withShadow the shape's shadow is drawn under it first.
     */
    public void renderRoundShape(SpriteBatch spriteBatch, RectangleYio position, BackgroundYio backgroundYio, float cornerRadius, boolean withShadow) {
        if (withShadow) {
            MenuRenders.renderShadow.renderShadow(spriteBatch, position, cornerRadius);
        }
        drawRoundRect(spriteBatch, mapTextures.get(backgroundYio), position, cornerRadius, true, true);
    }


    void drawRoundRect(SpriteBatch spriteBatch, TextureRegion texture, RectangleYio rect, float cornerRadius, boolean roundTop, boolean roundBottom) {
        float x = rect.x;
        float y = rect.y;
        float w = rect.width;
        float h = rect.height;
        // A rectangle with zero or negative width or height draws nothing.
        if (w <= 0 || h <= 0) return;
        float r = Math.min(cornerRadius, Math.min(w / 2, h / 2));
        // A radius under 1 skips the corners and draws the whole rectangle plainly.
        if (r < 1) {
            spriteBatch.draw(texture, x, y, w, h);
            return;
        }
        float bottom = roundBottom ? r : 0;
        float top = roundTop ? r : 0;
        // The body covers everything except the r-high bands at the rounded ends. An unrounded end
        // takes nothing off; e.g. with h 100, r 10 and only the bottom rounded, the body starts at
        // y + 10 and is 90 high.
        spriteBatch.draw(texture, x, y + bottom, w, h - bottom - top);
        // The strip count is r/2 clamped to the range 2 to 16; e.g. r 12 gives 6 strips of height
        // 2.
        int n = Math.max(2, Math.min(16, (int) (r / 2)));
        float stripHeight = r / n;
        for (int i = 0; i < n; i++) {
            // strip i lies at distance d from the corner circles' centre line
            float d = (n - i - 0.5f) * stripHeight;
            // The inset is how far the circle's edge lies inside the side at distance d. With r 12
            // and n 6, strip 0 has d 11 and an inset of about 7.2, and strip 5 has d 1 and an
            // inset of about 0.04.
            float inset = r - (float) Math.sqrt(r * r - d * d);
            if (roundBottom) {
                // Bottom strips stack upward from y, so strip 0, the narrowest, lies at the bottom
                // edge.
                spriteBatch.draw(texture, x + inset, y + i * stripHeight, w - 2 * inset, stripHeight);
            }
            if (roundTop) {
                // Top strips mirror the bottom ones, stacking downward from y + h, so strip 0 lies
                // at the very top.
                spriteBatch.draw(texture, x + inset, y + h - (i + 1) * stripHeight, w - 2 * inset, stripHeight);
            }
        }
    }

}
