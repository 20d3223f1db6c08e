/*
 * Draws a debug LOD element as a translucent black box over its incBounds, then renders its title
 * as white text, both at the renderer's current alpha.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.DebugLodElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderDebugLodElement extends RenderInterfaceElement{

    private DebugLodElement dlElement;


    @Override
    public void render(InterfaceElement element) {
        dlElement = (DebugLodElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, dlElement.incBounds);
        // Resets the batch to opaque between the box and the text draw.
        GraphicsYio.setBatchAlpha(batch, 1);

        renderWhiteText(dlElement.title, blackPixel, alpha);
    }


    @Override
    public void loadTextures() {

    }
}
