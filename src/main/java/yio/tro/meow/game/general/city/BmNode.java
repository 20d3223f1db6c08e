/*
 * One cell of the construction grid, holding its position, two-way neighbour links, perimeter,
 * obstacle and occupied flags, and an operationId scratch value used by construction searches.
 * Instances are pooled, so reset returns every field to its default before reuse.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class BmNode extends AbstractNode implements ReusableYio {

    BmGraph graph;
    public int id;
    public PointYio position = new PointYio();
    public ArrayList<BmNode> adjacentNodes = new ArrayList<>();
    public boolean perimeter;
    public ObstacleType obstacleType;
    public boolean occupied;
    /**
     * Stamp set by the construction worker. A node whose value matches the worker's current
     * operation may still be reached, and -1 means it is already queued.
     */
    public int operationId;


    public BmNode() {
        reset();
    }


    void set(BmGraph graph) {
        this.graph = graph;
    }


    @Override
    public void reset() {
        graph = null;
        id = -1;
        position.reset();
        adjacentNodes.clear();
        perimeter = false;
        obstacleType = ObstacleType.empty;
        occupied = false;
        operationId = -1;
    }


    void spawn(int id, PointYio position) {
        this.id = id;
        this.position.setBy(position);
    }


    void linkTo(BmNode bmNode) {
        adjacentNodes.add(bmNode);
        bmNode.adjacentNodes.add(this);
    }


    boolean isLinkedTo(BmNode bmNode) {
        return adjacentNodes.contains(bmNode);
    }


    /**
     * Water is walkable but still counts as an obstacle. Searches may cross it, while start-node
     * picks and construction skip it.
     */
    public boolean isWalkable() {
        return obstacleType == ObstacleType.empty || obstacleType == ObstacleType.water;
    }


    public boolean isObstacle() {
        return obstacleType != ObstacleType.empty;
    }


    public boolean isCurrentlyVisible() {
        return graph.buildingsManager.objectsLayer.gameController.cameraController.isPointInViewFrame(position, 0);
    }


    void onAdjacentNodeRemoved(BmNode bmNode) {
        adjacentNodes.remove(bmNode);
    }


    /**
     * Returns true as soon as any neighbour is free. A node with no neighbours returns false.
     */
    boolean hasNonObstacleAdjacentNode() {
        for (BmNode bmNode : adjacentNodes) {
            if (bmNode.isObstacle()) continue;
            return true;
        }
        return false;
    }


    @Override
    public String toString() {
        return "[BmNode: " + id + "]";
    }


    @Override
    public ArrayList<? extends AbstractNode> getAdjacentNodes() {
        return adjacentNodes;
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position);
    }


    void dispose() {
        adjacentNodes.clear();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }

}
