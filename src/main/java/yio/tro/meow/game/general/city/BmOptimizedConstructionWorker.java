/*
 * Places buildings of one type around a spawn point, up to targetQuantity of them. apply runs its
 * steps in a fixed order. It bumps operationId, centres a search frame on the spawn point, stamps
 * the nearby grid nodes with that id and clears their occupied flags, then flags nodes near
 * existing buildings. After that it spreads a random-order wave from the nearest free node. Each
 * node the wave accepts goes into resultList and flags its own surroundings, which keeps later
 * picks a collision radius apart. Finally a building is spawned on each accepted node.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;
import yio.tro.meow.stuff.posmap.PmLooper;
import yio.tro.meow.stuff.posmap.PmSectorIndex;

public class BmOptimizedConstructionWorker {

    BuildingsManager buildingsManager;
    /**
     * Search area around the spawn point, with a radius of a tenth of the UI frame width.
     */
    CircleYio frame;
    /**
     * Incremented on each apply. The wave can only enter nodes that carry the current value, which
     * limits it to the prepared area and visits each node once.
     */
    int operationId;
    PointYio spawnPosition;
    int faction;
    BType bType;
    int targetQuantity;
    PmSectorIndex pmSectorIndex;
    ArrayList<BmNode> propagationList;
    private float collisionRadius;
    private boolean requireRoadProximity;
    CircleYio tempCircle;
    PmLooper loopResetBmNodes, loopNearbyBuildings, loopTagOccupied;
    PointYio refPoint;
    ArrayList<BmNode> resultList;


    public BmOptimizedConstructionWorker(BuildingsManager buildingsManager) {
        this.buildingsManager = buildingsManager;

        frame = new CircleYio();
        operationId = 0;
        pmSectorIndex = new PmSectorIndex();
        propagationList = new ArrayList<>();
        spawnPosition = new PointYio();
        tempCircle = new CircleYio();
        resultList = new ArrayList<>();
        refPoint = new PointYio();

        initLoopers();
    }


    private void initLoopers() {
        // Marks each node in the scanned sectors as part of this operation and clears its occupied
        // flag, so flags from earlier runs do not leak in.
        loopResetBmNodes = new PmLooper<BmOptimizedConstructionWorker>(this, 1) {
            @Override
            public void process(ArrayList<AbstractPmObjectYio> list) {
                for (int i = 0; i < list.size(); i++) {
                    BmNode bmNode = (BmNode) list.get(i);
                    bmNode.operationId = operationId;
                    bmNode.occupied = false;
                }
            }
        };

        loopNearbyBuildings = new PmLooper<BmOptimizedConstructionWorker>(this, 1) {
            @Override
            public void process(ArrayList<AbstractPmObjectYio> list) {
                for (int i = 0; i < list.size(); i++) {
                    Building building = (Building) list.get(i);
                    tagNearbyNodes(building.position.center);
                }
            }
        };

        // Flags unflagged nodes that lie within collisionRadius of refPoint.
        loopTagOccupied = new PmLooper<BmOptimizedConstructionWorker>(this, 1) {
            @Override
            public void process(ArrayList<AbstractPmObjectYio> list) {
                for (int i = 0; i < list.size(); i++) {
                    BmNode bmNode = (BmNode) list.get(i);
                    if (bmNode.occupied) continue;
                    if (bmNode.position.distanceTo(refPoint) > collisionRadius) continue;

                    bmNode.occupied = true;
                }
            }
        };

    }


    void tagNearbyNodes(PointYio position) {
        refPoint.setBy(position);

        // Uses the same offset rule as the graph: a collision radius of 1.4 sectors gives (int)
        // 2.4 = 2 sectors each way. The offset is left as set.
        int thr = (int) (collisionRadius / getGraph().sectorSize + 1);
        loopTagOccupied.setOffset(thr);
        loopTagOccupied.apply(getGraph().posMap, refPoint);
    }


    private BmGraph getGraph() {
        return buildingsManager.graph;
    }


    void apply(int faction, PointYio spawnPosition, BType bType, int targetQuantity, boolean canBeUnderwater) {
        this.faction = faction;
        this.spawnPosition.setBy(spawnPosition);
        this.bType = bType;
        this.targetQuantity = targetQuantity;
        operationId++;
        collisionRadius = buildingsManager.getCollisionRadius(bType);
        requireRoadProximity = BTraits.isRoadProximityGuaranteed(bType);
        resultList.clear();

        updateFrame();
        // Order matters here. Nodes are reset before buildings flag them, and the flags must be in
        // place before the start node is chosen and the wave runs.
        prepareBmNodes();
        tagOccupiedNodes();

        BmNode startNode = findStartNode();
        launchWave(startNode);

        if (resultList.size() == 0) return;

        for (BmNode bmNode : resultList) {
            buildingsManager.spawnBuilding(bmNode, bType, faction, canBeUnderwater);
        }
    }


    /**
     * Random-order flood fill. A random queued node is taken out, and each neighbour it can enter
     * is queued and tested. The count is checked after each neighbour is reached, and the wave
     * returns once resultList size equals targetQuantity; otherwise it runs until the queue is
     * empty. Without a root node nothing is found.
     */
    void launchWave(BmNode rootNode) {
        propagationList.clear();
        if (rootNode == null) return;

        addToPropagationList(rootNode);
        onNodeReached(rootNode, null);

        while (propagationList.size() > 0) {
            BmNode bestNode = getRandomNodeFromPropagationList();
            propagationList.remove(bestNode);

            for (int i = 0; i < bestNode.adjacentNodes.size(); i++) {
                BmNode adjacentNode = bestNode.adjacentNodes.get(i);
                if (!canPropagateTo(adjacentNode, bestNode)) continue;

                addToPropagationList(adjacentNode);
                onNodeReached(adjacentNode, bestNode);

                if (resultList.size() == targetQuantity) return;
            }
        }
    }


    /**
     * Rejected nodes still spread the wave, because canPropagateTo does not check these
     * conditions. An accepted node flags the nodes within collisionRadius so later picks keep
     * their distance.
     */
    private void onNodeReached(BmNode bmNode, BmNode previousNode) {
        if (bmNode.occupied) return;
        if (bmNode.obstacleType == ObstacleType.water) return;
        if (!isFarEnoughFromRoads(bmNode)) return;
        if (requireRoadProximity && !isCloseEnoughToRoads(bmNode)) return;

        resultList.add(bmNode);
        tagNearbyNodes(bmNode.position);
    }


    /**
     * Storage buildings test a circle of 0.6 times the collision radius. The factor 1.5 is passed
     * to the road matrix along with the circle.
     */
    boolean isCloseEnoughToRoads(BmNode bmNode) {
        if (bmNode.isObstacle()) return false;

        tempCircle.center.setBy(bmNode.position);
        tempCircle.radius = collisionRadius;
        if (bType == BType.storage) tempCircle.radius *= 0.6f;
        return buildingsManager.objectsLayer.roadsManager.matrix.isCloseEnoughToRoads(
                tempCircle, 1.5f
        );
    }


    boolean isFarEnoughFromRoads(BmNode bmNode) {
        tempCircle.center.setBy(bmNode.position);
        tempCircle.radius = collisionRadius;
        return buildingsManager.objectsLayer.roadsManager.matrix.isFarEnoughFromRoads(
                tempCircle
        );
    }


    boolean canPropagateTo(BmNode bmNode, BmNode previousNode) {
        // A value of -1 means the node is already queued. Any other stale value means the node
        // lies outside the prepared frame.
        if (bmNode.operationId != operationId) return false;
        if (!bmNode.isWalkable()) return false;
        if (bmNode.perimeter) return false;
        return true;
    }


    private BmNode getRandomNodeFromPropagationList() {
        return propagationList.get(YioGdxGame.random.nextInt(propagationList.size()));
    }


    private void addToPropagationList(BmNode bmNode) {
        bmNode.operationId = -1;
        propagationList.add(bmNode);
    }


    /**
     * Scans the posMap sectors around the spawn point that cover the frame radius. Returns the
     * closest node that is neither perimeter nor obstacle, or null if those sectors hold none.
     */
    BmNode findStartNode() {
        pmSectorIndex.updateByPoint(getGraph().posMap, spawnPosition);
        int thr = (int) (frame.radius / getGraph().sectorSize + 1);
        BmNode bestNode = null;
        float bestValue = 0;

        for (int i = pmSectorIndex.x - thr; i <= pmSectorIndex.x + thr; i++) {
            for (int j = pmSectorIndex.y - thr; j <= pmSectorIndex.y + thr; j++) {
                ArrayList<AbstractPmObjectYio> sector = getGraph().posMap.getSector(i, j);
                if (sector == null) continue;
                if (sector.size() == 0) continue;

                for (int k = 0; k < sector.size(); k++) {
                    BmNode bmNode = (BmNode) sector.get(k);
                    if (bmNode.perimeter) continue;
                    if (bmNode.isObstacle()) continue;

                    float d = spawnPosition.distanceTo(bmNode.position);

                    if (bestNode == null || d < bestValue) {
                        bestNode = bmNode;
                        bestValue = d;
                    }
                }
            }
        }

        return bestNode;
    }


    private void tagOccupiedNodes() {
        // by buildings
        int thr = (int) ((frame.radius + collisionRadius) / buildingsManager.sectorSize + 1);
        loopNearbyBuildings.setOffset(thr);
        loopNearbyBuildings.apply(buildingsManager.posMap, frame.center);
    }


    private void prepareBmNodes() {
        int thr = (int) (frame.radius / getGraph().sectorSize + 1);
        loopResetBmNodes.setOffset(thr);
        loopResetBmNodes.apply(getGraph().posMap, frame.center);
    }


    private void updateFrame() {
        frame.center.setBy(spawnPosition);
        frame.radius = Yio.uiFrame.width * 0.1f;
    }

}
