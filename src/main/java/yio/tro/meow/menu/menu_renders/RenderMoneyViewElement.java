/*
 * Draws the money view by stretching the texture held in the element's cacheEngine over its
 * bounds, at the renderer's alpha. The helper methods show how the content looks when painted
 * piece by piece: a light strip with dark text for positive values, and a black strip with white
 * text otherwise.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.MoneyViewElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderMoneyViewElement extends RenderInterfaceElement{

    private MoneyViewElement mvElement;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        mvElement = (MoneyViewElement) element;

        // Below a factor of 0.02 nothing is drawn; for example, at 0.01 the method returns before
        // touching the batch alpha.
        if (element.getFactor().getValue() < 0.02) return;

        GraphicsYio.setBatchAlpha(batch, alpha);
        // The cached picture is stretched to fit incBounds.
        GraphicsYio.drawByRectangle(batch, mvElement.cacheEngine.textureRegion, mvElement.incBounds);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderDirectly() {
        renderBackground();
        renderTitle();
    }


    private void renderTitle() {
        if (mvElement.positive) {
            GraphicsYio.renderText(batch, mvElement.title);
        } else {
            renderWhiteText(mvElement.title, whitePixel, alpha);
        }
    }


    private void renderBackground() {
        // A positive value gets a 30% white strip; any other value gets a fully opaque black strip
        // under white text.
        if (mvElement.positive) {
            GraphicsYio.setBatchAlpha(batch, 0.3 * alpha);
            GraphicsYio.drawByRectangle(batch, whitePixel, mvElement.incBounds);
        } else {
            GraphicsYio.setBatchAlpha(batch, alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, mvElement.incBounds);
        }
    }
}
