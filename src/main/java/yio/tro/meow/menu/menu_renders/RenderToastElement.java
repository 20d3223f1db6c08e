/*
 * When the background is enabled, it is drawn with the black pixel at the element's alpha times
 * backgroundOpacity. Each line of visualTextContainer.viewList then goes through renderWhiteText
 * at the element's alpha times textOpacity, and the batch ends at alpha 1.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.ToastElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * Draws a toast as white text on an optional dark plate.
 */
public class RenderToastElement extends RenderInterfaceElement {

    private ToastElement toastElement;
    /**
     * This is the placeholder that renderWhiteText draws in place of lines that are moving fast.
     */
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        toastElement = (ToastElement) element;
        if (toastElement.backgroundEnabled) {
            GraphicsYio.setBatchAlpha(batch, alpha * toastElement.backgroundOpacity);
            GraphicsYio.drawByRectangle(batch, blackPixel, toastElement.backgroundPosition);
        }
        for (RenderableTextYio textLine : toastElement.visualTextContainer.viewList) {
            renderWhiteText(textLine, whitePixel, alpha * toastElement.textOpacity);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }

}
