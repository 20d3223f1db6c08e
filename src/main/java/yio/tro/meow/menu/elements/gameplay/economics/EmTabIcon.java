/*
 * Represents one tab of the economics tabs strip, linked by index to a page in the element's
 * pageList. move() fits the touch area to the index-th equal slice of the container. It then
 * centres the icon circle in that slice and advances the selection animation.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class EmTabIcon {

    EmTabsArea tabsArea;
    int index;
    public CircleYio position;
    public RectangleYio touchArea;
    public PageType pageType;
    public SelectionEngineYio selectionEngineYio;


    public EmTabIcon(EmTabsArea tabsArea, int index) {
        this.tabsArea = tabsArea;
        this.index = index;

        position = new CircleYio();
        touchArea = new RectangleYio();
        // Read once from pageList.get(index), so index must be valid in pageList at construction.
        updatePageType();
        selectionEngineYio = new SelectionEngineYio();
    }


    private void updatePageType() {
        pageType = tabsArea.economicsMenuElement.pageList.get(index).getType();
    }


    void move(RectangleYio containerPosition) {
        // The touch area must be set first, because the circle is centred on it.
        updateTouchArea(containerPosition);
        updatePosition(containerPosition);
        moveSelection();
    }


    private void moveSelection() {
        // The selection animation is frozen while the economics element is being touched.
        if (tabsArea.economicsMenuElement.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updatePosition(RectangleYio containerPosition) {
        position.center.x = touchArea.x + touchArea.width / 2;
        position.center.y = touchArea.y + touchArea.height / 2;
        // The radius is 30% of the container height, independent of slice width.
        position.radius = containerPosition.height * 0.3f;
    }


    public boolean isTouchedBy(PointYio target, float touchRadius) {
        return touchArea.isPointInside(target, touchRadius);
    }


    private void updateTouchArea(RectangleYio containerPosition) {
        // Slices come from the PageType count. A container 500 wide with 5 types gives slices 100
        // wide, so index 2 spans x+200 to x+300 and is centred at x+250.
        touchArea.width = containerPosition.width / PageType.values().length;
        touchArea.height = containerPosition.height;
        touchArea.y = containerPosition.y;
        touchArea.x = containerPosition.x + index * touchArea.width;
    }
}
