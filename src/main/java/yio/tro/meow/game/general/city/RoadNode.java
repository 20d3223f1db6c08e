/*
 * Represents one vertex of a faction's road graph and walks it through a timed lifecycle. spawn
 * sets the faction and optional parent, starts a freeze timer scaled by the node's order and a
 * plan timer, and registers the node with the manager. Each move call first advances the freeze
 * phase, which waits while the parent is still unbuilt; once freeze progress reaches 1 the manager
 * is told the node is unfrozen. After that, plan progress reaching 1 (or forceConstruction) marks
 * the node built and notifies the manager. Road type changes are pushed to every derivative link
 * and to the city ground manager, and encode writes the node as space-separated fields.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class RoadNode extends AbstractNode implements Encodeable {

    /**
     * Age limit for the spawn block, measured in the same units as
     * objectsLayer.timeSinceMatchStarted.
     */
    public static final int SPAWN_BLOCK_DELAY = 100;
    RoadsManager roadsManager;
    public ArrayList<RoadNode> adjacentNodes;
    public int id;
    public RoadType roadType;
    public boolean needsToBeShown;
    public ArrayList<RmLink> derivativeLinks;
    public FactorYio freezeFactor, planFactor;
    public int faction, walkValue, backupValue;
    /**
     * planMode and built change together in onBuilt, while frozen is cleared separately in
     * unfreeze.
     */
    boolean planMode, frozen, built;
    /**
     * Held only until unfreeze. While it is set and not yet built, moveFreezeProcess keeps this
     * node waiting.
     */
    RoadNode parentNode;
    public Building linkedBuilding;
    public boolean taggedByAi;
    public int spawnTime;


    public RoadNode(RoadsManager roadsManager) {
        this.roadsManager = roadsManager;
        adjacentNodes = new ArrayList<>();
        id = -1;
        roadType = RoadType.normal;
        needsToBeShown = false;
        derivativeLinks = new ArrayList<>();
        freezeFactor = new FactorYio();
        planFactor = new FactorYio();
        faction = -1;
        planMode = true;
        frozen = true;
        built = false;
        parentNode = null;
        walkValue = 0;
        linkedBuilding = null;
        taggedByAi = false;
        // Taken at construction rather than in spawn, and compared against the match clock by
        // isSpawnBlockActive.
        spawnTime = roadsManager.objectsLayer.timeSinceMatchStarted;
    }


    /**
     * Adds each node to the other's list so adjacency stays symmetric. Nothing checks for an
     * existing link, so linking the same pair twice stores each neighbour twice.
     */
    void linkTo(RoadNode n) {
        adjacentNodes.add(n);
        n.adjacentNodes.add(this);
        updateNeedsToBeShown();
        n.updateNeedsToBeShown();
    }


    /**
     * The freeze lasts order * unfreezeDelay milliseconds: with order 3 and a delay of 200 it
     * lasts 600 ms, so the nodes of one path unfreeze in sequence. The plan phase then lasts
     * unfreezeDelay. setRoadType runs after onNodeAdded and does nothing when the type is still
     * the default normal, so spawning a normal road sends no type-change notifications.
     */
    void spawn(int order, int faction, RoadType roadType, long unfreezeDelay, RoadNode parentNode) {
        this.faction = faction;
        this.parentNode = parentNode;
        freezeFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(order * unfreezeDelay));
        planFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(unfreezeDelay));
        roadsManager.onNodeAdded(this);
        setRoadType(roadType);
    }


    /**
     * Completes only the plan phase immediately; the freeze state and the parent wait are left
     * untouched.
     */
    void forceConstruction() {
        planFactor.setValue(1);
        onBuilt();
    }


    /**
     * Plan progress advances only on frames where moveFreezeProcess returns false.
     */
    void move() {
        if (moveFreezeProcess()) return;
        if (planFactor.move()) {
            if (planFactor.getProgress() == 1) {
                onBuilt();
            }
        }
    }


    /**
     * Returns true while the node must wait, meaning the parent is unbuilt or the freeze is still
     * running. Returns false when freezeFactor.move() reports nothing to advance. On the frame the
     * progress reaches 1, it unfreezes and lets the plan phase move in the same call.
     */
    private boolean moveFreezeProcess() {
        if (parentNode != null && !parentNode.built) return true;
        if (!freezeFactor.move()) return false;
        if (freezeFactor.getProgress() == 1) {
            unfreeze();
            return false;
        }
        return true;
    }


    public boolean isFrozen() {
        return frozen;
    }


    /**
     * Dropping the parent stops any further waiting on it and makes getParentNodeId report -1.
     */
    private void unfreeze() {
        frozen = false;
        roadsManager.onUnfrozen(this);
        parentNode = null;
    }


    public boolean isInPlanMode() {
        return planMode;
    }


    private void onBuilt() {
        planMode = false;
        built = true;
        roadsManager.onBuilt(this);
    }


    private void updateNeedsToBeShown() {
        needsToBeShown = false;
    }


    public boolean isLinkedTo(RoadNode roadNode) {
        return adjacentNodes.contains(roadNode);
    }


    /**
     * Linear scan that keeps the first node among equal distances. Returns null when the node has
     * no neighbours.
     */
    public RoadNode findClosestAdjacentNode(PointYio point) {
        float minDistance = 0;
        RoadNode bestResult = null;
        for (RoadNode adjacentNode : adjacentNodes) {
            float distance = adjacentNode.position.center.distanceTo(point);
            if (bestResult == null || distance < minDistance) {
                bestResult = adjacentNode;
                minDistance = distance;
            }
        }
        return bestResult;
    }


    public void onLinkCreated(RmLink rmLink) {
        derivativeLinks.add(rmLink);
    }


    /**
     * A bridge type is permanent: once set, no other type replaces it. Setting the current type
     * again triggers no notifications.
     */
    public void setRoadType(RoadType roadType) {
        if (this.roadType == roadType) return;
        if (this.roadType == RoadType.bridge) return;
        RoadType oldRoadType = this.roadType;
        this.roadType = roadType;
        onRoadTypeChanged(oldRoadType);
    }


    private void onRoadTypeChanged(RoadType oldRoadType) {
        for (RmLink derivativeLink : derivativeLinks) {
            derivativeLink.updateRoadType();
        }
        roadsManager.objectsLayer.cityGroundManager.onRoadTypeChanged(oldRoadType, this);
    }


    public float getRoadThickness() {
        return RoadsManager.getThickness(roadType);
    }


    @Override
    public ArrayList<? extends AbstractNode> getAdjacentNodes() {
        return adjacentNodes;
    }


    /**
     * True only for a node with exactly two neighbours, of which exactly one is a bridge.
     */
    public boolean isOnEdgeOfBridge() {
        if (adjacentNodes.size() != 2) return false;
        RoadNode a = adjacentNodes.get(0);
        RoadNode b = adjacentNodes.get(1);
        if (a.roadType == RoadType.bridge && b.roadType != RoadType.bridge) return true;
        if (a.roadType != RoadType.bridge && b.roadType == RoadType.bridge) return true;
        return false;
    }


    public RoadNode getAdjacentBridgeNode() {
        for (RoadNode adjacentNode : adjacentNodes) {
            if (adjacentNode.roadType == RoadType.bridge) return adjacentNode;
        }
        return null;
    }


    /**
     * Active only for a non-footpath dead end (exactly one neighbour) while its age is at most
     * SPAWN_BLOCK_DELAY. With spawnTime 40, the block is still active at time 140 (age 100) and
     * inactive at 141.
     */
    public boolean isSpawnBlockActive() {
        if (roadType == RoadType.footpath) return false;
        if (adjacentNodes.size() != 1) return false;
        int roadsAge = roadsManager.objectsLayer.timeSinceMatchStarted - spawnTime;
        return roadsAge <= SPAWN_BLOCK_DELAY;
    }


    /**
     * Requires at least one neighbour, which isSpawnBlockActive guarantees. Gives the angle from
     * that neighbour toward this node, i.e. the direction the dead end points.
     */
    public double getSpawnBlockAngle() {
        return adjacentNodes.get(0).position.center.angleTo(position.center);
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position.center);
    }


    @Override
    public String toString() {
        return "[RoadNode: " + id + "]";
    }


    int getParentNodeId() {
        if (parentNode == null) return -1;
        return parentNode.id;
    }


    /**
     * Writes id, road type name, faction, built, walkValue, parent id or -1, and x and y rounded
     * to two digits. spawnTime is appended only while the spawn block is active, so a record has
     * eight or nine tokens and always ends with a space.
     */
    @Override
    public String encode() {
        String spawnBlockSuffix = "";
        if (isSpawnBlockActive()) {
            spawnBlockSuffix = spawnTime + " ";
        }
        return id + " " + roadType + " " + faction + " " + built + " " + walkValue + " " + getParentNodeId() + " "
                + Yio.roundUp(position.center.x, 2) + " " + Yio.roundUp(position.center.y, 2) + " "
                + spawnBlockSuffix;
    }

}
