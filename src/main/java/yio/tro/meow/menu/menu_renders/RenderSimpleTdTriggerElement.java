/*
 * Renderer for simple trigger elements whose texture loading and drawing are both empty.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;

public class RenderSimpleTdTriggerElement extends RenderInterfaceElement {

    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {

    }
}
