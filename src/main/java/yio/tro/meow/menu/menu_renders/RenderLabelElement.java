/*
 * Draws a label element's title text at the alpha that renderElement stored; this render loads no
 * textures of its own.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.LabelElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderLabelElement extends RenderInterfaceElement {

    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        GraphicsYio.renderText(batch, ((LabelElement) element).title, alpha);
    }

}
