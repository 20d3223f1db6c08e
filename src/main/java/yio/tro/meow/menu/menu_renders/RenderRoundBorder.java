/*
 * Draws the outline with the black pixel alone: four straight bands of border thickness t, and
 * four quarter arcs made of short line segments. The start and finish points are reused by every
 * arc segment. This is not an element render: its render does nothing, and callers use
 * renderRoundBorder directly.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * A thin dark outline along the inside of a rectangle with rounded corners, in the batch's
 * current alpha.
 */
public class RenderRoundBorder extends RenderInterfaceElement {

    private PointYio start;
    private PointYio finish;


    public RenderRoundBorder() {
        start = new PointYio();
        finish = new PointYio();
    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {

    }


    public void renderRoundBorder(RectangleYio position, float cornerRadius) {
        renderRoundBorder(batch, position, cornerRadius);
    }


    public void renderRoundBorder(SpriteBatch spriteBatch, RectangleYio position, float cornerRadius) {
        float t = GraphicsYio.borderThickness;
        float x = position.x;
        float y = position.y;
        float w = position.width;
        float h = position.height;
        // The radius is capped at half the shorter side. When it is no larger than the thickness,
        // a square border is drawn instead of arcs.
        float r = Math.min(cornerRadius, Math.min(w / 2, h / 2));
        if (r <= t) {
            GraphicsYio.renderBorder(spriteBatch, blackPixel, position, t);
            return;
        }
        // The straight bands stop r short of each corner; e.g. with w 100 and r 10, the bottom
        // band starts at x + 10 and is 80 long.
        spriteBatch.draw(blackPixel, x + r, y, w - 2 * r, t);
        spriteBatch.draw(blackPixel, x + r, y + h - t, w - 2 * r, t);
        spriteBatch.draw(blackPixel, x, y + r, t, h - 2 * r);
        spriteBatch.draw(blackPixel, x + w - t, y + r, t, h - 2 * r);
        // Start angles pi, 1.5 pi, 0 and 0.5 pi give the bottom-left, bottom-right, top-right and
        // top-left quarters, each sweeping a further half pi.
        renderArc(spriteBatch, x + r, y + r, r, Math.PI, t);
        renderArc(spriteBatch, x + w - r, y + r, r, 1.5 * Math.PI, t);
        renderArc(spriteBatch, x + w - r, y + h - r, r, 0, t);
        renderArc(spriteBatch, x + r, y + h - r, r, 0.5 * Math.PI, t);
    }


    private void renderArc(SpriteBatch spriteBatch, float cx, float cy, float r, double startAngle, float t) {
        // The segment count is one per two units of radius, held between 3 and 12; e.g. r 10 gives
        // 5 segments of pi/10 each, and r 40 gives 12.
        int n = Math.max(3, Math.min(12, (int) (r / 2)));
        // Points lie half a thickness inside the radius, on the centre line of the band, so the
        // arcs meet the straight bands.
        double radius = r - t / 2;
        double delta = 0.5 * Math.PI / n;
        for (int i = 0; i < n; i++) {
            double a1 = startAngle + i * delta;
            double a2 = a1 + delta;
            start.set(cx + radius * Math.cos(a1), cy + radius * Math.sin(a1));
            finish.set(cx + radius * Math.cos(a2), cy + radius * Math.sin(a2));
            GraphicsYio.drawLine(spriteBatch, blackPixel, start, finish, t);
        }
    }

}
