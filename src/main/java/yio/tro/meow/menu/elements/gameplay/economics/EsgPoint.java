/*
 * A pooled point of the stock graph with the same lifecycle as the production point. It is
 * smaller, with a radius of 1.5 border thicknesses, it spawns half the item offset in from the
 * right edge, and it carries its own speed. Its height is originalValue over the item's roof,
 * recomputed on every move.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class EsgPoint implements ReusableYio {

    EsgGraph graph;
    public CircleYio viewPosition;
    float dx;
    float originalValue;
    float targetViewValue;
    float currentViewValue;
    private float defSpeed;


    public EsgPoint(EsgGraph graph) {
        this.graph = graph;
        viewPosition = new CircleYio();

        // 0.03% of the UI width, a quarter of the production graph's step.
        defSpeed = Yio.uiFrame.width * 0.0003f;
    }


    @Override
    public void reset() {
        viewPosition.reset();
        viewPosition.radius = 1.5f * GraphicsYio.borderThickness;
        originalValue = 0;
        dx = 0;
        targetViewValue = 0;
        currentViewValue = 0;
    }


    void spawn(float originalValue) {
        this.originalValue = originalValue;
        // For example, an item width of 600 and an offset of 40 start the point at dx = 580.
        dx = getItemPosition().width - graph.item.offset / 2;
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
        // A zero roof gives an infinite or NaN height rather than an exception.
        targetViewValue = (float) (originalValue / graph.item.roof);
    }


    private void updateViewPosition() {
        viewPosition.center.x = graph.item.position.x + dx;
        viewPosition.center.y = graph.item.graphPosition.y
                + currentViewValue * graph.item.graphPosition.height;
    }


    /**
     * At multiplier 1 and a UI width of 1000 the step is 0.3, so a point spawned at dx 580 turns
     * negative after about 1934 calls.
     */
    void applySpeed() {
        float currentSpeed = RefreshRateDetector.getInstance().multiplier * defSpeed;
        dx -= currentSpeed;
    }


    /**
     * 3 border thicknesses equals this point's full diameter.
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
