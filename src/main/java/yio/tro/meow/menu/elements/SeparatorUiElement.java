/*
 * A thin horizontal line element with no input, animation or action; it has only its size and the
 * separator render.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;

public class SeparatorUiElement extends InterfaceElement<SeparatorUiElement> {

    public SeparatorUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
    }


    @Override
    public SeparatorUiElement setParent(InterfaceElement parent) {
        super.setParent(parent);

        // The size is applied after super.setParent on every call: 0.4 wide, with a height
        // converted from 0.002 by GraphicsYio.convertToHeight.
        setSize(0.4, GraphicsYio.convertToHeight(0.002));

        return this;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSeparatorUiElement;
    }


    @Override
    protected SeparatorUiElement getThis() {
        return this;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {

    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }
}
