/*
 * A pooled point of the production graph, placed at x = item.x + dx and at a height set by
 * originalValue divided by the item's roof. spawn() starts it at the item's right edge and snaps
 * the eased height to the target, so it appears without sliding in. Each move() recomputes the
 * target, so a roof change animates every point.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class EpgPoint implements ReusableYio{

    EpgGraph graph;
    public CircleYio viewPosition;
    float dx;
    float originalValue;
    float targetViewValue;
    float currentViewValue;


    public EpgPoint(EpgGraph graph) {
        this.graph = graph;
        viewPosition = new CircleYio();
    }


    @Override
    public void reset() {
        viewPosition.reset();
        viewPosition.radius = 3 * GraphicsYio.borderThickness;
        originalValue = 0;
        dx = 0;
        targetViewValue = 0;
        currentViewValue = 0;
    }


    void spawn(float originalValue) {
        this.originalValue = originalValue;
        // dx equals the item width, which puts the point on the item's right edge.
        dx = getItemPosition().width;
        updateTargetViewValue();
        currentViewValue = targetViewValue;
    }


    private RectangleYio getItemPosition() {
        return graph.item.position;
    }


    void move() {
        updateTargetViewValue();
        moveCurrentViewValue();
        updateViewPosition();
    }


    private void moveCurrentViewValue() {
        currentViewValue += 0.3f * RefreshRateDetector.getInstance().multiplier * (targetViewValue - currentViewValue);
    }


    private void updateTargetViewValue() {
        // For example, an originalValue of 30 with a roof of 120 gives 0.25, a quarter of the
        // graph height; a zero roof gives an infinite or NaN value, not an exception.
        targetViewValue = (float) (originalValue / graph.item.roof);
    }


    private void updateViewPosition() {
        viewPosition.center.x = graph.item.position.x + dx;
        viewPosition.center.y = graph.item.graphPosition.y
                + currentViewValue * graph.item.graphPosition.height;
    }


    void applySpeed(float currentSpeed) {
        dx -= currentSpeed;
    }


    /**
     * True once dx exceeds the point's radius of 3 border thicknesses, so the whole circle is past
     * the left edge.
     */
    public boolean isCurrentlyVisible() {
        return dx > 3 * GraphicsYio.borderThickness;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // A negative dx lets the pool reclaim the point.
        return dx < 0;
    }
}
