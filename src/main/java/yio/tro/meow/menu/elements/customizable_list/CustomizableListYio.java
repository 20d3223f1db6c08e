/*
 * A scrolling list that stacks rows of any kind from the top in the order they were added. A
 * scroll engine keeps a slider whose start becomes hook, and each row adds hook to its screen y.
 * Every frame, onMove advances the engine, reads hook, checks for a long tap, and then moves all
 * rows. Touches are passed through touchDown, touchDrag and touchUp. A click is stored in
 * clickedItem and delivered later by checkToPerformAction.
 */
package yio.tro.meow.menu.elements.customizable_list;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.scroll_engine.ScrollEngineYio;

/**
 * A vertically scrolling list of items of any kind. Items are stacked from the top in the order
 * they are added; hook is the scroll offset that lifts them all.
 */
public class CustomizableListYio extends InterfaceElement<CustomizableListYio> {

    public ArrayList<AbstractCustomListItem> items;
    ScrollEngineYio scrollEngineYio;
    public boolean touchedCurrently;
    float hook;
    float internalOffset;
    public float cornerRadius;
    public boolean borderEnabled;
    public boolean backgroundEnabled;
    public boolean convexEnabled;
    public boolean shadowEnabled;
    /**
     * Set in the constructor and in onAppear, so the first onMove after either one rebuilds the
     * slider and limits.
     */
    boolean readyToPrepareScrollEngineOnMove;
    AbstractCustomListItem touchedItem;
    AbstractCustomListItem clickedItem;
    long touchDownTime;
    PointYio touchDownPoint;
    /**
     * Becomes true once the finger has moved too far or a long tap has fired. Either way, the
     * touch can then no longer count as a click.
     */
    boolean longTapChecked;


