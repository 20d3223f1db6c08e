/*
 * Holds one mineral's line in the production graph. add() takes a fresh pooled point at the right
 * edge. applySpeeds() runs the pool and shifts every point left, while move() eases each point's
 * height and the end icon. The icon follows the newest point and sits in the item's right margin.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class EpgGraph {

    EmProductionGraphItem item;
    public ArrayList<EpgPoint> points;
    public MineralType mineralType;
    public boolean visible;
    public CircleYio iconPosition;
    float iconValue;
    private float defSpeed;
    ObjectPoolYio<EpgPoint> poolPoints;


    public EpgGraph(EmProductionGraphItem item, MineralType mineralType) {
        this.item = item;
        this.mineralType = mineralType;
        visible = false;
        points = new ArrayList<>();
        iconPosition = new CircleYio();
        iconPosition.radius = Yio.uiFrame.width * 0.02f;
        iconValue = 0;
        // Horizontal step per applySpeeds call, 0.12% of the UI width, scaled by the refresh
        // multiplier.
        defSpeed = Yio.uiFrame.width * 0.0012f;

        initPools();
    }


    private void initPools() {
        poolPoints = new ObjectPoolYio<EpgPoint>(points) {
            @Override
            public EpgPoint createObject() {
                return new EpgPoint(EpgGraph.this);
            }
        };
    }


    void add(float originalValue) {
        poolPoints.getFreshObject().spawn(originalValue);
    }


    /**
     * Starts from 0, so an empty graph or one with only negative values reports 0.
     */
    float getMaxValue() {
        float max = 0;
        for (EpgPoint point : points) {
            if (point.originalValue > max) {
                max = point.originalValue;
            }
        }

        return max;
    }


    /**
     * Points keep moving while the graph is hidden, so their positions are current when it is
     * shown again.
     */
    void move() {
        movePoints();

        if (!visible) return;

        moveIconValue();
        updateIconPosition();
    }


    private void moveIconValue() {
        if (points.size() == 0) return;

        // The last point's target is already divided by the item's roof, so iconValue is a
        // fraction of the graph height.
        float newValue = points.get(points.size() - 1).targetViewValue;
        iconValue += 0.25f * RefreshRateDetector.getInstance().multiplier * (newValue - iconValue);
    }


    private void updateIconPosition() {
        iconPosition.center.x = item.position.x + item.position.width - item.offset / 2;
        iconPosition.center.y = item.graphPosition.y
                + iconValue * item.graphPosition.height;
    }


    /**
     * All points share one refresh-scaled step, so their spacing never changes as they drift.
     */
    public void applySpeeds() {
        poolPoints.move();

        float currentSpeed = RefreshRateDetector.getInstance().multiplier * defSpeed;

        for (int i = 0; i < points.size(); i++) {
            EpgPoint point = points.get(i);
            point.applySpeed(currentSpeed);
        }
    }


    private void movePoints() {
        for (int i = 0; i < points.size(); i++) {
            EpgPoint point = points.get(i);
            point.move();
        }
    }
}
