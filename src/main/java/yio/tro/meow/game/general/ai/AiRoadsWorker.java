/*
 * Lets an AI faction extend its roads one short step at a time on the ideas graph. paveRandomWay
 * collects the faction's start cells that are roads or touch roads and makes a sector from each
 * such cell to each neighbouring idea node. It keeps only sectors whose tip is in reach and open
 * to construction, and paves the one nearest the core. It then floods the faction's untagged road
 * nodes to mark the matching matrix cells as roads. Road nodes keep taggedByAi once reached, so
 * each later flood covers only new nodes.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.city.RoadPathWorker;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.WaveWorker;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class AiRoadsWorker {


    ArrayList<AimSector> sectors;
    ObjectPoolYio<AimSector> poolSectors;
    AiFactionWorker factionWorker;
    RepeatYio<AiRoadsWorker> repeatPaveRandomWay;
    PointYio tempPoint;
    private ArrayList<AimCell> localStarts;
    /**
     * Flood over the faction's road nodes that never enters a node already tagged by the AI.
     */
    WaveWorker waveTag;
    RoadPathWorker pathWorker;
    private float reachOffset;


    public AiRoadsWorker(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;
        localStarts = new ArrayList<>();
        sectors = new ArrayList<>();
        tempPoint = new PointYio();
        // AI mode on the path worker is switched on only for factions that are not human.
        pathWorker = getObjectsLayer().roadsManager.getPathWorker(getFaction());
        if (!getObjectsLayer().factionsManager.isHuman(getFaction())) {
            pathWorker.setAiMode(true);
        }
        // Margin of 5% of the UI frame width, passed negated to the reach check in
        // canSectorBePaved.
        reachOffset = Yio.uiFrame.width * 0.05f;

        initWaves();
        initPools();
        initRepeats();
    }


    private void initWaves() {
        waveTag = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode nextNode, AbstractNode currentNode) {
                RoadNode candidate = (RoadNode) nextNode;
                return !candidate.taggedByAi;
            }

            @Override
            protected boolean onNodeReached(AbstractNode node, AbstractNode algoPointer) {
                RoadNode roadNode = (RoadNode) node;
                roadNode.taggedByAi = true;
                AimCell aimCell = getAiManager().ideasMatrix.getCell(roadNode.position.center);
                // A node with no matrix cell stays tagged; only the cell update is skipped.
                if (aimCell == null) return true;
                aimCell.setRoadNode(roadNode);
                aimCell.setType(AimType.road);
                // A start cell that turns into road is handed to this faction's buildings worker.
                if (aimCell.start) {
                    getAiManager().mapWorkers.get(getFaction()).buildingsWorker.onCellTaggedAsStart(aimCell);
                }
                return true;
            }

            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return getObjectsLayer().factionsManager.getNodes(getFaction());
            }
        };
    }


    private void initPools() {
        poolSectors = new ObjectPoolYio<AimSector>(sectors) {
            @Override
            public AimSector createObject() {
                return new AimSector(getAiManager());
            }
        };
    }


    private void initRepeats() {
        repeatPaveRandomWay = new RepeatYio<AiRoadsWorker>(this, 120) {
            @Override
            public void performAction() {
                parent.paveRandomWay();
            }
        };
    }


    public void paveRandomWay() {
        updateLocalStarts();

        if (localStarts.size() == 0) return;

        updateSectors();
        AimSector sector = findClosestToCoreSector();
        if (sector == null) return;
        pave(sector);
    }


    private void updateSectors() {
        // Sectors from the previous call go back to the pool first.
        poolSectors.clearExternalList();
        for (AimCell aimCell : localStarts) {
            IdeaNode ideaNode = aimCell.ideaNode;
            for (IdeaNode adjacentNode : ideaNode.adjacentNodes) {
                // One sector per start cell and neighbour, so a start with 3 neighbours yields 3
                // candidates.
                AimSector sector = poolSectors.getFreshObject();
                sector.update(ideaNode, adjacentNode);
            }
        }
    }


    AimSector findClosestToCoreSector() {
        Building core = getAiManager().objectsLayer.factionsManager.getCore(getFaction());
        AimSector bestSector = null;
        float bestDistance = 0;
        for (AimSector sector : sectors) {
            if (!canSectorBePaved(sector)) continue;
            float distance = core.position.center.distanceTo(sector.getFirstNode().position);
            // A water crossing counts as a tenth of its distance, so 500 becomes 50 and it wins
            // over most land sectors.
            if (sector.goesThroughWater) distance /= 10;
            // The negated comparison keeps the first sector on ties. The initial 0 in bestDistance
            // is never compared, because bestSector is still null at that point.
            if (bestSector != null && !(distance < bestDistance)) continue;
            bestSector = sector;
            bestDistance = distance;
        }
        return bestSector;
    }


    boolean canSectorBePaved(AimSector sector) {
        IdeaNode tip = sector.getLastNode();

        // The check is made at the tip, the end of the new road, and not at its first node.
        if (getObjectsLayer().reachManager.isOutOfReach(
                getFaction(),
                tip.position,
                -reachOffset
        )) return false;

        if (!getObjectsLayer().domainManager.isConstructionAllowed(getFaction(), tip.position)) {
            return false;
        }

        return true;
    }


    void pave(AimSector sector) {
        sector.pave(pathWorker);
        tagRoadsQuickly(sector);
    }


    private void tagRoadsQuickly(AimSector sector) {
        // Every untagged node starts its own flood, so separate new road pieces that are not
        // linked to each other all get tagged.
        ArrayList<RoadNode> roadNodes = getObjectsLayer().factionsManager.getNodes(getFaction());
        for (int i = 0; i < roadNodes.size(); i++) {
            RoadNode roadNode = roadNodes.get(i);
            if (!roadNode.taggedByAi) {
                waveTag.apply(roadNode);
            }
        }
    }


    private void updateLocalStarts() {
        localStarts.clear();
        for (AimCell aimCell : getAiManager().ideasMatrix.starts) {
            // A start qualifies only if it is a road or touches one, belongs to this faction and
            // has an idea node with at least one neighbour; otherwise it would yield no sector.
            if (aimCell.type == AimType.road || aimCell.isAdjacentTo(AimType.road)) {
                if (aimCell.getFaction() == getFaction()) {
                    if (aimCell.ideaNode != null && aimCell.ideaNode.adjacentNodes.size() != 0) {
                        localStarts.add(aimCell);
                    }
                }
            }
        }
    }


    private int getFaction() {
        return factionWorker.faction;
    }


    private ObjectsLayer getObjectsLayer() {
        return getAiManager().objectsLayer;
    }


    private AiManager getAiManager() {
        return factionWorker.aiManager;
    }


    void moveActually() {

    }


    void moveVisually() {

    }


    void dispose() {
        // Returns the pooled sectors and empties both lists.
        localStarts.clear();
        poolSectors.clearExternalList();
        poolSectors.reset();
        sectors.clear();
    }


    void onCellTypeChanged(AimCell cell) {

    }

}
