/*
 * Fills the element's view rectangle through the shared round-shape render, using corner radius 0,
 * which drawRoundRect turns into one plain rectangle. It then draws each text line that lies
 * within the plate vertically, all at the element's alpha, and finally resets the batch to alpha
 * 1.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.ExceptionViewElement;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * Draws the stack trace on a white plate; lines outside the plate are skipped.
 */
public class RenderExceptionViewElement extends RenderInterfaceElement {

    private ExceptionViewElement evElement;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        evElement = (ExceptionViewElement) element;
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(evElement.getViewPosition(), BackgroundYio.white, 0);
        for (RenderableTextYio line : evElement.lines) {
            // A line is skipped when its bounds start below the plate's bottom edge; the next
            // check compares the text position with the top edge.
            if (line.bounds.y < evElement.getViewPosition().y) continue;
            if (line.position.y > evElement.getViewPosition().y + evElement.getViewPosition().height) continue;
            GraphicsYio.renderText(batch, line, alpha);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }

}
