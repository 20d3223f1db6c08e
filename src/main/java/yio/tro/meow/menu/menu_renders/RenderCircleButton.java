/*
 * Draws a CircleButtonYio with drawByCircle at renderPosition: first the convex plate, then the
 * icon on top, then the selection texture at selectionPosition. Both shared textures are loaded
 * once in loadTextures.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * Draws a round button: an optional convex plate, its icon over it, and the round selection
 * highlight.
 */
public class RenderCircleButton extends RenderInterfaceElement {

    private CircleButtonYio circleButton;
    private TextureRegion convexTexture;
    private TextureRegion selectionTexture;


    @Override
    public void loadTextures() {
        convexTexture = GraphicsYio.loadTextureRegion("menu/convex_circle.png", true);
        selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        circleButton = (CircleButtonYio) element;
        // One alpha setting covers both the plate and the icon.
        GraphicsYio.setBatchAlpha(batch, alpha);
        if (circleButton.convexEnabled) {
            // Drawn before the icon so that it sits underneath.
            GraphicsYio.drawByCircle(batch, convexTexture, circleButton.renderPosition);
        }
        if (circleButton.texture != null) {
            GraphicsYio.drawByCircle(batch, circleButton.texture, circleButton.renderPosition);
        }
        renderSelection();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderSelection() {
        if (!circleButton.selectionEngineYio.isSelected()) return;
        // Scaled by the selection engine's alpha; render resets the alpha to 1 afterwards.
        GraphicsYio.setBatchAlpha(batch, alpha * circleButton.selectionEngineYio.getAlpha());
        GraphicsYio.drawByCircle(batch, selectionTexture, circleButton.selectionPosition);
    }

}
