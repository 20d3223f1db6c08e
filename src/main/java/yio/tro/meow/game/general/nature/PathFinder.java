/*
 * Finds a route between two nodes of a caller-supplied graph by spreading a wave from the start
 * node and recording in each reached node's algoPointer the node the wave came from. findWay
 * clears every pointer, runs the wave, then follows the pointers back from the target. The graph,
 * start and target are kept in fields that the wave reads, so one instance handles one search at a
 * time.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

public class PathFinder<T extends AbstractNode> {


    ArrayList<T> graph;
    WaveWorker waveWorker;
    T startNode = null;
    T targetNode = null;


    public PathFinder() {
        initWave();
    }


    private void initWave() {
        waveWorker = new WaveWorker() {
            @Override
            protected ArrayList<T> getNodes() {
                return graph;
            }


            @Override
            protected boolean onNodeReached(AbstractNode node, AbstractNode previousNode) {
                // The start node gets no pointer, which is how the backward walk knows where to
                // end.
                if (previousNode == null) return true;
                node.algoPointer = previousNode;
                if (node == targetNode) {
                    stop();
                    return false;
                }
                return true;
            }


            @Override
            protected boolean condition(AbstractNode nextNode, AbstractNode currentNode) {
                // The wave keeps going only until the target has been given a link, and without a
                // target it does not spread.
                return targetNode != null && targetNode.algoPointer == null;
            }
        };
    }


    public ArrayList<T> findWay(ArrayList<T> graph, T startNode, T targetNode) {
        return findWay(graph, startNode, targetNode, new ArrayList<T>());
    }


    public ArrayList<T> findWay(ArrayList<T> graph, T startNode, T targetNode, ArrayList<T> result) {
        this.graph = graph;
        updateAlgoPointers(startNode, targetNode);
        result.clear();
        // The result is empty when there is no target, or when the wave never linked it; this
        // includes a target equal to the start, which never gets a pointer.
        if (targetNode == null) return result;
        if (targetNode.algoPointer == null) return result;
        // Each node is inserted at the front, so if the pointers run C to B to A with A as the
        // start, the result is [B, C], which leaves out the start and ends with the target.
        while (targetNode != startNode && targetNode != null) {
            result.add(0, targetNode);
            targetNode = (T) targetNode.algoPointer;
        }

        return result;
    }


    public void updateAlgoPointers(T startNode, T targetNode) {
        clearAlgoPointers();
        this.startNode = startNode;
        this.targetNode = targetNode;
        waveWorker.apply(startNode);
    }


    private void clearAlgoPointers() {
        for (T node : graph) {
            node.algoPointer = null;
        }
    }


}
