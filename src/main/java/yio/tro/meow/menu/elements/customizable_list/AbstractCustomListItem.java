/*
 * Base for every row of a CustomizableListYio. The list attaches each row with
 * setCustomizableListYio and onAppear, sets its size and top offset with updateSize and
 * setTopOffset when laying rows out, and calls moveItem every frame. moveItem works out the
 * on-screen rectangle from the list's view position and its hook, then calls the subclass's move.
 * Hit tests and visibility checks both read that rectangle.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SelectionEngineYio;

/**
 * One row of a CustomizableListYio. position holds the size and the distance from the list's top
 * (position.y grows downwards), viewPosition is where the row is drawn this frame.
 */
public abstract class AbstractCustomListItem {

    public CustomizableListYio customizableListYio;
    public RectangleYio position;
    public RectangleYio viewPosition;
    public SelectionEngineYio selectionEngineYio;


    public AbstractCustomListItem() {
        customizableListYio = null;
        position = new RectangleYio();
        viewPosition = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        // initialize runs inside this constructor, before a subclass's field initializers and
        // constructor body, so those run later and can overwrite whatever initialize set.
        initialize();
    }


    protected abstract void initialize();


    protected abstract void move();


    protected abstract void onPositionChanged();


    protected abstract double getWidth();


    protected abstract double getHeight();


    protected abstract void onClicked();


    protected abstract void onLongTapped();


    public abstract AbstractRenderCustomListItem getRender();


    public void onAppear() {

    }


    public void onTouchDown(PointYio touchPoint) {

    }


    void setCustomizableListYio(CustomizableListYio customizableListYio) {
        this.customizableListYio = customizableListYio;
    }


    void updateSize() {
        position.width = (float) getWidth();
        position.height = (float) getHeight();
    }


    void setTopOffset(float topOffset) {
        position.y = topOffset;
        onPositionChanged();
    }


    void moveItem() {
        // The view position is updated first so that the subclass's move places its parts with
        // this frame's coordinates.
        updateViewPosition();
        moveSelection();
        move();
    }


    private void updateViewPosition() {
        RectangleYio listPosition = customizableListYio.getViewPosition();
        viewPosition.width = position.width;
        viewPosition.height = position.height;
        viewPosition.x = listPosition.x + (listPosition.width - position.width) / 2;
        // Turns the top-down offset into screen y. For a list at y 100 with height 500, a row at
        // offset 0 with height 50 and a hook of 0 gets 550, so its top edge meets the list's top
        // at 600; a hook of 30 raises it to 580.
        viewPosition.y = listPosition.y + listPosition.height - position.y - position.height + customizableListYio.hook;
    }


    private void moveSelection() {
        // The highlight does not fade while a finger is on the list.
        if (customizableListYio.touchedCurrently) return;
        selectionEngineYio.move();
    }


    boolean isCurrentlyVisible() {
        RectangleYio listPosition = customizableListYio.getViewPosition();
        // A row that is only partly inside the list still counts as visible; only rows lying
        // wholly above or below the list are rejected.
        if (viewPosition.y > listPosition.y + listPosition.height) return false;
        if (viewPosition.y + viewPosition.height < listPosition.y) return false;
        return true;
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return viewPosition.isPointInside(touchPoint);
    }


    protected double getDefaultWidth() {
        // A list width of 400 with an internal offset of 20 gives 360, and updateViewPosition
        // centers that, leaving 20 on each side.
        return customizableListYio.getPosition().width - 2 * customizableListYio.internalOffset;
    }


    protected double getDefaultHeight() {
        return Yio.uiFrame.height * 0.07;
    }
}
