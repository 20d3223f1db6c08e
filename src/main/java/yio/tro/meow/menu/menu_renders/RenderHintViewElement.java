/*
 * Draws the hint popup: a dark backdrop, a white title and an optional icon, all faded by
 * lifeFactor. At lifeFactor 0 nothing is drawn, and at 1 the contents are drawn directly. Between
 * those values the contents are clipped to a rounded mask, which requires ending the sprite batch,
 * drawing the mask shape with the shape renderer, and restarting the batch before drawing.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.HintViewElement;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;

public class RenderHintViewElement extends RenderInterfaceElement{

    private HintViewElement hvElement;
    /**
     * One texture per HveIconType, loaded from "menu/icons/hve_" plus the constant's string form.
     */
    HashMap<HveIconType, TextureRegion> mapIconTextures;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        mapIconTextures = new HashMap<>();
        for (HveIconType iconType : HveIconType.values()) {
            mapIconTextures.put(
                    iconType,
                    GraphicsYio.loadTextureRegion("menu/icons/hve_" + iconType + ".png", true)
            );
        }
    }


    @Override
    public void render(InterfaceElement element) {
        hvElement = (HintViewElement) element;

        // A fully hidden hint costs nothing.
        if (hvElement.lifeFactor.getValue() == 0) return;

        // A fully shown hint needs no mask, so the batch is not interrupted.
        if (hvElement.lifeFactor.getValue() == 1) {
            renderInternals();
            GraphicsYio.setBatchAlpha(batch, 1);
            return;
        }

        // The batch must end before the shape renderer draws the mask; both cannot be active at
        // once.
        batch.end();
        Masking.begin();
        prepareShapeRenderer();
        // The mask shape is a rounded rectangle over maskPosition, so only contents inside it
        // appear while lifeFactor is between 0 and 1.
        drawRoundRectShape(hvElement.maskPosition, 0);
        shapeRenderer.end();
        batch.begin();
        // Masking resumes after the batch restarts, so renderInternals draws clipped.
        Masking.continueAfterBatchBegin();
        renderInternals();
        Masking.end(batch);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderInternals() {
        // Backdrop at half strength: alpha 1 and lifeFactor 0.4 give 0.2.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.5f * hvElement.lifeFactor.getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, hvElement.incBounds);

        renderWhiteText(hvElement.title, whitePixel, alpha * hvElement.lifeFactor.getValue());

        // The icon is optional; without an iconType only the backdrop and title are drawn.
        if (hvElement.iconType != null) {
            GraphicsYio.setBatchAlpha(batch, alpha * hvElement.lifeFactor.getValue());
            GraphicsYio.drawByCircle(batch, mapIconTextures.get(hvElement.iconType), hvElement.iconPosition);
        }
    }

}
