package yio.tro.meow.menu.elements;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.scroll_engine.ScrollEngineYio;

/**
 * An invisible area whose children scroll up and down with a vertical drag. The area's view
 * rectangle is shifted by the scroll, and the children, placed relative to it, follow.
 */
public class ScrollableAreaYio extends InterfaceElement<ScrollableAreaYio> {

    ScrollEngineYio scrollEngineYio;
    boolean touchedCurrently;


    public ScrollableAreaYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        scrollEngineYio = new ScrollEngineYio();
        scrollEngineYio.setFriction(0.05);
    }


    @Override
    protected ScrollableAreaYio getThis() {
        return this;
    }


    public ScrollEngineYio getScrollEngineYio() {
        return scrollEngineYio;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        updateScrollEngine();
    }


    /**
     * The scroll range reaches from the area's top down to the lowest of its children.
     */
    private void updateScrollEngine() {
        float lowest = position.y;
        for (InterfaceElement element : sceneOwner.getLocalElementsList()) {
            if (element.getParent() != this) continue;
            lowest = Math.min(lowest, element.getPosition().y);
        }
        float contentHeight = position.y + position.height - lowest + 0.05f * Yio.uiFrame.height;
        scrollEngineYio.setSlider(0, position.height);
        scrollEngineYio.setLimits(0, Math.max(position.height, contentHeight));
        scrollEngineYio.setSoftLimitOffset(0.05 * Yio.uiFrame.height);
    }


    @Override
    public void onMove() {
        scrollEngineYio.move();
        // Scrolling up moves the content up, so the view goes up by the slider's offset.
        viewPosition.y += (float) scrollEngineYio.getSlider().a;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = viewPosition.isPointInside(currentTouch);
        if (!touchedCurrently) return false;
        scrollEngineYio.onTouchDown();
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        scrollEngineYio.setSpeed(currentTouch.y - lastTouch.y);
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        scrollEngineYio.onTouchUp();
        return true;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderScrollableArea;
    }

}
