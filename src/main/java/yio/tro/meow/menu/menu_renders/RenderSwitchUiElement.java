/*
 * Draws a switch control. It draws its title, then its value, where neighbouring values slide
 * through a masked window during a change, then arrows, indicator lamps tinted with the accent
 * colour, and a selection overlay. loadTextures fills a map with one texture for every ColorYio.
 * The masked steps all follow the same order: end the batch, begin masking, draw a rounded
 * rectangle with the shape renderer, end it, begin the batch again, continue masking, draw the
 * text, and end masking on the batch.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.switch_element.SuArrow;
import yio.tro.meow.menu.elements.switch_element.SuItem;
import yio.tro.meow.menu.elements.switch_element.SuLamp;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderSwitchUiElement extends RenderInterfaceElement{

    private SwitchUiElement suElement;
    private TextureRegion arrowTexture;
    RectangleYio tempRectangle;
    /**
     * Holds one lamp texture for each colour, filled in loadTextures and read by renderLamps using
     * the element's accent colour.
     */
    HashMap<ColorYio, TextureRegion> mapColors;


    public RenderSwitchUiElement() {
        tempRectangle = new RectangleYio();
    }


    @Override
    public void loadTextures() {
        arrowTexture = GraphicsYio.loadTextureRegion("menu/switch/switch_arrow.png", true);
        mapColors = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            // Each file name comes from the colour constant's string form placed inside the switch
            // folder path.
            mapColors.put(colorYio, GraphicsYio.loadTextureRegion("menu/switch/" + colorYio + ".png", false));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        suElement = (SwitchUiElement) element;
        GraphicsYio.setBatchAlpha(batch, alpha);
        renderTitle();
        renderValues();
        renderArrows();
        renderLamps();
        renderSelection();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderArrows() {
        for (SuArrow suArrow : suElement.arrows) {
            // Arrows with zero alpha are skipped. The others use their own alpha, which is not
            // multiplied by the element alpha.
            if (suArrow.getAlpha() == 0) continue;
            GraphicsYio.setBatchAlpha(batch, suArrow.getAlpha());
            GraphicsYio.drawByCircle(batch, arrowTexture, suArrow.position);
        }
        // This resets the batch to 1 before the lamps, and renderLamps then sets its own alpha for
        // every draw.
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderLamps() {
        // Without an accent colour, lit lamps use the black pixel.
        TextureRegion lampTexture = blackPixel;

        if (suElement.accentColor != null) {
            lampTexture = mapColors.get(suElement.accentColor);
        }

        for (SuLamp suLamp : suElement.lamps) {
            // Each lamp first gets a dim black base at 15% of the element alpha. If its factor is
            // above 0, the lit texture goes on top at factor times alpha, so a factor of 0.5 at
            // alpha 1 gives a half-opaque coloured layer.
            GraphicsYio.setBatchAlpha(batch, alpha * 0.15);
            GraphicsYio.drawByRectangle(batch, blackPixel, suLamp.position);
            if (suLamp.factorYio.getValue() > 0) {
                GraphicsYio.setBatchAlpha(batch, suLamp.factorYio.getValue() * alpha);
                GraphicsYio.drawByRectangle(batch, lampTexture, suLamp.position);
            }
        }

        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderSelection() {
        if (!suElement.selectionEngineYio.isSelected()) return;

        // The selection overlay is black at half strength, scaled by the selection engine's fade.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.5 * suElement.selectionEngineYio.getAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, suElement.selectionPosition);
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderValues() {
        // A mask delta value of exactly 1 means no switch is in progress, so no mask is needed and
        // only the current value is drawn.
        if (suElement.maskDeltaFactor.getValue() == 1) {
            renderValuesInsideMask();
            return;
        }

        batch.end();
        Masking.begin();
        prepareShapeRenderer();
        drawRoundRectShape(suElement.maskPosition, 0);
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();

        renderValuesInsideMask();

        Masking.end(batch);
    }


    private void renderValuesInsideMask() {
        if (suElement.maskDeltaFactor.getValue() == 1) {
            renderViewText(suElement.items.get(suElement.getValueIndex()).title);
            return;
        }

        // During a switch, every currently visible item is drawn inside the mask, so values that
        // cross the mask edge are clipped.
        for (SuItem suItem : suElement.items) {
            if (!suItem.isCurrentlyVisible()) continue;

            renderViewText(suItem.title);
        }
    }


    private void renderTitle() {
        // While the element is being touched, the title is clipped to the area left of the value
        // mask.
        if (suElement.touchedCurrently) {
            batch.end();
            Masking.begin();
            prepareShapeRenderer();
            updateTempRectangleForTitleMask();
            drawRoundRectShape(tempRectangle, 0);
            shapeRenderer.end();
            batch.begin();
            Masking.continueAfterBatchBegin();

            renderViewText(suElement.title);

            Masking.end(batch);
        } else {
            renderViewText(suElement.title);
        }
    }


    private void updateTempRectangleForTitleMask() {
        tempRectangle.setBy(suElement.getViewPosition());
        // The mask runs from the view's left edge to the value mask's x, so a view at x 100 with
        // the mask at x 340 gives a width of 240.
        tempRectangle.width = suElement.maskPosition.x - tempRectangle.x;
    }


    private void renderViewText(RenderableTextYio renderableTextYio) {
        // Text wider than the element is not drawn at all.
        if (suElement.getViewPosition().width < renderableTextYio.width) return;

        GraphicsYio.renderTextOptimized(batch, blackPixel, renderableTextYio, alpha);
    }

}
