/*
 * Tracks, per faction, which cells of the shared AI ideas matrix can take new buildings, and asks
 * the buildings manager to build there. Three lists mirror cell state: availableCells holds cells
 * whose construction availability is available, potentialHousingCells holds cells whose potential
 * housing is available, and industrialCells holds cells of type industrial. The on...Changed
 * methods add a cell when it enters that state and remove it when it leaves. Cells become
 * available next to new roads or around the faction's road nodes. Cells within safetyDistance of a
 * start, or within two thirds of it of a dead end, are kept out. RepeatYio timers periodically
 * rescan nodes and refresh housing candidates.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.BuildingsManager;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RepeatYio;

public class AiBuildingsWorker {

    AiFactionWorker factionWorker;
    public ArrayList<AimCell> availableCells;
    public ArrayList<AimCell> potentialHousingCells;
    public ArrayList<AimCell> industrialCells;
    /**
     * Counter stamped onto cells during searchForAdditionalAvailableCells to mark which cells have
     * already been visited in the current pass.
     */
    int operationId;
    /**
     * Keep-out radius around starts, set to 22% of the UI width. Dead ends use two thirds of it.
     */
    float safetyDistance;
    PointYio tempPoint;
    RepeatYio<AiBuildingsWorker> repeatSearchForAvailable;
    RepeatYio<AiBuildingsWorker> repeatPlaceRandomHouses;
    RepeatYio<AiBuildingsWorker> repeatUpdatePotentialHousing;
    long startTime;


    public AiBuildingsWorker(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;
        tempPoint = new PointYio();
        safetyDistance = 0.22f * Yio.uiFrame.width;
        availableCells = new ArrayList<>();
        operationId = 0;
        potentialHousingCells = new ArrayList<>();
        industrialCells = new ArrayList<>();
        initRepeats();
    }


    private void initRepeats() {
        repeatPlaceRandomHouses = new RepeatYio<AiBuildingsWorker>(this, 180) {
            @Override
            public void performAction() {
                parent.spawnRandomHouses();
            }
        };
        repeatSearchForAvailable = new RepeatYio<AiBuildingsWorker>(this, 600) {
            @Override
            public void performAction() {
                parent.searchForAdditionalAvailableCells();
            }
        };
        repeatUpdatePotentialHousing = new RepeatYio<AiBuildingsWorker>(this, 480) {
            @Override
            public void performAction() {
                parent.updatePotentialHousing();
            }
        };
    }


    void moveActually() {
        // Advances the node rescan timer (interval 600) and the housing refresh timer (interval
        // 480).
        repeatSearchForAvailable.move();
        repeatUpdatePotentialHousing.move();
    }


    void moveVisually() {

    }


    public void onAdvancedStuffCreated() {

    }


    void onCellTypeChanged(AimCell cell, AimType previousType) {
        // The industrial list is updated first, whichever branch below applies.
        lazilyUpdateIndustrialCells(cell, previousType);
        switch (cell.type) {
            default:
                break;
            case road:
                // A road cell cannot be built on itself, but its free neighbours become
                // construction candidates.
                cell.setConstructionAvailability(AiCaType.forbidden);
                tagAdjacentCellsAsAvailable(cell);
                break;
            case house:
                cell.setConstructionAvailability(AiCaType.forbidden);
                // Houses also leave the housing candidate pool, not only the construction pool.
                cell.setPotentialHousing(AiPhType.forbidden);
                break;
            case water:
            case rock:
            case industrial:
            case forest:
                cell.setConstructionAvailability(AiCaType.forbidden);
                break;
        }
    }


    private void lazilyUpdateIndustrialCells(AimCell cell, AimType previousType) {
        // Entering the industrial type adds the cell to the list, and leaving it removes one
        // occurrence. The list is not checked for duplicates before adding.
        if (cell.type == AimType.industrial) {
            industrialCells.add(cell);
            return;
        }

        if (previousType == AimType.industrial) {
            industrialCells.remove(cell);
        }
    }


    private void tagAdjacentCellsAsAvailable(AimCell cell) {
        for (int i = 0; i < cell.adjacentCells.size(); i++) {
            AimCell cell2 = cell.adjacentCells.get(i);

            if (!canCellBeTaggedAsAvailable(cell2)) continue;

            // The neighbour takes the road cell's faction. Without this it could keep faction -1,
            // which canBePotentialHousing rejects.
            cell2.faction = cell.getFaction();
            cell2.setConstructionAvailability(AiCaType.available);
        }
    }


    boolean canCellBeTaggedAsAvailable(AimCell cell) {
        // Only cells still in the unknown state qualify; cells already marked available or
        // forbidden are left as they are.
        if (cell.constructionAvailability != AiCaType.none) return false;
        // If no starts are recorded, no cell is offered at all.
        if (getIdeasMatrix().starts.size() == 0) return false;
        if (checkIfStartIsNearby(cell)) return false;
        if (cell.isAdjacentToIdea()) return false;

        return true;
    }


    void onCellTaggedAsStart(AimCell ca) {
        AiIdeasMatrix ideasMatrix = getIdeasMatrix();
        // The search window is a square whose radius in cells comes from safetyDistance, clamped
        // to the matrix bounds; the distance test below trims it to a circle. For example, with a
        // cellSize of 0.05 of the UI width, 0.22/0.05 = 4.4 truncates to 4, giving a 9x9 window.
        int cellRadius = (int) (safetyDistance / ideasMatrix.cellSize);
        int minX = Math.max(0, ca.x - cellRadius);
        int maxX = Math.min(ideasMatrix.width - 1, ca.x + cellRadius);
        int minY = Math.max(0, ca.y - cellRadius);
        int maxY = Math.min(ideasMatrix.height - 1, ca.y + cellRadius);
        for (int i = minX; i <= maxX; i++) {
            for (int j = minY; j <= maxY; j++) {
                AimCell cell = ideasMatrix.array[i][j];
                // Only available cells are affected; forbidden and unknown cells keep their state.
                if (cell.constructionAvailability != AiCaType.available) continue;

                if (ca.center.distanceTo(cell.center) > safetyDistance) continue;

                // The cell is reset to none rather than forbidden, because
                // canCellBeTaggedAsAvailable accepts only none, so the cell can be retagged later
                // if the rules allow it.
                cell.setConstructionAvailability(AiCaType.none);
            }
        }
    }


    private AiIdeasMatrix getIdeasMatrix() {
        return factionWorker.aiManager.ideasMatrix;
    }


    private boolean checkIfStartIsNearby(AimCell ca) {
        AiIdeasMatrix ideasMatrix = getIdeasMatrix();
        int cellRadius = (int) (safetyDistance / ideasMatrix.cellSize);
        int minX = Math.max(0, ca.x - cellRadius);
        int maxX = Math.min(ideasMatrix.width - 1, ca.x + cellRadius);
        int minY = Math.max(0, ca.y - cellRadius);
        int maxY = Math.min(ideasMatrix.height - 1, ca.y + cellRadius);
        for (int i = minX; i <= maxX; i++) {
            for (int j = minY; j <= maxY; j++) {
                AimCell cell = ideasMatrix.array[i][j];
                if (!cell.start && !cell.deadEnd) continue;

                float distanceToIdea = ca.center.distanceTo(cell.center);
                if (cell.start && distanceToIdea > safetyDistance) continue;
                // Dead ends use a tighter radius of 0.66 × 0.22 = 0.1452 of the UI width. A cell
                // that is both a start and a dead end must pass both tests before it is skipped.
                if (cell.deadEnd && distanceToIdea > safetyDistance * 0.66f) continue;

                return true;
            }
        }
        return false;
    }


    void tagAdjacentCellsAsForbidden(AimCell cell) {
        for (int i = 0; i < cell.adjacentCells.size(); i++) {
            AimCell cell2 = cell.adjacentCells.get(i);
            // Only unknown neighbours become forbidden; neighbours that are already available keep
            // that state.
            if (cell2.constructionAvailability != AiCaType.none) continue;

            cell2.setConstructionAvailability(AiCaType.forbidden);
        }
    }


    void onPotentialHousingChanged(AimCell cell, AiPhType previousPotentialHousing) {
        if (cell.potentialHousing == AiPhType.available) {
            potentialHousingCells.add(cell);
        } else {
            if (previousPotentialHousing == AiPhType.available) {
                potentialHousingCells.remove(cell);
            }
        }
    }


    void onConstructionAvailabilityChanged(AimCell cell, AiCaType previousCA) {
        if (cell.constructionAvailability == AiCaType.available) {
            availableCells.add(cell);
        } else {
            if (previousCA == AiCaType.available) {
                availableCells.remove(cell);
            }
        }
    }


    void requestConstruction(BType buildingType) {
        AimCell bestCell = getCellForConstruction(buildingType);
        if (bestCell == null) return;

        int subEntityId = 1;
        // Houses are requested with 2 as the last argument, and every other building type with 1.
        if (buildingType == BType.house) subEntityId = 2;

        getBuildingsManager().onAiRequestedConstruction(factionWorker.faction, bestCell.center, buildingType, subEntityId);
        // The cell is made unavailable immediately, so later lookups skip it even before the
        // building exists.
        bestCell.setConstructionAvailability(AiCaType.forbidden);

        if (buildingType == BType.house) {
            bestCell.setType(AimType.house);
            bestCell.setPotentialHousing(AiPhType.forbidden);
        }
    }


    AimCell getCellForConstruction(BType buildingType) {
        switch (buildingType) {
            case house:
                return getCellForHousingConstruction();
            default:
                // For non-house buildings, an empty availableCells list returns null here without
                // falling back to housing cells.
                if (availableCells.size() == 0) return null;
                AimCell otherCell = getCellForOtherConstruction();
                if (otherCell != null) return otherCell;
                // no free non-industrial spot, fall back to housing cells
                return getCellForHousingConstruction();
        }
    }


    private AimCell getCellForOtherConstruction() {
        if (availableCells.size() == 0) return null;

        for (int i = 0; i < availableCells.size(); i++) {
            AimCell cell = availableCells.get(i);
            // Each entry's state is rechecked, and the first matching cell in list order wins.
            if (cell.constructionAvailability != AiCaType.available) continue;
            // Cells next to an industrial cell are not used for non-house buildings.
            if (cell.isAdjacentTo(AimType.industrial)) continue;

            return cell;
        }

        return null;
    }


    private AimCell getCellForHousingConstruction() {
        if (potentialHousingCells.size() == 0) return null;

        for (int i = 0; i < potentialHousingCells.size(); i++) {
            AimCell cell = potentialHousingCells.get(i);
            // The first cell that is still available, in insertion order, is returned.
            if (cell.potentialHousing != AiPhType.available) continue;
            return cell;
        }

        return null;
    }


    void spawnRandomHouses() {
        if (availableCells.size() == 0) return;
        if (DebugFlags.detectAiStutters) startTime = System.currentTimeMillis();
        int cells = 0;
        for (int i = availableCells.size() - 1; i >= 0;i--) {
            // The loop walks backward, and availableCells can shrink while it runs, so the index
            // is clamped to the new last element; -1 means the list is now empty.
            if (i > availableCells.size() - 1) {
                i = availableCells.size() - 1;
                if (i == -1) break;
            }
            AimCell cell = availableCells.get(i);
            if (cell.constructionAvailability != AiCaType.available) continue;
            // Each chosen cell receives a single request with 2 as its last argument.
            spawnHouses(cell, 2);
            cells++;
            cell.setConstructionAvailability(AiCaType.forbidden);
            // The counter is incremented before this check, so a call uses at most three cells: it
            // stops after the third, when cells reaches 3.
            if (cells > 2) break;
        }

        checkForStutter();
    }


    private void spawnHouses(AimCell cell, int times) {
        getBuildingsManager().onAiRequestedConstruction(
                factionWorker.faction,
                cell.center,
                BType.house,
                times
        );
    }


    private void checkForStutter() {
        if (!DebugFlags.detectAiStutters) return;
        long delta = System.currentTimeMillis() - startTime;
        // Runs shorter than 2 ms are not reported.
        if (delta < 2) return;

        System.out.println("AiBuildingsWorker.checkForStutter: " + delta + "ms");
        Scenes.notification.show("Stutter detected: " + delta + "ms");
    }


    private BuildingsManager getBuildingsManager() {
        return factionWorker.aiManager.objectsLayer.buildingsManager;
    }


    void quicklyTagBuildings() {
        // Uses the same backward walk with index clamping as spawnRandomHouses, because tagging
        // can shrink availableCells.
        for (int i = availableCells.size() - 1; i >= 0;i--) {
            if (i > availableCells.size() - 1) {
                i = availableCells.size() - 1;
                if (i == -1) break;
            }
            AimCell cell = availableCells.get(i);
            if (cell.type == AimType.road) continue;
            quicklyTagBuilding(cell);
        }
    }


    void quicklyTagBuilding(AimCell cell) {
        // Checks whether the posMap sector containing the cell centre holds any buildings; if it
        // does, the cell is treated as industrial.
        boolean buildingNearby = getBuildingsManager().posMap.getSectorByPosition(cell.center).size() != 0;
        if (!buildingNearby) return;

        cell.setType(AimType.industrial);
    }


    void updatePotentialHousing() {
        for (int i = 0; i < availableCells.size(); i++) {
            AimCell cell = availableCells.get(i);
            if (!canBePotentialHousing(cell)) continue;
            // Available cells qualify only when they are next to an industrial cell or a house.
            // Industrial cells, handled below, need no such adjacency.
            if (!cell.isAdjacentTo(AimType.industrial) && !cell.isAdjacentTo(AimType.house)) continue;
            cell.setPotentialHousing(AiPhType.available);
        }
        for (int i = 0; i < industrialCells.size(); i++) {
            AimCell cell = industrialCells.get(i);
            if (!canBePotentialHousing(cell)) continue;
            cell.setPotentialHousing(AiPhType.available);
        }
    }


    boolean canBePotentialHousing(AimCell cell) {
        // A faction of -1 means the cell has no owning faction, so it cannot host housing.
        if (cell.faction == -1) return false;
        if (cell.potentialHousing != AiPhType.none) return false;
        if (cell.type == AimType.water) return false;
        if (cell.type == AimType.rock) return false;
        if (cell.type == AimType.forest) return false;
        if (getIdeasMatrix().starts.size() == 0) return false;
        if (checkIfStartIsNearby(cell)) return false;
        if (cell.isAdjacentToIdea()) return false;

        return true;
    }


    void searchForAdditionalAvailableCells() {
        // Each call uses a fresh operationId, so neighbouring nodes whose 3x3 windows overlap
        // check each cell only once, without having to clear the marks.
        operationId++;
        ArrayList<RoadNode> nodes = factionWorker.aiManager.objectsLayer.factionsManager.getNodes(factionWorker.faction);
        for (int i = 0; i < nodes.size(); i++) {
            RoadNode node = nodes.get(i);
            AimCell nodeCell = factionWorker.aiManager.ideasMatrix.getCell(node.position.center);
            AiIdeasMatrix ideasMatrix = getIdeasMatrix();
            // Radius 1 gives a 3x3 window around the node's cell, clamped to the matrix edges.
            int cellRadius = 1;
            int minX = Math.max(0, nodeCell.x - cellRadius);
            int maxX = Math.min(ideasMatrix.width - 1, nodeCell.x + cellRadius);
            int minY = Math.max(0, nodeCell.y - cellRadius);
            int maxY = Math.min(ideasMatrix.height - 1, nodeCell.y + cellRadius);
            for (int j = minX; j <= maxX; j++) {
                for (int k = minY; k <= maxY; k++) {
                    AimCell cell = ideasMatrix.array[j][k];
                    if (cell.operationId == operationId) continue;
                    cell.operationId = operationId;
                    if (!canCellBeTaggedAsAvailable(cell)) continue;
                    // The cell takes the faction of the node's cell, not necessarily this worker's
                    // faction.
                    cell.faction = nodeCell.getFaction();
                    cell.setConstructionAvailability(AiCaType.available);
                }
            }
        }
    }


    void dispose() {
        // Only this worker's lists are cleared; the cells in the shared matrix keep their states.
        availableCells.clear();
        potentialHousingCells.clear();
        industrialCells.clear();
    }
}
