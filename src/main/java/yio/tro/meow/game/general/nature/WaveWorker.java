/*
 * Runs a flood fill over a graph of AbstractNode objects. Subclasses supply every node, so flags
 * can be reset, and a condition for stepping from one node to the next. Each node is flagged when
 * queued, so it is reached at most once per apply. onNodeReached either collects nodes into the
 * caller's target list or is overridden, and returning false ends the wave. Without a magnet node
 * the oldest queued node expands first, giving breadth-first order; with one, the queued node
 * nearest the magnet expands first. The magnet is cleared after each run.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.stuff.PointYio;

public abstract class WaveWorker {

    protected ArrayList<AbstractNode> propagationList;
    ArrayList<AbstractNode> targetList;
    AbstractNode magnetNode;


    public WaveWorker() {
        propagationList = new ArrayList<>();
        targetList = null;
        magnetNode = null;
    }


    /**
     * Returning true continues and false stops. With no target list, the default only prints a
     * notice and continues.
     */
    protected boolean onNodeReached(AbstractNode node, AbstractNode previousNode) {
        if (targetList == null) {
            System.out.println("WaveWorker.onNodeReached: should override this method");
            return true;
            // return false means 'stop'
            // return true means 'do nothing'
        }

        targetList.add(node);
        return true;
    }


    protected abstract ArrayList<? extends AbstractNode> getNodes();


    protected abstract boolean condition(AbstractNode nextNode, AbstractNode currentNode);


    public void apply(AbstractNode baseNode) {
        apply(baseNode, null);
    }


    /**
     * The caller's target list is cleared before use. Only nodes returned by getNodes have their
     * flags reset, so any other node keeps its flag from an earlier run.
     */
    public void apply(AbstractNode baseNode, ArrayList<AbstractNode> targetList) {
        this.targetList = targetList;

        if (targetList != null) {
            targetList.clear();
        }

        resetFlags();
        propagationList.clear();
        addToList(baseNode);
        // The base node is reported with a null previous node before any expansion.
        onNodeReached(baseNode, null);

        while (propagationList.size() > 0) {
            AbstractNode curNode = pickNodeToExpand();
            // Removal by object costs a linear search; the node's flag stays set, so it is never
            // queued again.
            propagationList.remove(curNode);
            ArrayList<? extends AbstractNode> adjacentNodes = curNode.getAdjacentNodes();

            for (int i = 0; i < adjacentNodes.size(); i++) {
                AbstractNode node = adjacentNodes.get(i);
                if (!isAdjacentNodeValid(node)) continue;
                if (!condition(node, curNode)) continue;

                addToList(node);
                boolean go = onNodeReached(node, curNode);
                if (!go) {
                    // Clearing the queue and breaking out of the neighbour loop ends the outer
                    // while loop at once.
                    stop();
                    break;
                }
            }
        }

        // The magnet applies to one run only, so setMagnetNode must be called before each apply
        // that needs it.
        magnetNode = null;
    }


    protected AbstractNode pickNodeToExpand() {
        if (magnetNode != null) {
            return findClosestNode(propagationList, magnetNode.position.center);
        } else {
            return propagationList.get(0);
        }
    }


    /**
     * Keeps the first node on ties in distance; returns null only for an empty list.
     */
    private AbstractNode findClosestNode(ArrayList<AbstractNode> nodes, PointYio point) {
        AbstractNode result = null;
        float len = 0;

        for (AbstractNode node : nodes) {
            float curLen = node.position.center.distanceTo(point);

            if (result == null || curLen < len) {
                result = node;
                len = curLen;
            }
        }

        return result;
    }


    protected void stop() {
        propagationList.clear();
    }


    private boolean isAdjacentNodeValid(AbstractNode node) {
        return !node.waveFlag;
    }


    private void addToList(AbstractNode node) {
        node.waveFlag = true;
        propagationList.add(node);
    }


    private void resetFlags() {
        ArrayList<? extends AbstractNode> allNodes = getNodes();
        for (int i = 0; i < allNodes.size(); i++) {
            allNodes.get(i).waveFlag = false;
        }
    }


    public void setMagnetNode(AbstractNode magnetNode) {
        this.magnetNode = magnetNode;
    }
}
