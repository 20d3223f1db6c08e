/*
 * Represents a road segment between two road nodes. The constructor measures the segment's length
 * once and samples the water matrix along it. It picks a road type from the nodes, or bridge over
 * water, and registers the link with both nodes and the roads manager. It then derives the
 * bankruptcy flag, an extended view line and the thickness. Changing the road type drops the
 * cached render and informs the manager. A cgm circle attached by the road matrix makes
 * shouldBeRenderedDirectlyBecauseOfCgmCircle report true until that circle is cached.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.nature.WaterMatrix;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class RmLink implements Encodeable{

    public RoadNode one;
    public RoadNode two;
    public RoadType roadType;
    CircleYio tempCircle;
    public float thickness;
    public boolean bankrupt;
    public boolean intersectsWithWater;
    public LineYio viewLine;
    CgmCircle cgmCircle;
    float length; // for optimization
    public boolean cached;
    public long operationId;
    /**
     * The fraction of road thickness by which each end of viewLine is pushed outward; it is
     * static, so every link shares it.
     */
    public static double amplifyValue = 0.07d;


    public RmLink(RoadNode one, RoadNode two) {
        this.one = one;
        this.two = two;
        cached = false;
        tempCircle = new CircleYio();
        operationId = 0L;
        length = one.position.center.distanceTo(two.position.center);
        intersectsWithWater = detectWaterStatus();
        viewLine = new LineYio();
        cgmCircle = null;
        // roadType starts as null, so this first setRoadType always fires onRoadTypeChanged, which
        // reaches the manager before onLinkAdded below. The view line and thickness are computed
        // again afterwards from the type chosen here.
        updateRoadType();
        notifyNodes();
        one.roadsManager.onLinkAdded(this);
        updateBankrupt();
        updateViewLine();
        updateThickness();
    }


    void updateBankrupt() {
        bankrupt = false;
        CityData cityData = one.roadsManager.objectsLayer.factionsManager.getCityData(one.faction);
        if (cityData == null) return;
        // Missing city data leaves the link not bankrupt; otherwise the flag mirrors whether the
        // city is dead.
        bankrupt = !cityData.alive;
    }


    private void updateThickness() {
        thickness = RoadsManager.getThickness(roadType);
    }


    private void updateViewLine() {
        viewLine.start.setBy(one.position.center);
        viewLine.finish.setBy(two.position.center);
        double angle = viewLine.start.angleTo(viewLine.finish);
        float roadThickness = RoadsManager.getThickness(roadType);
        // Moves the start backward and the finish forward along the link direction by 0.07 times
        // the thickness. For example, thickness 10 moves each end by 0.7, lengthening the line by
        // 1.4 in total.
        viewLine.start.relocateRadial(-amplifyValue * roadThickness, angle);
        viewLine.finish.relocateRadial(amplifyValue * roadThickness, angle);
        viewLine.updateMetrics();
    }


    private void notifyNodes() {
        one.onLinkCreated(this);
        two.onLinkCreated(this);
    }


    public boolean detectWaterStatus() {
        WaterMatrix waterMatrix = one.roadsManager.objectsLayer.riversManager.waterMatrix;
        PointYio center1 = one.position.center;
        PointYio center2 = two.position.center;
        // Samples points at steps of one fifth from the first node's center toward the second, and
        // returns on the first point that lies in water.
        for (float f = 0; f <= 1.0f; f += 1.0f / 5.0f) {
            tempCircle.center.x = center1.x + f * (center2.x - center1.x);
            tempCircle.center.y = center1.y + f * (center2.y - center1.y);
            if (waterMatrix.isInCollision(tempCircle.center)) {
                return true;
            }
        }
        return false;
    }


    public boolean isInPlanMode() {
        return one.isInPlanMode() || two.isInPlanMode();
    }


    /**
     * A link is only as far into its plan as its less advanced end.
     */
    public float getPlanProgress() {
        return Math.min(one.planFactor.getValue(), two.planFactor.getValue());
    }


    public boolean isFrozen() {
        if (one.isFrozen()) return true;
        if (two.isFrozen()) return true;
        return false;
    }


    public RoadNode getOpposite(RoadNode node) {
        if (node == one) return two;
        if (node == two) return one;
        return null;
    }


    /**
     * A coarse test: a circle of radius twice the link length, placed around either end, is
     * checked against the view rectangle, so the answer errs toward visible.
     */
    public boolean isCurrentlyVisible(RectangleYio viewPosition) {
        tempCircle.radius = length * 2;

        tempCircle.center.setBy(one.position.center);
        if (viewPosition.intersects(tempCircle)) return true;

        tempCircle.center.setBy(two.position.center);
        if (viewPosition.intersects(tempCircle)) return true;

        return false;
    }


    public void setRoadType(RoadType roadType) {
        // An unchanged type returns early, so the manager is not notified and the cache is not
        // dropped.
        if (this.roadType == roadType) return;
        this.roadType = roadType;
        onRoadTypeChanged();
    }


    private void onRoadTypeChanged() {
        setCached(false);
        one.roadsManager.onLinkChangedRoadType(this);
        updateViewLine();
        updateThickness();
    }


    public void setCached(boolean cached) {
        this.cached = cached;

        // Once cached, the link stops tracking the cgm circle that made it draw directly.
        if (cached) {
            cgmCircle = null;
        }
    }


    public boolean shouldBeRenderedDirectlyBecauseOfCgmCircle() {
        if (cgmCircle == null) return false;
        return !cgmCircle.cached;
    }


    public void updateRoadType() {
        // Water forces a bridge on the link and on both its nodes, overriding their own types.
        if (intersectsWithWater) {
            setRoadType(RoadType.bridge);
            one.setRoadType(RoadType.bridge);
            two.setRoadType(RoadType.bridge);
            return;
        }

        // A lower enum ordinal counts as the higher rank here. On equal ordinals the second node's
        // type is taken, which is the same type.
        boolean oneIsHigher = one.roadType.ordinal() < two.roadType.ordinal();
        if (oneIsHigher) {
            setRoadType(one.roadType);
        } else {
            setRoadType(two.roadType);
        }
    }


    @Override
    public String encode() {
        // Stores only the two node ids, separated by a space.
        return "" + one.id + " " + two.id;
    }
}
