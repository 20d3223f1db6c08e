/*
 * Draws a CheckButtonYio: title, box outline, fill and selection, all using blackPixel, and resets
 * the batch alpha to 1 at the end.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * Draws a check button's title, the outline of its box, the growing fill and the selection
 * highlight over the whole row.
 */
public class RenderCheckButton extends RenderInterfaceElement {

    private CheckButtonYio checkButton;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        checkButton = (CheckButtonYio) element;
        GraphicsYio.renderText(batch, checkButton.title, alpha);
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.renderBorder(batch, blackPixel, checkButton.boxPosition);
        // The fill fades in with checkFactor: at 0.5 it draws at half the render alpha, and at 0
        // it is skipped.
        if (checkButton.checkFactor.getValue() > 0) {
            GraphicsYio.setBatchAlpha(batch, alpha * checkButton.checkFactor.getValue());
            GraphicsYio.drawByRectangle(batch, blackPixel, checkButton.fillPosition);
        }
        renderSelection();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderSelection() {
        if (!checkButton.selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(batch, alpha * checkButton.selectionEngineYio.getAlpha());
        // The highlight covers the whole row, not just the box.
        GraphicsYio.drawByRectangle(batch, blackPixel, checkButton.getViewPosition());
    }

}
