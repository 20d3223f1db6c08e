/*
 * Draws the roads price view as a dark box on the element's bounds with its title in white text
 * over it.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.RoadsPriceViewElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderRoadsPriceViewElement extends RenderInterfaceElement{

    private RoadsPriceViewElement rpvElement;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        rpvElement = (RoadsPriceViewElement) element;

        // The title alpha scales both the box and the text, so they fade together; with alpha 1
        // and title alpha 0.5 the box is drawn at 0.4.
        GraphicsYio.setBatchAlpha(batch, 0.8 * alpha * rpvElement.getTitleAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, rpvElement.incBounds);
        renderWhiteText(rpvElement.title, whitePixel, alpha * rpvElement.getTitleAlpha());

        // Batch alpha goes back to 1 for whatever renders next.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
