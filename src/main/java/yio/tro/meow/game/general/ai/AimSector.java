/*
 * Holds a sector, an ordered chain of idea nodes running from one node through nodes that have
 * exactly two links. update() builds the chain from a starting pair and notes whether any node
 * sits on water. pave() hands the chain to a RoadPathWorker to lay a normal road. It then prunes
 * the ideas graph: it removes the internal nodes, cuts the direct link of a two-node chain and
 * drops a first node that has no links left. It also marks the last node as a start if it still
 * has links, or removes it if it has none and is a start.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.game.general.city.RoadPathWorker;
import yio.tro.meow.game.general.city.RoadType;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class AimSector implements ReusableYio {

    AiManager aiManager;
    public ArrayList<IdeaNode> list; // can contain junctions from both ends (edges of sector)
    PointYio tempPoint;
    boolean goesThroughWater;


    public AimSector(AiManager aiManager) {
        this.aiManager = aiManager;
        list = new ArrayList<>();
        tempPoint = new PointYio();
        goesThroughWater = false;
    }


    @Override
    public void reset() {
        list.clear();
        goesThroughWater = false;
    }


    /**
     * Throws IndexOutOfBoundsException on an empty list, as does getLastNode.
     */
    public IdeaNode getFirstNode() {
        return list.get(0);
    }


    public IdeaNode getLastNode() {
        return list.get(list.size() - 1);
    }


    /**
     * Runs after the removals in pave, so the adjacency count reflects the pruned graph.
     */
    void checkToTagLastNodeAsStart() {
        IdeaNode lastNode = getLastNode();

        if (lastNode.adjacentNodes.size() == 0) return;
        lastNode.cell.setStart(true);
    }


    /**
     * Removes the end node only when it has no links left and its cell is flagged as a start.
     */
    void checkToRemoveLastNode() {
        IdeaNode lastNode = getLastNode();

        if (lastNode.adjacentNodes.size() > 0) return;
        if (!lastNode.cell.start) return;

        aiManager.ideasGraph.removeNode(lastNode);
    }


    /**
     * The start flag is cleared after removal, which notifies the matrix through AimCell.setStart.
     */
    void checkToRemoveStartNode() {
        IdeaNode firstNode = getFirstNode();

        if (firstNode.adjacentNodes.size() > 0) return;

        aiManager.ideasGraph.removeNode(firstNode);

        firstNode.cell.setStart(false);
    }


    /**
     * A two-node chain has no internal nodes to remove, so the direct link between its ends is cut
     * explicitly.
     */
    void checkToUnlinkIfShort() {
        if (list.size() > 2) return;

        IdeaNode firstNode = getFirstNode();
        IdeaNode lastNode = list.get(1);
        firstNode.unlinkFrom(lastNode);
    }


    /**
     * Covers indices 1 to size - 2, so both endpoints stay in the graph.
     */
    void removeInternalNodes() {
        for (int i = 1; i < list.size() - 1; i++) {
            aiManager.ideasGraph.removeNode(list.get(i));
        }
    }


    /**
     * The check steps read adjacency sizes, so they must run after the internal nodes are removed
     * and the short link is cut.
     */
    void pave(RoadPathWorker pathWorker) {
        applyToPathWorker(pathWorker);
        removeInternalNodes();
        checkToUnlinkIfShort();
        checkToRemoveStartNode();
        checkToTagLastNodeAsStart();
        checkToRemoveLastNode();
    }


    /**
     * The path starts at the first node's position and passes through every internal node. It
     * finishes at the last node's position moved by relocateRadial by a third of the cell size,
     * along the angle from the pre-last node; a cell size of 30 gives an offset of 10.
     */
    void applyToPathWorker(RoadPathWorker pathWorker) {
        pathWorker.clear();
        pathWorker.start(getFirstNode().position);
        for (int i = 1; i < list.size() - 1; i++) {
            pathWorker.add(list.get(i).position);
        }
        IdeaNode lastNode = getLastNode();
        IdeaNode preLastNode = list.get(list.size() - 2);
        tempPoint.setBy(lastNode.position);
        double angle = preLastNode.position.angleTo(lastNode.position);
        tempPoint.relocateRadial(aiManager.ideasMatrix.cellSize / 3, angle);

        double distance = lastNode.position.distanceTo(preLastNode.position);
        // When the last two nodes are closer than 1.8 default steps (for example under 18 with
        // defStep 10), the magnet is disabled for this finish only. It is switched back off right
        // after, so later paths are not affected.
        if (distance < pathWorker.defStep * 1.8f) {
            pathWorker.setDisableMagnetOnFinish(true);
        }

        pathWorker.finish(tempPoint);
        pathWorker.setDisableMagnetOnFinish(false);
        pathWorker.flush(RoadType.normal);
    }


    /**
     * Walks forward while the current node has exactly two links, stopping at a junction or dead
     * end. It also stops when the walk comes back to `one`, so a closed ring cannot loop forever.
     */
    void update(IdeaNode one, IdeaNode two) {
        list.clear();
        goesThroughWater = false;
        list.add(one);
        list.add(two);

        if (one.cell.type == AimType.water || two.cell.type == AimType.water) {
            goesThroughWater = true;
        }

        IdeaNode previous = one;
        IdeaNode current = two;
        while (current.adjacentNodes.size() == 2) {
            IdeaNode next = findNextNodeAlongWay(current, previous);
            if (next == null) break;

            if (next == one) break;

            list.add(next);
            if (next.cell.type == AimType.water) {
                goesThroughWater = true;
            }
            previous = current;
            current = next;
        }
    }


    /**
     * Returns the first neighbour other than the node just visited, or null if there is none.
     */
    IdeaNode findNextNodeAlongWay(IdeaNode current, IdeaNode preCurrent) {
        for (int i = 0; i < current.adjacentNodes.size(); i++) {
            IdeaNode node = current.adjacentNodes.get(i);
            if (node == preCurrent) continue;
            return node;
        }
        return null;
    }


    /**
     * Returns -1 for an empty chain or a first node with no cell; otherwise uses the first node's
     * cell faction.
     */
    public int getFaction() {
        if (list.size() == 0) return -1;

        AimCell cell = getFirstNode().cell;
        if (cell == null) return -1;
        return cell.getFaction();
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        for (IdeaNode ideaNode : list) {
            builder.append(ideaNode.cell);
            builder.append(" ");
        }

        return "[AimSector: " + getFaction() + " " + builder + "]";
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }

}
