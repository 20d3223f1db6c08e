/*
 * Draws a separator as the black pixel stretched over the element's view position, at 15% of the
 * current alpha.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderSeparatorUiElement extends RenderInterfaceElement {


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        GraphicsYio.setBatchAlpha(batch, alpha * 0.15);
        GraphicsYio.drawByRectangle(batch, blackPixel, element.getViewPosition());
        // Restores full alpha so later draws on the shared batch are not left faint.
        GraphicsYio.setBatchAlpha(batch, 1.0);
    }
}
