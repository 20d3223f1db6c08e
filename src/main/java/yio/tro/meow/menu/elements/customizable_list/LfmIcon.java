/*
 * Keeps one circular icon of a LawDeclareResourceBadItem positioned and hit-testable. Each move()
 * puts the icon center at the item's viewPosition plus delta and moves the touch circle onto that
 * center. It then advances the selection animation, unless the list is being touched.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class LfmIcon {

    LawDeclareResourceBadItem lawDeclareResourceBadItem;
    public MineralType mineralType;
    PointYio delta;
    public CircleYio position;
    public SelectionEngineYio selectionEngineYio;
    public CircleYio touchArea;


    public LfmIcon(LawDeclareResourceBadItem lawDeclareResourceBadItem) {
        this.lawDeclareResourceBadItem = lawDeclareResourceBadItem;
        mineralType = null;
        delta = new PointYio();
        position = new CircleYio();
        // Both radii are read from the owning item once, here, so they do not follow later changes
        // to the item.
        position.radius = lawDeclareResourceBadItem.iRadius;
        selectionEngineYio = new SelectionEngineYio();
        touchArea = new CircleYio();
        touchArea.radius = lawDeclareResourceBadItem.touchRadius;
    }


    void move() {
        updatePosition();
        updateTouchArea();
        moveSelection();
    }


    private void updateTouchArea() {
        touchArea.center.setBy(position.center);
    }


    /**
     * Tests a square with half-side touchRadius, not the circle. With radius 10, a point offset by
     * (8, 8) counts as touched, even though it lies about 11.3 from the center.
     */
    public boolean isTouchedBy(PointYio point) {
        if (Math.abs(point.x - touchArea.center.x) > touchArea.radius) return false;
        if (Math.abs(point.y - touchArea.center.y) > touchArea.radius) return false;

        return true;
    }


    private void moveSelection() {
        // While the list is being touched, the selection animation is held where it is.
        if (lawDeclareResourceBadItem.customizableListYio.touchedCurrently) return;

        selectionEngineYio.move();
    }


    private void updatePosition() {
        position.center.x = lawDeclareResourceBadItem.viewPosition.x + delta.x;
        position.center.y = lawDeclareResourceBadItem.viewPosition.y + delta.y;
    }
}
