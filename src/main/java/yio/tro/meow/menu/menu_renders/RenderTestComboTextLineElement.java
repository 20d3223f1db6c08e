/*
 * Draws a test combo-text line as a faint border around the element at a quarter of its alpha,
 * with the combo text drawn inside at the full element alpha. It loads no textures and draws the
 * border with the inherited black pixel.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.TestComboTextLineElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderTestComboTextLineElement extends RenderInterfaceElement {

    private TestComboTextLineElement testComboTextLineElement;

    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        testComboTextLineElement = (TestComboTextLineElement) element;

        GraphicsYio.setBatchAlpha(batch, 0.25 * alpha);
        GraphicsYio.renderBorder(batch, blackPixel, element.getViewPosition());

        GraphicsYio.setBatchAlpha(batch, alpha);

        GraphicsYio.renderComboText(batch, testComboTextLineElement.comboTextLineYio);

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
