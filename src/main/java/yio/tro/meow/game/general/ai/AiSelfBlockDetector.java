/*
 * Measures how much of the shared ideas graph an AI faction can no longer use. getRatio clears
 * every node's aiDebugFlag and floods the graph from each start cell that is a road. It also flags
 * nodes in domain cells that border several factions, and nodes with no neighbours. The share of
 * nodes left unflagged is the ratio, and performCheck reports a block when that share is above one
 * half.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.CdmCell;
import yio.tro.meow.game.general.city.CityDomainManager;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.WaveWorker;

public class AiSelfBlockDetector {

    AiFactionWorker factionWorker;
    WaveWorker wave;


    public AiSelfBlockDetector(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;
        initWave();
    }


    private void initWave() {
        wave = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode nextNode, AbstractNode currentNode) {
                // Always true, so a flood reaches every node connected to its start.
                return true;
            }

            @Override
            protected boolean onNodeReached(AbstractNode node, AbstractNode algoPointer) {
                IdeaNode ideaNode = (IdeaNode) node;

                // Records the node the flood arrived from, and null where the wave passes none.
                if (algoPointer == null) {
                    ideaNode.algoPointer = null;
                } else {
                    ideaNode.algoPointer = algoPointer;
                }
                ideaNode.aiDebugFlag = true;

                return true;
            }

            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return AiSelfBlockDetector.this.getNodes();
            }
        };
    }


    public boolean performCheck() {
        // Example: 60 of 100 nodes unflagged gives 0.6, which counts as blocked; exactly 0.5 does
        // not.
        return getRatio() > 0.5;
    }


    public double getRatio() {
        // The flags still hold values from the last call, so they must be cleared before any
        // tagging.
        resetFlags();
        sendWaves();
        tagDomainsAdjacentToBothCities();
        tagLonelyNodes();
        // Counting must follow all three tagging passes. Each pass only sets flags, so their order
        // among themselves does not change the count.
        double countUnnecessary = countNonTaggedNodes();
        double countTotal = getNodes().size();
        return Yio.roundUp(countUnnecessary / countTotal);
    }


    private void tagLonelyNodes() {
        for (IdeaNode node : getNodes()) {
            if (node.adjacentNodes.size() > 0) continue;
            node.aiDebugFlag = true;
        }
    }


    private void tagDomainsAdjacentToBothCities() {
        CityDomainManager domainManager = getAiManager().objectsLayer.domainManager;

        for (IdeaNode ideaNode : getNodes()) {
            CdmCell cdmCell = domainManager.getCell(ideaNode.position);
            if (cdmCell == null) continue;

            if (!cdmCell.isAdjacentToMultipleFactions()) continue;

            ideaNode.aiDebugFlag = true;
        }
    }


    private void sendWaves() {
        for (AimCell aimCell : getAiManager().ideasMatrix.starts) {
            // Starts of any faction are used, as long as the cell is a road and has an idea node.
            if (aimCell.type != AimType.road) continue;
            IdeaNode ideaNode = aimCell.ideaNode;
            if (ideaNode == null) continue;
            wave.apply(ideaNode);
        }
    }


    int countNonTaggedNodes() {
        int count = 0;
        for (IdeaNode node : getNodes()) {
            if (node.aiDebugFlag) continue;
            count++;
        }
        return count;
    }


    private ArrayList<IdeaNode> getNodes() {
        return getIdeasGraph().nodes;
    }


    private AiIdeasGraph getIdeasGraph() {
        return getAiManager().ideasGraph;
    }


    private AiManager getAiManager() {
        return factionWorker.aiManager;
    }


    private void resetFlags() {
        for (IdeaNode node : getNodes()) {
            node.aiDebugFlag = false;
        }
    }
}
