/*
 * Each of the LAYERS passes draws a black round rectangle through RenderRoundShape.drawRoundRect
 * at 7% of the batch alpha. Because the layers overlap, the halo is darkest next to the panel and
 * fades outward. One temporary rectangle is reused for every layer.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * A soft dark halo under a panel, a little lower than the panel itself. Its strength follows the
 * batch's current alpha, which is left as it was.
 */
public class RenderShadow extends RenderInterfaceElement {

    private static final int LAYERS = 4;
    private RectangleYio tempRectangle;


    public RenderShadow() {
        tempRectangle = new RectangleYio();
    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {

    }


    public void renderShadow(RectangleYio position) {
        renderShadow(batch, position, GraphicsYio.defCornerRadius);
    }


    public void renderShadow(RectangleYio position, float cornerRadius) {
        renderShadow(batch, position, cornerRadius);
    }


    public void renderShadow(SpriteBatch spriteBatch, RectangleYio position, float cornerRadius) {
        Color color = spriteBatch.getColor();
        float r = color.r;
        float g = color.g;
        float b = color.b;
        float a = color.a;
        // The step is 0.4% of GraphicsYio.height.
        float step = 0.004f * GraphicsYio.height;
        spriteBatch.setColor(r, g, b, 0.07f * a);
        for (int i = 1; i <= LAYERS; i++) {
            tempRectangle.setBy(position);
            // Layer i passes i steps to increase, shifts down one step and widens its corner
            // radius by i steps; e.g. with step 4, layer 4 uses 16 for both.
            tempRectangle.increase(i * step);
            tempRectangle.y -= step;
            MenuRenders.renderRoundShape.drawRoundRect(spriteBatch, blackPixel, tempRectangle, cornerRadius + i * step, true, true);
        }
        spriteBatch.setColor(r, g, b, a);
    }

}
