/*
 * Draws a black overlay over the darken element's view position, with opacity equal to its
 * darkenAlpha multiplied by its appearance factor.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.DarkenElement;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDarkenElement extends RenderInterfaceElement{

    private DarkenElement dElement;


    @Override
    public void render(InterfaceElement element) {
        dElement = (DarkenElement) element;

        GraphicsYio.setBatchAlpha(batch, dElement.darkenAlpha * element.getFactor().getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, element.getViewPosition());
        // Restores opaque batch alpha so later draws are not dimmed by the overlay.
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    @Override
    public void loadTextures() {

    }
}
