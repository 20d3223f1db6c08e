/*
 * Draws a ButtonYio in layers, and each helper sets its own batch alpha because the shadow and
 * convex layers leave the batch at other values. The button is kept in a field for the helpers to
 * read during one render call. The selection layer is drawn in both branches, and the alpha goes
 * back to 1 at the end.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonTextContainer;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * Draws a button: either its custom texture, or shadow, round background, border, icon and text.
 * The selection highlight goes on top.
 */
public class RenderButton extends RenderInterfaceElement {

    private ButtonYio button;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        button = (ButtonYio) element;
        // Hidden buttons still take touches, they just draw nothing.
        if (button.isHidden()) return;

        // A custom texture replaces the shadow, plate, convex, border, icon and text entirely;
        // only the selection is still drawn over it.
        if (button.customTexture != null) {
            renderCustomTexture();
        } else {
            renderShadow();
            renderBackground();
            renderConvex();
            renderBorder();
            renderIcon();
            renderText();
        }
        renderSelection();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderCustomTexture() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, button.customTexture, button.getViewPosition());
    }


    private void renderShadow() {
        if (!button.shadow) return;
        // Uses the button's shadow alpha rather than the render alpha.
        GraphicsYio.setBatchAlpha(batch, button.getShadowAlpha());
        MenuRenders.renderShadow.renderShadow(button.getViewPosition());
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // The plate color comes from getBackground, and cornerRadius is shared with the border and
        // the selection so their outlines line up.
        MenuRenders.renderRoundShape.renderRoundShape(button.getViewPosition(), button.getBackground(), button.cornerRadius);
    }


    private void renderConvex() {
        if (!button.convex) return;
        // Convex shading is drawn at 12% strength; renderBorder sets the alpha again afterwards,
        // so dropping that reset would draw the border at 12%.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.12f);
        MenuRenders.renderConvex.renderConvex(button.getViewPosition());
    }


    private void renderBorder() {
        if (!button.borderEnabled) return;
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundBorder.renderRoundBorder(button.getViewPosition(), button.cornerRadius);
    }


    private void renderIcon() {
        // Without an icon texture there is no icon layer, but the text is still drawn.
        if (button.iconTexture == null) return;
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, button.iconTexture, button.iconPosition);
    }


    private void renderText() {
        for (ButtonTextContainer container : button.textContainers) {
            for (RenderableTextYio textLine : container.textList) {
                // Lines that do not fit inside the button are left out rather than spilling over.
                if (textLine.bounds.y < button.getViewPosition().y) continue;
                GraphicsYio.renderText(batch, textLine, alpha);
            }
        }
    }


    private void renderSelection() {
        if (!button.selectionEngineYio.isSelected()) return;
        // Highlight strength is the render alpha times the selection engine's alpha.
        GraphicsYio.setBatchAlpha(batch, alpha * button.selectionEngineYio.getAlpha());
        // A selection texture, when set, replaces the black rounded highlight.
        if (button.selectionTexture != null) {
            GraphicsYio.drawByRectangle(batch, button.selectionTexture, button.selectionPosition);
            return;
        }
        MenuRenders.renderRoundShape.renderRoundShape(button.selectionPosition, BackgroundYio.black, button.cornerRadius);
    }

}
