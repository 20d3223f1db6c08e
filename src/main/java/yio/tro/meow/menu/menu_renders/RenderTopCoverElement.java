/*
 * While coverFactor is above zero, the element's background texture, taken from the shared
 * round-shape render, fills its view rectangle at an alpha scaled by that factor. The title is
 * drawn afterwards in every case, so it sits on top of the cover.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.TopCoverElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderTopCoverElement extends RenderInterfaceElement {

    private TopCoverElement tcElement;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        tcElement = (TopCoverElement) element;
        if (tcElement.coverFactor.getValue() > 0) {
            GraphicsYio.setBatchAlpha(batch, alpha * tcElement.coverFactor.getValue());
            GraphicsYio.drawByRectangle(
                    batch,
                    MenuRenders.renderRoundShape.getBackgroundTexture(tcElement.getBackground()),
                    tcElement.getViewPosition()
            );
            GraphicsYio.setBatchAlpha(batch, 1);
        }
        GraphicsYio.renderText(batch, tcElement.title, alpha);
    }

}
