/*
 * Finds free building-graph nodes for placing several buildings of one type around a start node.
 * findMultipleNodesInBatch sets the search state and runs a wave that expands in random order over
 * walkable, non-border nodes within half the UI width of the start. A reached node is accepted if
 * it is unoccupied, not water, far enough from roads and, when asked, close enough to a road. Each
 * accepted node tags its surrounding area occupied. The wave stops once the requested count is
 * reached.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.WaveWorker;
import yio.tro.meow.stuff.CircleYio;

public class BmEmptyNodeFinder {

    BuildingsManager buildingsManager;
    WaveWorker wave;
    BmNode startNode;
    int targetSize;
    BType bType;
    ArrayList<BmNode> resultNodes;
    CircleYio tempCircle;
    float maxAllowedDistance;
    boolean requireRoadProximity;


    public BmEmptyNodeFinder(BuildingsManager buildingsManager) {
        this.buildingsManager = buildingsManager;
        bType = null;
        resultNodes = new ArrayList<>();
        tempCircle = new CircleYio();
        // Limit on the distance from the start node, checked when a node is entered.
        maxAllowedDistance = 0.5f * Yio.uiFrame.width;
        initWaves();
    }


    private void initWaves() {
        wave = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode nextNode, AbstractNode currentNode) {
                // Once the batch is full, no further nodes are entered.
                if (resultNodes.size() == targetSize) return false;

                BmNode bmNode = (BmNode) nextNode;

                if (!bmNode.isWalkable()) return false;

                if (bmNode.perimeter) return false;

                if (startNode.position.fastDistanceTo(bmNode.position) > maxAllowedDistance) return false;

                return true;
            }


            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return buildingsManager.graph.nodes;
            }


            @Override
            protected boolean onNodeReached(AbstractNode nextNode, AbstractNode previousNode) {
                if (resultNodes.size() == targetSize) return true;

                BmNode nextBmNode = (BmNode) nextNode;

                if (nextBmNode.occupied) return true;

                if (nextBmNode.obstacleType == ObstacleType.water) return true;

                if (!isFarEnoughFromRoads(nextBmNode)) return true;

                if (requireRoadProximity) {
                    if (!isCloseEnoughToRoads(nextBmNode)) return true;
                }

                addNodeToResultList(nextBmNode);

                if (resultNodes.size() == targetSize) {
                    stop();
                    return false;
                }

                return true;
            }


            // Expands a random node from the propagation list, so repeated calls spread their
            // results differently. Returns null when the list is empty.
            @Override
            protected AbstractNode pickNodeToExpand() {
                if (propagationList.size() == 0) return null;

                return propagationList.get(YioGdxGame.random.nextInt(propagationList.size()));
            }
        };
    }


    /**
     * Tagging at once makes the occupied check reject nodes inside this building's area for the
     * rest of the batch.
     */
    private void addNodeToResultList(BmNode nextBmNode) {
        resultNodes.add(nextBmNode);
        buildingsManager.graph.tagNearbyAreaAsOccupied(nextBmNode, bType);
    }


    /**
     * Returns the finder's own resultNodes list, which the next call clears. It holds fewer than
     * amount nodes when the wave runs out of nodes to reach.
     */
    ArrayList<BmNode> findMultipleNodesInBatch(BmNode startBmNode, BType bType, int amount, boolean roadProximityNeeded) {
        startNode = startBmNode;
        this.bType = bType;
        requireRoadProximity = roadProximityNeeded;

        resultNodes.clear();
        targetSize = amount;

        wave.apply(startBmNode);

        return resultNodes;
    }


    /**
     * Obstacle nodes never count as near a road. For storage the probe circle shrinks to 0.6 of
     * the collision radius, so a radius of 1.0 becomes 0.6 before the check with a factor of 1.5.
     */
    boolean isCloseEnoughToRoads(BmNode bmNode) {
        if (bmNode.isObstacle()) return false;

        tempCircle.center.setBy(bmNode.position);
        tempCircle.radius = buildingsManager.getCollisionRadius(bType);

        if (bType == BType.storage) {
            tempCircle.radius *= 0.6f;
        }

        return buildingsManager.objectsLayer.roadsManager.matrix.isCloseEnoughToRoads(tempCircle, 1.5f);
    }


    /**
     * Uses the full collision radius, with no storage shrink.
     */
    boolean isFarEnoughFromRoads(BmNode bmNode) {
        tempCircle.center.setBy(bmNode.position);
        tempCircle.radius = buildingsManager.getCollisionRadius(bType);

        return buildingsManager.objectsLayer.roadsManager.matrix.isFarEnoughFromRoads(tempCircle);
    }

}
