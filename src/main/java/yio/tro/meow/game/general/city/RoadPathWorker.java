/*
 * Turns a drag gesture from a player or the AI into a candidate road path for one faction. start,
 * add and finish record reference points. Each change rebuilds intermediaryPoints by stepping
 * about defStep along every segment, detouring around buildings where needed. It then rebuilds
 * rpwPoints from the walkable prefix of those points, snapping them onto existing nodes and
 * smoothing the result. getPrice charges for the points that are not snapped, and flush passes
 * rpwPoints to roadsManager.addNodes, subtracts the cost and resets everything. PointYio objects
 * are taken from poolPoints and returned to it whenever a list is cleared or cut.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.WaterMatrix;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class RoadPathWorker {

    RoadsManager roadsManager;
    /**
     * Points as recorded from input; the first is the centre of the node the path starts from.
     */
    public ArrayList<PointYio> refPoints;
    public float defStep;
    PointYio tempPoint;
    public ArrayList<PointYio> tempList;
    ObjectPoolYio<PointYio> poolPoints;
    public ArrayList<RpwPoint> rpwPoints;
    ObjectPoolYio<RpwPoint> poolRpw;
    public ArrayList<PointYio> intermediaryPoints;
    /**
     * Radian offsets tried in order by probe, alternating sides and widening up to ±1.
     */
    double[] probeAngles;
    float maxStartDistance;
    float finishMagnetDistance;
    /**
     * Nodes that have already received a celebration effect. clear() does not reset this list.
     */
    ArrayList<RoadNode> celebratedNodes;
    int faction;
    boolean aiMode;
    boolean disableMagnetOnFinish;
    long lastTimeSoundPlayed;


    public RoadPathWorker(RoadsManager roadsManager, int faction) {
        this.roadsManager = roadsManager;
        this.faction = faction;
        refPoints = new ArrayList<>();
        defStep = 0.04f * Yio.uiFrame.width;
        tempPoint = new PointYio();
        tempList = new ArrayList<>();
        rpwPoints = new ArrayList<>();
        intermediaryPoints = new ArrayList<>();
        maxStartDistance = 0.1f * Yio.uiFrame.width;
        finishMagnetDistance = 0.08f * Yio.uiFrame.width;
        celebratedNodes = new ArrayList<>();
        aiMode = false;
        disableMagnetOnFinish = false;
        lastTimeSoundPlayed = 0;
        initProbeAngles();
        initPools();
    }


    private void initProbeAngles() {
        probeAngles = new double[]{0, 0.2, -0.2, 0.4, -0.4, 0.6, -0.6, 0.8, -0.8, 1, -1};
    }


    private void initPools() {
        // poolPoints has no external list. poolRpw is bound to rpwPoints, which updateRpwPoints
        // empties through clearExternalList and refills through getFreshObject.
        poolPoints = new ObjectPoolYio<PointYio>(null) {
            @Override
            public PointYio createObject() {
                return new PointYio();
            }
        };
        poolRpw = new ObjectPoolYio<RpwPoint>(rpwPoints) {
            @Override
            public RpwPoint createObject() {
                return new RpwPoint();
            }
        };
    }


    /**
     * Ref points are cleared first so both rebuilds that follow produce empty lists.
     */
    public void clear() {
        clearRefPoints();
        updateIntermediaryPoints();
        updateRpwPoints();
    }


    private void clearRefPoints() {
        for (PointYio refPoint : refPoints) {
            poolPoints.add(refPoint);
        }
        refPoints.clear();
    }


    public boolean canStartFrom(PointYio point) {
        // Converts the distance to a cell radius and adds one to cover truncation. For example, a
        // distance of 90 with a cellSize of 40 gives 2, so 3 cells are searched.
        int cellRadius = (int) (getCorrectedMaxStartDistance() / roadsManager.matrix.cellSize);
        RoadNode nearestNode = roadsManager.matrix.findClosestNodeNearby(point, cellRadius + 1);
        if (nearestNode == null) return false;
        if (nearestNode.position.center.distanceTo(point) < getCorrectedMaxStartDistance()) return true;
        return false;
    }


    /**
     * Ignored once a path has started. The node centre is added with needsStart false, so it is
     * accepted even though refPoints is empty and even if it is close to a building.
     */
    public void start(PointYio point) {
        if (refPoints.size() > 0) return;
        if (!canStartFrom(point)) return;
        int cellRadius = (int) (getCorrectedMaxStartDistance() / roadsManager.matrix.cellSize);
        RoadNode nearestNode = roadsManager.matrix.findClosestNodeNearby(point, cellRadius + 1);
        add(nearestNode.position.center, false);
        add(point);
    }


    float getCorrectedMaxStartDistance() {
        return maxStartDistance * getObjectsLayer().gameController.cameraController.viewZoomLevel;
    }


    private void celebrate(RoadNode roadNode) {
        if (celebratedNodes.contains(roadNode)) return;
        getObjectsLayer().particlesManager.spawnCelebration(
                roadNode.position.center,
                25,
                1.5
        );
        celebratedNodes.add(roadNode);
    }


    public void add(PointYio point) {
        add(point, true);
    }


    /**
     * Checks run in this order: level bounds, an existing start, a possible tail cut, building
     * proximity, and the minimum spacing (human only), then both lists are rebuilt. Because
     * spacing is measured after the cut, it uses the new last point.
     */
    public void add(PointYio point, boolean needsStart) {
        if (!isInsideLevelBounds(point)) return;
        if (needsStart && refPoints.size() == 0) return;
        checkToCutTail(point);
        if (needsStart) {
            if (getBuildingsManager().isCloseToBuilding(point)) return;
        }
        PointYio lastRefPoint = getLastRefPoint();
        if (!aiMode && lastRefPoint != null && point.distanceTo(lastRefPoint) < defStep) return;
        playAdditionTickSound();
        addRefPointInternally(point);
        updateIntermediaryPoints();
        updateRpwPoints();
    }


    private void playAdditionTickSound() {
        if (!getObjectsLayer().factionsManager.isHuman(faction)) return;
        // Throttles the tick sound to at most one every 50 ms.
        if (System.currentTimeMillis() - lastTimeSoundPlayed < 50) return;
        SoundManager.playSound(SoundType.collision);
        lastTimeSoundPlayed = System.currentTimeMillis();
    }


    /**
     * Human only: a point within 0.7 defStep of an earlier ref point (not the last one) truncates
     * the path from there. With refs [A,B,C,D] and a point near B, cutTail(1) leaves [A], and add
     * then appends the new point.
     */
    private void checkToCutTail(PointYio point) {
        if (aiMode) return;
        if (refPoints.size() < 2) return;
        PointYio closestRefPoint = getClosestRefPoint(point);
        if (closestRefPoint == null) return;
        if (closestRefPoint == getLastRefPoint()) return;
        if (closestRefPoint.distanceTo(point) > defStep * 0.7) return;
        cutTail(refPoints.indexOf(closestRefPoint));
    }


    /**
     * Removes indices from index to the end, working backwards so the remaining indices stay
     * valid.
     */
    private void cutTail(int index) {
        for (int i = refPoints.size() - 1; i >= 0; i--) {
            if (i < index) {
                break;
            }
            PointYio refPoint = refPoints.get(i);
            poolPoints.add(refPoint);
            refPoints.remove(i);
        }
    }


    PointYio getClosestRefPoint(PointYio point) {
        PointYio bestPoint = null;
        float bestDistance = 0;
        for (PointYio refPoint : refPoints) {
            float distance = refPoint.distanceTo(point);
            if (bestPoint == null || distance < bestDistance) {
                bestPoint = refPoint;
                bestDistance = distance;
            }
        }
        return bestPoint;
    }


    PointYio getLastRefPoint() {
        if (refPoints.size() == 0) return null;
        return refPoints.get(refPoints.size() - 1);
    }


    /**
     * Copies the first ref point, then appends each segment in turn. It stops at the first segment
     * that cannot be built, so later segments are left out.
     */
    private void updateIntermediaryPoints() {
        clearIntermediaryPoints();
        PointYio prevPoint = null;
        for (PointYio refPoint : refPoints) {
            if (prevPoint == null) {
                addIntermediaryPoint(refPoint);
            } else {
                if (!makeIntermediaryChain(prevPoint, refPoint)) {
                    return;
                }
            }
            prevPoint = refPoint;
        }
    }


    /**
     * Walks from b toward a in steps of 0.99 defStep while more than half a step from a, so b is
     * included and a (already added) is not. With defStep 0.04 and a distance of 0.1, points fall
     * at 0, 0.0396 and 0.0792 from b; the next would be 0.0188 beyond a, so the loop ends. The
     * points are added in reverse, running from a toward b.
     */
    private boolean makeIntermediaryChain(PointYio a, PointYio b) {
        double angle = b.angleTo(a);
        clearTempList();
        tempPoint.setBy(b);
        while (tempPoint.distanceTo(a) > defStep * 0.5f) {
            PointYio clone = poolPoints.getNext();
            clone.setBy(tempPoint);
            tempList.add(clone);
            tempPoint.relocateRadial(defStep * 0.99f, angle);
        }
        // now tempList has intermediary points between a and b
        if (doesTempListIntersectWithBuildings()) {
            return tryToBypassBuildings(a, b);
        }
        for (int i = tempList.size() - 1; i >= 0; i--) {
            addIntermediaryPoint(tempList.get(i));
        }
        return true;
    }


    /**
     * Greedy walk from a toward b with a budget of twice the straight-line step count: a distance
     * of 0.2 with defStep 0.04 allows 10 steps. Each step takes the first acceptable probe angle,
     * and the walk gives up if it must turn more than 90° away from b. It succeeds only if it ends
     * within defStep of b, and b itself is appended only if it is walkable and clear of buildings.
     */
    private boolean tryToBypassBuildings(PointYio a, PointYio b) {
        int maxSteps = (int) (a.distanceTo(b) * 2 / defStep);
        PointYio curPoint = poolPoints.getNext();
        curPoint.setBy(a);
        clearTempList();
        for (int i = 0; i < maxSteps; i++) {
            double targetAngle = curPoint.angleTo(b);
            double desiredAngle = probe(curPoint, targetAngle);
            double differenceToTarget = Yio.distanceBetweenAngles(targetAngle, desiredAngle);
            if (differenceToTarget > Math.PI / 2) break;
            curPoint.relocateRadial(defStep, desiredAngle);
            tempList.add(curPoint);
            if (curPoint.distanceTo(b) < defStep) break;
            tempPoint.setBy(curPoint);
            curPoint = poolPoints.getNext();
            // A fresh pool point is used for each step so the entries in tempList stay distinct
            // objects.
            curPoint.setBy(tempPoint);
        }
        if (tempList.size() == 0) return false;
        if (tempList.get(tempList.size() - 1).distanceTo(b) > defStep) return false;
        if (isWalkable(b)) {
            if (!getBuildingsManager().isCloseToBuilding(b)) {
                PointYio clone = poolPoints.getNext();
                clone.setBy(b);
                tempList.add(clone);
            }
        }
        for (PointYio point : tempList) {
            addIntermediaryPoint(point);
        }
        return true;
    }


    /**
     * If no offset works, it returns the reverse direction, which is π from the target, so the
     * bypass loop stops.
     */
    double probe(PointYio curPoint, double targetAngle) {
        for (double probeAngle : probeAngles) {
            tempPoint.setBy(curPoint);
            tempPoint.relocateRadial(defStep, targetAngle + probeAngle);
            if (!isWalkable(tempPoint)) continue;
            if (getBuildingsManager().isCloseToBuilding(tempPoint)) continue;
            return targetAngle + probeAngle;
        }
        return targetAngle + Math.PI; // opposite angle
    }


    boolean doesTempListIntersectWithBuildings() {
        for (PointYio point : tempList) {
            if (getBuildingsManager().isCloseToBuilding(point)) return true;
        }
        return false;
    }


    private BuildingsManager getBuildingsManager() {
        return getObjectsLayer().buildingsManager;
    }


    private void clearTempList() {
        for (PointYio point : tempList) {
            poolPoints.add(point);
        }
        tempList.clear();
    }


    private void clearIntermediaryPoints() {
        for (PointYio point : intermediaryPoints) {
            poolPoints.add(point);
        }
        intermediaryPoints.clear();
    }


    /**
     * For each intermediary point, a walkable point becomes an RpwPoint, snapped to the nearest
     * node within one cell when shouldMagnetize allows. The first unwalkable point plays the
     * forbidden sound (unless the obstacle jump is moving), marks the obstacle and ends the loop,
     * so rpwPoints covers only the walkable prefix.
     */
    private void updateRpwPoints() {
        poolRpw.clearExternalList();
        for (PointYio intermediaryPoint : intermediaryPoints) {
            if (isWalkable(intermediaryPoint)) {
                RoadNode nearestNode = roadsManager.matrix.findClosestNodeNearby(intermediaryPoint, 1);
                RpwPoint rpwPoint = poolRpw.getFreshObject();
                rpwPoint.point.setBy(intermediaryPoint);
                if (shouldMagnetize(intermediaryPoint, nearestNode)) {
                    rpwPoint.point.setBy(nearestNode.position.center);
                    rpwPoint.node = nearestNode;
                    celebrate(rpwPoint.node);
                }
            } else {
                if (!TouchMode.tmBuildRoads.jumpEngineObstacle.needsToMove) {
                    SoundManager.playSoundDirectly(SoundType.forbidden);
                    // Pushes the timestamp so a tick sound within the next 50 ms stays silent.
                    lastTimeSoundPlayed = System.currentTimeMillis(); // to ignore tick sound
                }
                TouchMode.tmBuildRoads.indicateObstacle(intermediaryPoint);
                break;
            }
        }
        // Eight averaging passes; each one pulls unsnapped points further toward a straight line.
        for (int i = 0; i < 8; i++) {
            increaseSmoothness();
        }
    }


    private void decreaseSmoothness() {
        for (int i = 1; i < rpwPoints.size() - 1; i++) {
            if (i % 8 == 0) continue;
            RpwPoint rpwPoint1 = rpwPoints.get(i - 1);
            RpwPoint rpwPoint2 = rpwPoints.get(i);
            RpwPoint rpwPoint3 = rpwPoints.get(i + 1);
            if (rpwPoint2.node != null) continue;
            tempPoint.set(
                    (rpwPoint1.point.x + rpwPoint3.point.x) / 2,
                    (rpwPoint1.point.y + rpwPoint3.point.y) / 2
            );
            if (!isWalkable(tempPoint)) continue;
            rpwPoint2.point.setBy(tempPoint);
        }
    }


    /**
     * Snaps only within defStep (defStep / 3 for the AI) and only to a node not already used by an
     * earlier point, so each node appears at most once in the path.
     */
    private boolean shouldMagnetize(PointYio point, RoadNode node) {
        if (node == null) return false;
        if (node.position.center.distanceTo(point) > defStep) return false;
        if (aiMode && node.position.center.distanceTo(point) > defStep / 3) return false;
        if (isMagnetizedTo(node)) return false;
        return true;
    }


    boolean isMagnetizedTo(RoadNode roadNode) {
        for (RpwPoint rpwPoint : rpwPoints) {
            if (rpwPoint.node == roadNode) return true;
        }
        return false;
    }


    /**
     * Moves each unsnapped interior point to the midpoint of its neighbours if that spot is
     * walkable. Points are updated in place, so later points see predecessors that have already
     * moved. Endpoints and snapped points stay fixed. For example, (0,0),(1,1),(2,0) moves the
     * middle point to (1,0).
     */
    private void increaseSmoothness() {
        for (int i = 1; i < rpwPoints.size() - 1; i++) {
            RpwPoint rpwPoint1 = rpwPoints.get(i - 1);
            RpwPoint rpwPoint2 = rpwPoints.get(i);
            RpwPoint rpwPoint3 = rpwPoints.get(i + 1);
            if (rpwPoint2.node != null) continue;
            tempPoint.set(
                    (rpwPoint1.point.x + rpwPoint3.point.x) / 2,
                    (rpwPoint1.point.y + rpwPoint3.point.y) / 2
            );
            if (!isWalkable(tempPoint)) continue;
            rpwPoint2.point.setBy(tempPoint);
        }
    }


    boolean isInsideLevelBounds(PointYio point) {
        return getObjectsLayer().gameController.sizeManager.levelBounds.isPointInside(point);
    }


    /**
     * A point must be within the faction's reach, inside a domain that allows construction, and
     * free of natural obstacles.
     */
    boolean isWalkable(PointYio point) {
        ObjectsLayer objectsLayer = getObjectsLayer();
        if (objectsLayer.reachManager.isOutOfReach(faction, point)) return false;
        if (!objectsLayer.domainManager.isConstructionAllowed(faction, point)) return false;
        return objectsLayer.naturalObstaclesManager.isWalkable(point);
    }


    private ObjectsLayer getObjectsLayer() {
        return roadsManager.objectsLayer;
    }


    private void addIntermediaryPoint(PointYio pointYio) {
        PointYio point = poolPoints.getNext();
        point.setBy(pointYio);
        intermediaryPoints.add(point);
    }


    private void addRefPointInternally(PointYio pointYio) {
        PointYio point = poolPoints.getNext();
        point.setBy(pointYio);
        refPoints.add(point);
    }


    /**
     * Snapped points reuse existing nodes and cost nothing. Each other point costs the bridge
     * price if it lies in water, otherwise the normal price, regardless of the type later passed
     * to flush.
     */
    public int getPrice() {
        WaterMatrix waterMatrix = getObjectsLayer().riversManager.waterMatrix;
        int sum = 0;
        for (RpwPoint rpwPoint : rpwPoints) {
            if (rpwPoint.node != null) continue;
            RoadType roadType = RoadType.normal;
            if (waterMatrix.isInCollision(rpwPoint.point)) {
                roadType = RoadType.bridge;
            }
            sum += getObjectsLayer().priceManager.getRoadCost(roadType);
        }
        return sum;
    }


    /**
     * If the path does not already end on a node, it snaps the end to an existing node within
     * finishMagnetDistance by adding that node's centre. This extra point still passes through
     * add's checks, including the minimum spacing.
     */
    public void finish(PointYio point) {
        add(point);
        if (disableMagnetOnFinish) return;
        if (rpwPoints.size() == 0) return;
        if (rpwPoints.get(rpwPoints.size() - 1).node != null) return;
        int cellRadius = (int) (finishMagnetDistance / roadsManager.matrix.cellSize);
        RoadNode nearestNode = roadsManager.matrix.findClosestNodeNearby(point, cellRadius + 1);
        if (nearestNode == null) return;
        if (nearestNode.position.center.distanceTo(point) > finishMagnetDistance) return;
        add(nearestNode.position.center);
    }


    /**
     * Each call with true divides the magnet distance by 10 again. It also disables tail cutting
     * and the minimum spacing in add.
     */
    public void setAiMode(boolean aiMode) {
        this.aiMode = aiMode;
        if (aiMode) {
            finishMagnetDistance /= 10;
        }
    }


    public void setDisableMagnetOnFinish(boolean disableMagnetOnFinish) {
        this.disableMagnetOnFinish = disableMagnetOnFinish;
    }


    /**
     * The cost is computed before clear empties rpwPoints; reversing these steps would charge
     * nothing.
     */
    public void flush(RoadType roadType) {
        roadsManager.addNodes(rpwPoints, faction, roadType);
        subtractConstructionCost();
        clear();
    }


    private void subtractConstructionCost() {
        ObjectsLayer objectsLayer = getObjectsLayer();
        CityData cityData = objectsLayer.factionsManager.getCityData(faction);
        int price = getPrice();
        cityData.subtractMoney(price);
        objectsLayer.expensesManager.onMoneySpent(faction, ExpenseType.construction, price);
    }

}