    public CustomizableListYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        items = new ArrayList<>();
        scrollEngineYio = new ScrollEngineYio();
        scrollEngineYio.setFriction(0.05);
        touchedCurrently = false;
        hook = 0;
        internalOffset = 0;
        cornerRadius = GraphicsYio.defCornerRadius;
        borderEnabled = true;
        backgroundEnabled = true;
        convexEnabled = true;
        shadowEnabled = true;
        readyToPrepareScrollEngineOnMove = true;
        touchedItem = null;
        clickedItem = null;
        touchDownPoint = new PointYio();
    }


    public void addItem(AbstractCustomListItem item) {
        item.setCustomizableListYio(this);
        // scenes often fill the list after it appeared, so items get their onAppear here too
        item.onAppear();
        items.add(item);
        // Every row's offset is recomputed, and the scroll limits grow by the new row's height.
        updateItemPositions();
        // Adding keeps the current scroll position
        double a = scrollEngineYio.getSlider().a;
        prepareScrollEngine();
        scrollEngineYio.setSlider(a, a + getSliderLength());
    }


    public void clearItems() {
        items.clear();
        updateItemPositions();
        prepareScrollEngine();
    }


    private void updateItemPositions() {
        float y = 0;
        for (AbstractCustomListItem item : items) {
            item.updateSize();
            item.setTopOffset(y);
            // Row heights of 50, 80 and 50 give offsets of 0, 50 and 130, and a total height of
            // 180.
            y += item.position.height;
        }
    }


    private float getTotalItemsHeight() {
        float sum = 0;
        for (AbstractCustomListItem item : items) {
            sum += item.position.height;
        }
        return sum;
    }


    private float getSliderLength() {
        // The visible window is the list's own height.
        return position.height;
    }


    private void prepareScrollEngine() {
        double sliderLength = getSliderLength();
        scrollEngineYio.setSlider(scrollEngineYio.getSlider().a, scrollEngineYio.getSlider().a + sliderLength);
        scrollEngineYio.setSoftLimitOffset(0.05 * Yio.uiFrame.height);
        // The upper limit is never below the window. With rows totalling 180 in a list of height
        // 500, the limits are 0 to 500 and the slider already spans all of it, so nothing scrolls.
        scrollEngineYio.setLimits(0, Math.max(getTotalItemsHeight(), sliderLength));
    }


    public void resetScroll() {
        prepareScrollEngine();
        scrollEngineYio.resetToBottom();
        // hook is zeroed at once so that rows draw at the top before the next onMove reads the
        // slider.
        hook = 0;
    }


    public void scrollToItem(AbstractCustomListItem item) {
        prepareScrollEngine();
        // The slider's start is placed at the row's top offset so the row lines up with the list's
        // top.
        scrollEngineYio.setSlider(item.position.y, item.position.y + getSliderLength());
        scrollEngineYio.hardCorrection();
        // hook is read back after hardCorrection, so whatever the engine does to the requested
        // start is what gets drawn.
        hook = (float) scrollEngineYio.getSlider().a;
    }


    @Override
    public void onMove() {
        // Order matters here: the engine is prepared and moved first, hook is updated, and only
        // then are rows moved, so they use this frame's scroll.
        checkToPrepareScrollEngineOnMove();
        scrollEngineYio.move();
        hook = (float) scrollEngineYio.getSlider().a;
        checkForLongTap();
        moveItems();
    }


    private void checkToPrepareScrollEngineOnMove() {
        if (!readyToPrepareScrollEngineOnMove) return;
        readyToPrepareScrollEngineOnMove = false;
        prepareScrollEngine();
    }


    private void moveItems() {
        for (AbstractCustomListItem item : items) {
            item.moveItem();
        }
    }


    private void checkForLongTap() {
        if (!touchedCurrently) return;
        if (longTapChecked) return;
        if (touchedItem == null) return;
        // Moving more than 2% of the screen width cancels the long tap, for example 20 on a frame
        // 1000 wide.
        if (currentTouch.distanceTo(touchDownPoint) > 0.02f * Yio.uiFrame.width) {
            longTapChecked = true;
            return;
        }
        // Once the finger has stayed within that distance for 500 ms, the long tap fires once.
        // Setting longTapChecked also stops touchUp from turning this touch into a click.
        if (System.currentTimeMillis() - touchDownTime < 500) return;
        longTapChecked = true;
        touchedItem.onLongTapped();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        clickedItem = null;
        for (AbstractCustomListItem item : items) {
            item.selectionEngineYio.reset();
            item.onAppear();
        }
        // heights may depend on what onAppear loaded
        updateItemPositions();
        readyToPrepareScrollEngineOnMove = true;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    public AbstractCustomListItem getItemTouchedBy(PointYio touchPoint) {
        for (AbstractCustomListItem item : items) {
            if (!item.isCurrentlyVisible()) continue;
            if (!item.isTouchedBy(touchPoint)) continue;
            return item;
        }
        return null;
    }


    @Override
    public boolean touchDown() {
        // Returning false for touches outside the list leaves them to other elements.
        if (!viewPosition.isPointInside(currentTouch)) return false;

        touchedCurrently = true;
        longTapChecked = false;
        touchDownTime = System.currentTimeMillis();
        touchDownPoint.setBy(currentTouch);
        scrollEngineYio.onTouchDown();

        touchedItem = getItemTouchedBy(currentTouch);
        if (touchedItem != null) {
            touchedItem.selectionEngineYio.applySelection();
            // The row under the finger is highlighted right away, and it also gets the point so
            // that it can pick a part of itself.
            touchedItem.onTouchDown(currentTouch);
        }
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
        if (isClicked() && !longTapChecked) {
            // The clicked row is looked up again at the lift point, so it can differ from
            // touchedItem. It is only recorded here and acted on in checkToPerformAction.
            clickedItem = getItemTouchedBy(currentTouch);
        }
        return true;
    }


    @Override
    public boolean onMouseWheelScrolled(int amount) {
        // Only amounts of exactly 1 and -1 give an impulse of 3% of the screen width. Other
        // amounts only apply the hard correction, and true is returned either way.
        if (amount == 1) {
            scrollEngineYio.giveImpulse(0.03 * Yio.uiFrame.width);
        } else if (amount == -1) {
            scrollEngineYio.giveImpulse(-0.03 * Yio.uiFrame.width);
        }
        scrollEngineYio.hardCorrection();
        return true;
    }


    @Override
    public boolean checkToPerformAction() {
        if (clickedItem == null) return false;
        AbstractCustomListItem item = clickedItem;
        // The field is cleared before onClicked, so each click is handled once.
        clickedItem = null;
        item.onClicked();
        return true;
    }


    public boolean doesAnimationAffectSize() {
        return viewPosition.width != position.width || viewPosition.height != position.height;
    }


    public float getSecondaryAlpha() {
        // Stays at 0 through the first half of the appear factor, then rises to 1. A factor of
        // 0.75 gives 0.5.
        return (float) Math.max(0, 2 * getFactor().getValue() - 1);
    }


    public ScrollEngineYio getScrollEngineYio() {
        return scrollEngineYio;
    }


    /**
     * Turns off the background, shadow, border and convex look together.
     */
    public CustomizableListYio enableEmbeddedMode() {
        backgroundEnabled = false;
        shadowEnabled = false;
        borderEnabled = false;
        convexEnabled = false;
        return this;
    }


    public CustomizableListYio setInternalOffset(float internalOffset) {
        // Read by getDefaultWidth and BigTextItem.applyText when rows are sized, so set it before
        // adding rows.
        this.internalOffset = internalOffset;
        return this;
    }


    public CustomizableListYio setCornerRadius(double cornerRadius) {
        this.cornerRadius = (float) cornerRadius;
        return this;
    }


    public CustomizableListYio setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
        return this;
    }


    public CustomizableListYio setBackgroundEnabled(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
        return this;
    }


    public CustomizableListYio setConvexEnabled(boolean convexEnabled) {
        this.convexEnabled = convexEnabled;
        return this;
    }


    public CustomizableListYio setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        return this;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCustomizableList;
    }


    @Override
    protected CustomizableListYio getThis() {
        return this;
    }
}
