/*
 * Draws a surprise view as a white background rectangle with a list of circles on top, alternating
 * black and white textures. The circles are clipped to the element's rounded shape by a mask.
 * While the factor is in its destroy state, the renderer's alpha field is overwritten with the
 * factor value, so both the background and the circles fade out with it.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.SurpriseViewElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;

public class RenderSurpriseViewElement extends RenderInterfaceElement {

    private SurpriseViewElement svElement;
    private TextureRegion backgroundTexture;
    private TextureRegion squareTexture;
    private TextureRegion squareWhiteTexture;


    public RenderSurpriseViewElement() {
    }


    @Override
    public void loadTextures() {
        backgroundTexture = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        squareTexture = blackPixel;
        squareWhiteTexture = backgroundTexture;
    }


    @Override
    public void render(InterfaceElement element) {
        svElement = (SurpriseViewElement) element;

        if (svElement.getFactor().isInDestroyState()) alpha = svElement.getFactor().getValue();

        renderBackground();
        // The mask shape is drawn with the shape renderer, so the batch has to end first. It is
        // begun again and masking continued before the circles are drawn, and Masking.end closes
        // the mask afterwards.
        batch.end();
        Masking.begin();
        prepareShapeRenderer();
        drawRoundRectShape(svElement.getViewPosition(), 0);
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();

        renderInternals();

        Masking.end(batch);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, backgroundTexture, svElement.getViewPosition());
    }


    private void renderInternals() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        for (int i = 0; i < svElement.circles.size(); i++) {
            GraphicsYio.drawByCircle(batch, getSquareTexture(i), svElement.circles.get(i));
        }
    }


    TextureRegion getSquareTexture(int i) {
        // Even indices get the black texture and odd indices the white one, so circles 0, 1 and 2
        // come out black, white and black.
        if (i % 2 == 0) return squareTexture;
        return squareWhiteTexture;
    }
}
