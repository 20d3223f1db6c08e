/*
 * Represents one round speed button owned by SpeedControlsElement. Each move anchors its circle to
 * the parent's view position using delta. The x offset is measured from the left edge and the y
 * offset down from the top edge. The touch circle is then the drawn circle widened by touchOffset,
 * and the selection highlight advances only while the parent is not touched.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class SceButton {


    SpeedControlsElement speedControlsElement;
    public CircleYio position;
    PointYio delta;
    public int index;
    public CircleYio touchArea;
    public SelectionEngineYio selectionEngineYio;
    float touchOffset;


    public SceButton(SpeedControlsElement speedControlsElement) {
        this.speedControlsElement = speedControlsElement;
        position = new CircleYio();
        delta = new PointYio();
        index = -1;
        touchArea = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
        touchOffset = 0;
    }


    void move() {
        updatePosition();
        updateTouchArea();
        moveSelection();
    }


    private void moveSelection() {
        if (speedControlsElement.touchedCurrently) return;
        selectionEngineYio.move();
    }


    /**
     * The test is a square of side 2 × radius around the centre, not a circle. A point offset by
     * (r, r) still counts as a hit.
     */
    boolean isTouchedBy(PointYio touchPoint) {
        float dx = Math.abs(touchPoint.x - touchArea.center.x);
        if (dx > touchArea.radius) return false;
        float dy = Math.abs(touchPoint.y - touchArea.center.y);
        if (dy > touchArea.radius) return false;
        return true;
    }


    private void updateTouchArea() {
        touchArea.setBy(position);
        // Enlarges the hit radius beyond the drawn radius, making the button easier to press.
        touchArea.radius += touchOffset;
    }


    private void updatePosition() {
        RectangleYio vp = speedControlsElement.getViewPosition();
        position.center.x = vp.x + delta.x;
        // delta.y is subtracted from the top edge, so buttons keep their distance from the top as
        // the parent's height changes.
        position.center.y = vp.y + vp.height - delta.y;
    }
}
