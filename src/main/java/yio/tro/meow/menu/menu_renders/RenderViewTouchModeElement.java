/*
 * The band and the text both fade with textFactor times the element's alpha. The band uses 15% of
 * that product, and the title goes through renderTextOptimized with the black pixel.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.ViewTouchModeElement;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * Draws the touch mode's name on a faint dark band.
 */
public class RenderViewTouchModeElement extends RenderInterfaceElement {

    private ViewTouchModeElement vtmElement;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        vtmElement = (ViewTouchModeElement) element;
        // Reads getAlpha directly, the same value renderElement stored in alpha. A zero product
        // skips all drawing.
        float textAlpha = vtmElement.textFactor.getValue() * vtmElement.getAlpha();
        if (textAlpha == 0) return;
        GraphicsYio.setBatchAlpha(batch, 0.15 * textAlpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, vtmElement.getViewPosition());
        GraphicsYio.setBatchAlpha(batch, 1);
        GraphicsYio.renderTextOptimized(batch, blackPixel, vtmElement.title, textAlpha);
    }
}
