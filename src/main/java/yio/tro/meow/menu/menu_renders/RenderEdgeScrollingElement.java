/*
 * Renders nothing for the edge scrolling element; render and loadTextures have empty bodies.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.InterfaceElement;

public class RenderEdgeScrollingElement extends RenderInterfaceElement {

    @Override
    public void render(InterfaceElement element) {

    }


    @Override
    public void loadTextures() {

    }
}
