/*
 * Base for one page in a horizontal row of pages inside an EconomicsMenuElement. On each move the
 * page takes the element's page area and shifts it by its index and the element's hook, then runs
 * the subclass's onMove. Index starts at -1, so setIndex must be called before positions mean
 * anything.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public abstract class AbstractEmPage {

    public EconomicsMenuElement element;
    public RectangleYio position;
    public int index; // where it will be located
    protected RectangleYio tpa; // target page area


    public AbstractEmPage(EconomicsMenuElement element) {
        this.element = element;

        position = new RectangleYio();

        index = -1;

        tpa = new RectangleYio();
    }


    public abstract PageType getType();


    public void onBasicStuffCreated() {

    }


    void onSwitchedToPage() {

    }


    abstract void onMove();


    abstract void onTouchUp(PointYio touchPoint);


    abstract void onTouchDown(PointYio touchPoint);


    abstract void onClick(PointYio clickPoint);


    public boolean onMouseWheelScrolled(int amount) {
        return false;
    }


    void onSwitchedFromPage() {

    }


    abstract void onTouchDrag(PointYio touchPoint);


    void move() {
        updatePosition();
        onMove();
    }


    void updatePosition() {
        position.setBy(element.pageArea);
        // Example: element x 0, page width 400, index 2, hook -600 gives x = 0 + 800 - 600 = 200.
        position.x = element.getPosition().x + element.pageArea.width * index + element.hook;
    }


    void onAppear() {
        updateTargetPageArea();
    }


    private void updateTargetPageArea() {
        RectangleYio pos = element.getPosition();
        tpa.x = pos.x;
        tpa.width = pos.width;
        // tpa is the element's rectangle minus the tab strip: y is raised by tabsHeight and the
        // height is reduced by the same amount.
        tpa.y = pos.y + element.tabsHeight;
        tpa.height = pos.height - element.tabsHeight;
    }


    public boolean isCurrentlyVisible() {
        RectangleYio viewPosition = element.getViewPosition();
        // Only horizontal overlap is checked. A page whose edge exactly touches the view's edge
        // counts as not visible.
        if (position.x >= viewPosition.x + viewPosition.width) return false;
        if (position.x + position.width <= viewPosition.x) return false;

        return true;
    }


    public void setIndex(int index) {
        this.index = index;
    }


}
