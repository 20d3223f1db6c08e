/*
 * Runs a vertically scrolling list of economics items that always takes its bounds from its page.
 * Each move() prepares the scroll engine if flagged, copies the page rectangle, and advances
 * ScrollEngineYio. It then stores the slider's start in hook and moves every item. Adding or
 * removing items recomputes each item's cumulative deltaY and the scroll limits, whose range is
 * the summed item height but never less than one page height. Touch down picks a target item and
 * forwards to checkbox items, drag sets the scroll speed, touch up releases every checkbox, and
 * click fires the click reaction.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.scroll_engine.ScrollEngineYio;

public class EmListView {

    AbstractEmPage page;
    public RectangleYio position;
    public ArrayList<AbstractEmListItem> items;
    ScrollEngineYio scrollEngineYio;
    float hook;
    Reaction tdReaction;
    Reaction clickReaction;
    AbstractEmListItem targetItem;
    /**
     * When set, the next move() calls prepareScrollEngine once and then clears the flag; onAppear
     * and onContentsChangedDynamically set it.
     */
    boolean readyToPrepareScrollEngineOnMove;


    public EmListView(AbstractEmPage page) {
        this.page = page;
        hook = 0;
        position = new RectangleYio();
        items = new ArrayList<>();
        scrollEngineYio = new ScrollEngineYio();
        scrollEngineYio.setFriction(0.05);
        targetItem = null;
        clickReaction = null;
        tdReaction = null;
    }


    /**
     * The slider keeps its start and gets a length of one page height; limits are then recomputed
     * from the current items.
     */
    void prepareScrollEngine() {
        scrollEngineYio.setSlider(
                scrollEngineYio.getSlider().a,
                scrollEngineYio.getSlider().a + getScrollSliderLength()
        );
        scrollEngineYio.setSoftLimitOffset(0.05 * Yio.uiFrame.height);
        updateScrollLimit();
    }


    private float getScrollSliderLength() {
        return page.position.height;
    }


    /**
     * A list shorter than the page still gets a range of one page. For example, items of 100 and
     * 150 on a 400-high page give limits of 0 to 400.
     */
    private void updateScrollLimit() {
        double sliderLength = getScrollSliderLength();
        double totalHeight = 0;
        for (AbstractEmListItem item : items) {
            totalHeight += item.position.height;
        }
        totalHeight = Math.max(totalHeight, sliderLength);
        scrollEngineYio.setLimits(0, totalHeight);
    }


    private double getViewableHeightValue(double value) {
        return Yio.roundUp(value / GraphicsYio.height, 2);
    }


    void onAppear() {
        readyToPrepareScrollEngineOnMove = true;
        scrollEngineYio.resetToBottom();
        for (AbstractEmListItem item : items) {
            item.onAppear();
        }
    }


    /**
     * Order matters: hook is read from the slider only after the engine has moved, and items move
     * after hook is current.
     */
    void move() {
        checkToPrepareScrollEngineOnMove();
        updatePosition();
        scrollEngineYio.move();
        updateHook();
        moveItems();
    }


    private void checkToPrepareScrollEngineOnMove() {
        if (!readyToPrepareScrollEngineOnMove) return;
        readyToPrepareScrollEngineOnMove = false;
        prepareScrollEngine();
    }


    private void updateHook() {
        hook = (float) scrollEngineYio.getSlider().a;
    }


    private void moveItems() {
        for (AbstractEmListItem item : items) {
            item.move();
        }
    }


    /**
     * prepareScrollEngine resets the slider's end and the limits, so the slider is saved before it
     * and restored after it, keeping the scroll position where it was.
     */
    public AbstractEmListItem addItem(AbstractEmListItem item, int index) {
        items.add(index, item);
        updateDeltas();
        double delta = scrollEngineYio.getSlider().a;
        double delta2 = scrollEngineYio.getSlider().b;
        prepareScrollEngine();
        scrollEngineYio.setSlider(delta, delta2);
        return item;
    }


    /**
     * Unlike addItem, the slider is not restored after preparation.
     */
    public void removeItem(AbstractEmListItem item) {
        items.remove(item);
        updateDeltas();
        prepareScrollEngine();
    }


    public AbstractEmListItem addItem(AbstractEmListItem item) {
        return addItem(item, items.size());
    }


    /**
     * Two immediate moves run first; scroll preparation is then left to the next move() through
     * the flag, before items are told of the change.
     */
    void onContentsChangedDynamically() {
        move();
        move();
        readyToPrepareScrollEngineOnMove = true;
        for (AbstractEmListItem item : items) {
            item.onListContentsChangedDynamically();
        }
    }


    /**
     * Each delta includes the item's own height. Heights of 50, 80 and 30 give deltas of 50, 130
     * and 160.
     */
    private void updateDeltas() {
        float delta = 0;
        for (AbstractEmListItem item : items) {
            delta += item.position.height;
            item.setDeltaY(delta);
        }
    }


    /**
     * Only the list is emptied; deltas and scroll limits stay as they were until the next add,
     * remove or preparation.
     */
    public void clear() {
        items.clear();
    }


    private void updatePosition() {
        position.setBy(page.position);
    }


    /**
     * Returns the first item in list order whose isTouchedBy accepts the point, or null if none
     * does.
     */
    public AbstractEmListItem getTouchedItem(PointYio touchPoint) {
        for (AbstractEmListItem item : items) {
            if (!item.isTouchedBy(touchPoint)) continue;
            return item;
        }

        return null;
    }


    /**
     * The scroll engine is told of every touch, and targetItem becomes null when nothing is hit.
     */
    void onTouchDown(PointYio touchPoint) {
        scrollEngineYio.onTouchDown();

        AbstractEmListItem touchedItem = getTouchedItem(touchPoint);
        targetItem = touchedItem;
        if (touchedItem == null) return;

        if (tdReaction != null) {
            tdReaction.perform(page.element.menuControllerYio);
        }

        if (touchedItem instanceof EmCheckBoxItem) {
            EmCheckBoxItem emCheckBoxItem = (EmCheckBoxItem) touchedItem;
            emCheckBoxItem.onTouchDown();
        }
    }


    void onTouchDrag(PointYio touchPoint) {
        // Speed is 1.5 times the vertical movement since the last touch, so a 10-pixel drag gives
        // 15.
        scrollEngineYio.setSpeed(1.5 * (touchPoint.y - page.element.getLastTouch().y));
    }


    /**
     * Every checkbox is released, not only the one that received the touch down.
     */
    void onTouchUp(PointYio touchPoint) {
        scrollEngineYio.onTouchUp();

        for (AbstractEmListItem item : items) {
            if (item instanceof EmCheckBoxItem) {
                EmCheckBoxItem emCheckBoxItem = (EmCheckBoxItem) item;
                emCheckBoxItem.onTouchUp();
            }
        }
    }


    /**
     * Only amounts of 1 and -1 give an impulse, of 3% of the UI width; other amounts just get the
     * hard correction. The wheel event is always reported as consumed.
     */
    public boolean onMouseWheelScrolled(int amount) {
        if (amount == 1) {
            scrollEngineYio.giveImpulse(0.03 * Yio.uiFrame.width);
        } else if (amount == -1) {
            scrollEngineYio.giveImpulse(-0.03 * Yio.uiFrame.width);
        }
        scrollEngineYio.hardCorrection();
        return true;
    }


    /**
     * A miss leaves targetItem unchanged. onClicked is called only when a click reaction is set.
     */
    void onClick(PointYio touchPoint) {
        AbstractEmListItem touchedItem = getTouchedItem(touchPoint);
        if (touchedItem == null) return;
        targetItem = touchedItem;

        if (clickReaction != null) {
            clickReaction.perform(page.element.menuControllerYio);
            touchedItem.onClicked();
        }
    }


    /**
     * Returns the first item whose key equals the given one, or null if no key matches.
     */
    public AbstractEmListItem getItem(String key) {
        for (AbstractEmListItem item : items) {
            if (!item.key.equals(key)) continue;
            return item;
        }

        return null;
    }


    public AbstractEmListItem getTargetItem() {
        return targetItem;
    }


    public void setTdReaction(Reaction tdReaction) {
        this.tdReaction = tdReaction;
    }


    public void setClickReaction(Reaction clickReaction) {
        this.clickReaction = clickReaction;
    }
}
