/*
 * Draws the focus-mode frame: faint top and bottom gradient strips first, then corner marks on
 * top. The element is cast and kept in a field for both steps, and the batch alpha is reset to 1
 * at the end.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.FocusModeElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderFocusModeElement extends RenderInterfaceElement{

    private FocusModeElement fmElement;
    /**
     * Gradient textures, drawn stretched over the element's top and bottom rectangles.
     */
    private TextureRegion topTexture, bottomTexture;
    private TextureRegion cornerTexture;


    @Override
    public void loadTextures() {
        bottomTexture = getTextureFromAtlas("focus_bottom.png");
        topTexture = getTextureFromAtlas("focus_top.png");
        cornerTexture = getTextureFromAtlas("corner.png");
    }


    @Override
    public void render(InterfaceElement element) {
        fmElement = (FocusModeElement) element;

        renderGradients();
        renderCorners();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderCorners() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        for (int i = 0; i < fmElement.cornerPositions.length; i++) {
            // The corner at index 0 is never drawn; only positions from index 1 onward get a mark.
            if (i == 0) continue;
            GraphicsYio.drawByCircle(batch, cornerTexture, fmElement.cornerPositions[i]);
        }
    }


    private void renderGradients() {
        // Both gradients share a 10% alpha scaled by the renderer's alpha.
        GraphicsYio.setBatchAlpha(batch, 0.1 * alpha);
        GraphicsYio.drawByRectangle(batch, topTexture, fmElement.topPosition);
        GraphicsYio.drawByRectangle(batch, bottomTexture, fmElement.bottomPosition);
    }

}
