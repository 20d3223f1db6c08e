/*
 * Draws a BankruptcyViewElement as a red plate over incBounds with its title drawn by
 * renderWhiteText, or nothing at all when it is inactive.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.BankruptcyViewElement;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * The bankruptcy countdown: white text on a red plate, only while the countdown runs.
 */
public class RenderBankruptcyViewElement extends RenderInterfaceElement {

    private BankruptcyViewElement bvElement;
    private TextureRegion redPixel;


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        bvElement = (BankruptcyViewElement) element;
        // Returning here leaves the batch alpha untouched, since nothing was set yet.
        if (!bvElement.active) return;

        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, redPixel, bvElement.incBounds);
        renderWhiteText(bvElement.title, redPixel, alpha);
        // Reset to 1 so later draws are not faded.
        GraphicsYio.setBatchAlpha(batch, 1);
    }

}
