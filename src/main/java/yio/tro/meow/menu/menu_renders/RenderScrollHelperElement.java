/*
 * Draws a scroll helper's bar as a black rectangle at 30% of the element's alpha times the bar's
 * own alpha, then resets the batch to alpha 1.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.ScrollHelperElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderScrollHelperElement extends RenderInterfaceElement {

    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        ScrollHelperElement shElement = (ScrollHelperElement) element;
        // A zero-height bar or a fully faded bar returns before any alpha is changed.
        if (shElement.barPosition.height == 0) return;
        if (shElement.getBarAlpha() == 0) return;
        GraphicsYio.setBatchAlpha(batch, 0.3 * alpha * shElement.getBarAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, shElement.barPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }

}
