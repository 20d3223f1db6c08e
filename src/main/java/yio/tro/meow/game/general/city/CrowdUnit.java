/*
 * Simulates one pedestrian walking between two road nodes of the same faction, as a reusable
 * object. spawn finds a node path, turns it into side-offset waypoints held in a pooled point
 * list, and bumps each path node's walkValue. moveActually then consumes those waypoints one
 * straight segment at a time, interpolating position along line. When the list runs out, alive
 * turns false, which marks the unit ready for removal and lets CrowdsManager spawn into it again.
 * reset must run before spawn so the previous path and points are cleared.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class CrowdUnit implements ReusableYio{


    RoadNode finishNode, startNode;
    private ArrayList<RoadNode> wayNodes;
    /**
     * External list of poolPoints, so points taken with getFreshObject are the ones read here; it
     * holds the remaining waypoints, with the next target at index 0.
     */
    ArrayList<PointYio> wayPoints;
    ObjectPoolYio<PointYio> poolPoints;
    private float movementSpeed;
    LineYio line;
    public CircleYio position;
    /**
     * Fraction of the current segment covered, from 0 up to 1.
     */
    float progress;
    boolean isMoving;
    public float lod; // level of detail factor
    float sideValue; // for roads
    float speedValue;
    public boolean alive;
    CrowdsManager crowdsManager;


    public CrowdUnit(CrowdsManager crowdsManager) {
        this.crowdsManager = crowdsManager;
        position = new CircleYio();
        resetMovement();
        line = new LineYio();
        wayNodes = new ArrayList<>();
        wayPoints = new ArrayList<>();

        initLod();

        initPools();
    }


    /**
     * lod is exactly 1 on a 25% roll, otherwise uniform in [0, 1); it is set once per object and
     * kept across reuses.
     */
    private void initLod() {
        if (YioGdxGame.random.nextFloat() < 0.25f) {
            lod = 1;
            return;
        }

        lod = YioGdxGame.random.nextFloat();
    }


    private void resetMovement() {
        progress = 0;
        isMoving = false;
        movementSpeed = 0;
    }


    private void initPools() {
        poolPoints = new ObjectPoolYio<PointYio>(wayPoints) {
            @Override
            public PointYio createObject() {
                return new PointYio();
            }
        };
    }


    @Override
    public void reset() {
        position.reset();
        startNode = null;
        finishNode = null;
        resetMovement();
        line.reset();
        wayNodes.clear();
        poolPoints.clearExternalList();
        alive = false;
    }


    void spawn(RoadNode startNode, RoadNode finishNode) {
        this.startNode = startNode;
        this.finishNode = finishNode;
        alive = true;

        position.center.setBy(startNode.position.center);
        position.radius = Yio.uiFrame.width * 0.004f;

        // random RTSV plus some base speed
        speedValue = 0.005f + Yio.getRTSV() * 0.001f;
        speedValue *= 0.06;

        // Offset from the road's centre line as a fraction of road thickness, so a unit keeps to
        // one side of the road.
        sideValue = 0.25f + Yio.getRTSV() * 0.05f;

        // Order matters: waypoints are built from wayNodes, and tagging counts the nodes of the
        // new path.
        updateWayNodes();
        updateWayPoints();
        tagRoadNodes();
    }


    private void tagRoadNodes() {
        for (RoadNode roadNode : wayNodes) {
            roadNode.walkValue++;
        }
    }


    /**
     * Replaces all waypoints: one offset point per path node, then optionally a final point inside
     * a building beside the last node.
     */
    private void updateWayPoints() {
        poolPoints.clearExternalList();

        if (wayNodes.size() == 0) return;

        // May move the unit into a building beside the first node before the first heading is
        // computed from position.center.
        checkToStartFromBuilding();

        PointYio p0 = position.center;
        for (RoadNode node : wayNodes) {
            PointYio currentPoint = poolPoints.getFreshObject();
            double angle = p0.angleTo(node.position.center);
            float thickness = node.getRoadThickness();
            currentPoint.setBy(node.position.center);
            // Shifts the point perpendicular to the heading from the previous point by sideValue
            // times thickness; e.g. thickness 10 and sideValue 0.25 puts it 2.5 units to the side.
            currentPoint.relocateRadial(sideValue * thickness, angle - Math.PI / 2);
            p0 = node.position.center;
        }

        RoadNode lastNode = wayNodes.get(wayNodes.size() - 1);
        Building targetBuilding = findClosestBuildingNearby(lastNode);
        if (targetBuilding != null) {
            poolPoints.getFreshObject().setBy(targetBuilding.position.center);
        }
    }


    private void checkToStartFromBuilding() {
        Building startBuilding = findClosestBuildingNearby(wayNodes.get(0));
        if (startBuilding == null) return;
        position.center.setBy(startBuilding.position.center);
    }


    Building findClosestBuildingNearby(RoadNode node) {
        return crowdsManager.objectsLayer.buildingsManager.findClosestBuildingNearby(node.position.center, 1);
    }


    private void updateWayNodes() {
        ArrayList<RoadNode> nodes = crowdsManager.objectsLayer.factionsManager.getNodes(startNode.faction);
        // Search is limited to the start node's faction; the old list is passed in and the
        // returned list replaces it.
        wayNodes = crowdsManager.pathFinder.findWay(nodes, startNode, finishNode, wayNodes);
    }


    void moveActually() {
        if (!alive) return;
        // Choosing a segment first lets a newly started segment advance on the same tick.
        checkToStartMovingTowardsNextPoint();
        updatePosition();
    }


    private void updatePosition() {
        if (!isMoving) return;

        progress += movementSpeed;

        // Clamping lands exactly on the waypoint, and clearing isMoving lets the next tick pick
        // the following point.
        if (progress > 1) {
            progress = 1;
            isMoving = false;
        }

        position.center.x = line.start.x + progress * (line.finish.x - line.start.x);
        position.center.y = line.start.y + progress * (line.finish.y - line.start.y);
    }


    private void checkToStartMovingTowardsNextPoint() {
        if (!alive) return;
        if (isMoving && progress < 1) return;

        // An empty list, including a path with no nodes, ends the walk and frees this slot.
        if (wayPoints.size() == 0) {
            alive = false;
            return;
        }

        PointYio nextPoint = wayPoints.get(0);
        // Consumes the waypoint so index 0 is always the next target.
        poolPoints.removeFromExternalList(nextPoint);

        line.start.setBy(position.center);
        line.finish.setBy(nextPoint);
        float distance = line.start.distanceTo(line.finish);
        isMoving = true;
        progress = 0;

        // Dividing by segment length makes the unit cover about speedValue * uiFrame.width *
        // multiplier per tick on any segment; e.g. a segment 0.1 frame widths long gives
        // movementSpeed = speedValue * 10 * multiplier.
        movementSpeed = speedValue * (Yio.uiFrame.width / distance) * RefreshRateDetector.getInstance().multiplier;
    }


    public boolean isCurrentlyVisible() {
        return crowdsManager.objectsLayer.gameController.cameraController.isCircleInViewFrame(position);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return !alive;
    }
}
