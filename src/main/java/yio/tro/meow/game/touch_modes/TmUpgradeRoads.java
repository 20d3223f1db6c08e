/*
 * Touch mode that upgrades footpaths to normal roads: touch down, drag and touch up each pass the
 * current point to process. Clicks return false, and camera movement is reported as disabled.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.city.RoadType;
import yio.tro.meow.stuff.PointYio;

public class TmUpgradeRoads extends TouchMode{
    public TmUpgradeRoads(GameController gameController) {
        super(gameController);
    }


    @Override
    public void move() {

    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public String getNameKey() {
        return "TmUpgradeRoads";
    }


    @Override
    public void onTouchDown() {
        process(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchDrag() {
        process(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchUp() {
        process(gameController.currentTouchConverted);
    }


    @Override
    public boolean onClick() {
        return false;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }


    /**
     * Finds the nearest footpath node and upgrades it only if it lies within 20% of the UI width,
     * e.g. 200 units when the width is 1000; with no node, or a node farther away, nothing
     * changes.
     */
    void process(PointYio touchPoint) {
        RoadNode roadNode = getObjectsLayer().roadsManager.getClosestNode(touchPoint, RoadType.footpath);
        if (roadNode == null) return;
        if (roadNode.position.center.distanceTo(touchPoint) > Yio.uiFrame.width * 0.2f) return;
        roadNode.setRoadType(RoadType.normal);
    }
}
