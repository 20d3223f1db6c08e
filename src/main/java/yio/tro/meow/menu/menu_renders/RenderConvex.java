package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * Shades the lower part of a rounded panel, so that it looks lit from above. The strength is the
 * batch's current alpha.
 */
public class RenderConvex extends RenderInterfaceElement {

    private RectangleYio tempRectangle;


    public RenderConvex() {
        tempRectangle = new RectangleYio();
    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {

    }


    public void renderConvex(RectangleYio position) {
        tempRectangle.setBy(position);
        tempRectangle.height = position.height / 2;
        MenuRenders.renderRoundShape.drawRoundRect(batch, blackPixel, tempRectangle, GraphicsYio.defCornerRadius, false, true);
    }

}
