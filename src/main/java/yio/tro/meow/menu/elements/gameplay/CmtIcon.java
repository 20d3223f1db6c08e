/*
 * Holds one mineral choice in the mineral picker: its drawn circle, a square touch area and a
 * selection highlight. Each move places the circle at the parent's view position plus delta scaled
 * by the parent's appear factor, so the icons spread out from that corner as the picker appears.
 * It then centres the touch area on the circle.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class CmtIcon {

    ChooseMineralTypeElement parentElement;
    public MineralType mineralType;
    public CircleYio position;
    /**
     * Offset from the parent's view position, assigned by the parent's layout on appear.
     */
    PointYio delta;
    public CircleYio touchArea;
    public SelectionEngineYio selectionEngineYio;

    public CmtIcon(ChooseMineralTypeElement parentElement, MineralType mineralType) {
        this.parentElement = parentElement;
        this.mineralType = mineralType;
        position = new CircleYio();
        delta = new PointYio();
        touchArea = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
    }


    void move() {
        updatePosition();
        updateIconPosition();
        moveSelection();
    }


    private void moveSelection() {
        // The highlight holds while the parent is being touched.
        if (parentElement.touchedCurrently) return;

        selectionEngineYio.move();
    }


    boolean isTouchedBy(PointYio point) {
        // A square test of half-side touchArea.radius, matching the layout where neighbouring
        // touch areas meet.
        if (Math.abs(point.x - touchArea.center.x) > touchArea.radius) return false;
        if (Math.abs(point.y - touchArea.center.y) > touchArea.radius) return false;

        return true;
    }


    private void updateIconPosition() {
        touchArea.center.setBy(position.center);
    }


    private void updatePosition() {
        position.center.x = parentElement.getViewPosition().x + parentElement.getFactor().getValue() * delta.x;
        position.center.y = parentElement.getViewPosition().y + parentElement.getFactor().getValue() * delta.y;
    }
}
