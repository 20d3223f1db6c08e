/*
 * Draws an AnnounceViewElement in layers from back to front. The batch alpha is set before each
 * layer, because earlier layers leave it at other values, and is reset to 1 at the end.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * Draws an announce panel: shadow, white round plate, gloss, border, the title with its accent
 * stripe, and the text lines that fit inside.
 */
public class RenderAnnounceViewElement extends RenderInterfaceElement {

    private AnnounceViewElement avElement;
    /**
     * One accent texture per ColorYio value, keyed by the enum so renderTitle can look up the
     * element's accentColor directly.
     */
    HashMap<ColorYio, TextureRegion> mapColors;


    @Override
    public void loadTextures() {
        mapColors = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            // The file name is built from the color's string form.
            mapColors.put(colorYio, GraphicsYio.loadTextureRegion("menu/switch/" + colorYio + ".png", false));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        // avElement is overwritten on each call and read by the helper methods, so they only work
        // within render.
        avElement = (AnnounceViewElement) element;
        // The shadow uses the element's own shadow alpha, so the render alpha is restored before
        // the plate.
        GraphicsYio.setBatchAlpha(batch, avElement.getShadowAlpha());
        MenuRenders.renderShadow.renderShadow(avElement.getViewPosition());
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(avElement.getViewPosition(), BackgroundYio.white, avElement.cornerRadius);
        if (avElement.convexEnabled) {
            // Convex shading is drawn at 12% of the render alpha.
            GraphicsYio.setBatchAlpha(batch, alpha * 0.12f);
            MenuRenders.renderConvex.renderConvex(avElement.getViewPosition());
            GraphicsYio.setBatchAlpha(batch, alpha);
        }
        if (avElement.borderEnabled) {
            MenuRenders.renderRoundBorder.renderRoundBorder(avElement.getViewPosition(), avElement.cornerRadius);
        }
        renderTitle();
        renderText();
        // Reset to 1 so later draws in the same batch are not faded.
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderTitle() {
        if (!avElement.titleEnabled) return;
        GraphicsYio.renderText(batch, avElement.title, alpha);
        // The title is drawn even without an accent color; only the stripe is skipped.
        if (avElement.accentColor == null) return;
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, mapColors.get(avElement.accentColor), avElement.accentPosition);
    }


    private void renderText() {
        for (RenderableTextYio textLine : avElement.visualTextContainer.viewList) {
            // While the panel is still growing in, lines outside it are not drawn.
            if (textLine.bounds.y < avElement.getViewPosition().y) continue;
            GraphicsYio.renderText(batch, textLine, alpha);
        }
    }

}
