/*
 * Finds, for one building, another building on its faction's road network, either to drop a
 * mineral into or to take a given mineral from. Each search resets resultBuilding and starts a
 * wave worker at the building's entry node over the faction's road nodes. The wave callback stores
 * the accepted building in resultBuilding. Both searches share that field, and the take search
 * also reads argMineralType, which must be set before the wave starts.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.WaveWorker;

public class LogisticsComponent {

    WaveWorker waveFindToDump;
    WaveWorker waveFindToTake;
    Building building;
    Building resultBuilding;
    MineralType argMineralType;


    public LogisticsComponent(Building building) {
        this.building = building;

        initWaves();
    }


    void onEntryNodeSet() {

    }


    void move() {

    }


    private void initWaves() {
        waveFindToDump = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode nextNode, AbstractNode currentNode) {
                return true;
            }


            @Override
            protected boolean onNodeReached(AbstractNode reachedNode, AbstractNode previousNode) {
                RoadNode node = (RoadNode) reachedNode;
                // Road nodes with no linked building are passed over by returning true; the
                // callback returns false only after storing a match.
                if (node.linkedBuilding == null) {
                    return true;
                }
                // A drop target must be built, be able to store minerals, not be in cleaning mode
                // and have room left.
                Building b = node.linkedBuilding;
                if (!b.built) return true;
                if (!b.canStoreMinerals()) {
                    return true;
                }
                if (b.chaosComponent.isInCleaningMode()) {
                    return true;
                }
                if (!b.canFitMoreMinerals()) {
                    return true;
                }

                resultBuilding = b;
                return false;
            }


            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return LogisticsComponent.this.getNodes();
            }
        };

        waveFindToTake = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode nextNode, AbstractNode currentNode) {
                return true;
            }


            @Override
            protected boolean onNodeReached(AbstractNode reachedNode, AbstractNode previousNode) {
                RoadNode node = (RoadNode) reachedNode;
                if (node.linkedBuilding == null) {
                    return true;
                }
                Building b = node.linkedBuilding;
                if (!b.built) return true;
                if (!b.canStoreMinerals()) {
                    return true;
                }
                if (b.chaosComponent.isInCleaningMode()) {
                    return true;
                }
                // A take target passes the same checks as a drop target, except that it must hold
                // at least one argMineralType instead of having room.
                if (!b.inventoryComponent.contains(argMineralType)) return true;

                resultBuilding = b;
                return false;
            }


            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return LogisticsComponent.this.getNodes();
            }
        };
    }


    private ArrayList<RoadNode> getNodes() {
        return building.buildingsManager.objectsLayer.factionsManager.getNodes(building.faction);
    }


    Building findNearestBuildingToDumpMineral() {
        // Without a valid entry node there is nowhere to start the wave, so null is returned.
        if (!building.hasValidEntryNode()) return null;

        resultBuilding = null;
        waveFindToDump.apply(building.entryNode);

        // Stays null when the wave accepts no building.
        return resultBuilding;
    }


    Building findNearestBuildingToTakeMineral(MineralType mineralType) {
        if (!building.hasValidEntryNode()) return null;

        resultBuilding = null;
        argMineralType = mineralType;
        waveFindToTake.apply(building.entryNode);

        return resultBuilding;
    }
}
