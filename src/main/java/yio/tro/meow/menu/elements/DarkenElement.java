/*
 * A menu element that holds only a darkening opacity, 0.15 by default, and is drawn by
 * MenuRenders.renderDarkenElement. The constructor sets its animation to none. Every touch handler
 * and checkToPerformAction return false, and the lifecycle hooks are empty. setDarkenAlpha returns
 * the element itself, so it can be chained after construction.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;

public class DarkenElement extends InterfaceElement<DarkenElement> {

    /**
     * setDarkenAlpha stores any value here without clamping.
     */
    public double darkenAlpha;


    public DarkenElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        darkenAlpha = 0.15;
        // The element has no animation unless a later setAnimation call replaces this one.
        setAnimation(AnimationYio.none);
    }


    @Override
    protected DarkenElement getThis() {
        return this;
    }


    public DarkenElement setDarkenAlpha(double darkenAlpha) {
        this.darkenAlpha = darkenAlpha;
        return getThis();
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onMove() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderDarkenElement;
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

    @Override
    public boolean checkToPerformAction() {
        return false;
    }

}
