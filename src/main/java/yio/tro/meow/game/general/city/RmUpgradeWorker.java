/*
 * Upgrades one faction's roads using walk values that accumulate on its nodes. Nodes enter the
 * list through onNodeAdded only if they belong to this faction. Each apply upgrades at most one
 * footpath segment to normal, then at most one normal segment to highway. A wave from the chosen
 * node selects which nodes share the upgrade. Footpath upgrades reset the upgraded nodes' walk
 * values to zero, so those nodes cannot qualify for a highway in the same call.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.WaveWorker;

public class RmUpgradeWorker {

    public static final int NORMAL_UPGRADE_REQUIREMENT = 150;
    public static final int FOOTPATH_UPGRADE_REQUIREMENT = 50;
    int faction;
    ArrayList<RoadNode> cityNodes;
    RoadsManager roadsManager;
    WaveWorker wave;
    public ArrayList<AbstractNode> tempList;
    double highwayPercentage;


    public RmUpgradeWorker(RoadsManager roadsManager, int faction) {
        this.roadsManager = roadsManager;
        this.faction = faction;
        cityNodes = new ArrayList<>();
        tempList = new ArrayList<>();
        initWaves();
    }


    private void initWaves() {
        wave = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode nextNode, AbstractNode currentNode) {
                // The source step has no current node and is always accepted. After that, a step
                // is refused when its current node has three or more adjacent nodes.
                if (currentNode == null) return true;
                RoadNode roadNode = (RoadNode) currentNode;

                boolean allowedByAdjacentNodesCount = roadNode.adjacentNodes.size() < 3;
                return allowedByAdjacentNodesCount;
            }

            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return cityNodes;
            }
        };
    }


    void onNodeAdded(RoadNode node) {
        if (node.faction != faction) return;
        cityNodes.add(node);
    }


    void apply() {
        upgradeFootpaths();
        upgradeNormals();
    }


    private void upgradeNormals() {
        highwayPercentage = calculateHighwaysPercentage();
        // Highways are capped at 40% of the city's nodes: with 10 nodes, 4 highways (0.4) still
        // allow an upgrade, but 5 (0.5) do not.
        if (highwayPercentage > 0.4) return;

        RoadNode bestCandidate = null;

        for (int i = 0; i < cityNodes.size(); i++) {
            RoadNode roadNode = cityNodes.get(i);
            if (roadNode.roadType != RoadType.normal) continue;
            if (roadNode.walkValue < NORMAL_UPGRADE_REQUIREMENT) continue;

            // Picks the normal node with the largest walk value of at least 150; on a tie, the
            // earlier node in the list is kept.
            if (bestCandidate == null || roadNode.walkValue > bestCandidate.walkValue) {
                bestCandidate = roadNode;
            }
        }

        if (bestCandidate == null) return;

        upgradeSegment(bestCandidate, RoadType.highway, false);
    }


    private void upgradeFootpaths() {
        for (int i = 0; i < cityNodes.size(); i++) {
            RoadNode roadNode = cityNodes.get(i);
            if (roadNode.roadType != RoadType.footpath) continue;
            if (roadNode.walkValue < FOOTPATH_UPGRADE_REQUIREMENT) continue;

            // Takes the first qualifying footpath in list order and stops, so at most one segment
            // is upgraded per call.
            upgradeSegment(roadNode, RoadType.normal, true);
            break;
        }
    }


    void upgradeSegment(RoadNode sourceNode, RoadType targetRoadType, boolean resetWalkValues) {
        // tempList is shared and cleared first, so its contents are valid only until the next
        // upgradeSegment.
        tempList.clear();
        wave.apply(sourceNode, tempList);
        for (AbstractNode abstractNode : tempList) {
            RoadNode roadNode = (RoadNode) abstractNode;
            roadNode.setRoadType(targetRoadType);

            if (resetWalkValues) {
                roadNode.walkValue = 0;
            }
        }
    }


    /**
     * Returns a fraction between 0 and 1, not a percentage.
     */
    double calculateHighwaysPercentage() {
        int counter = 0;
        for (int i = 0; i < cityNodes.size(); i++) {
            RoadNode node = cityNodes.get(i);
            if (node.roadType == RoadType.highway) counter++;
        }
        return (double) counter / (double) cityNodes.size();
    }

}
