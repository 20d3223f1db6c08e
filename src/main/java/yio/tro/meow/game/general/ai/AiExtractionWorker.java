/*
 * Keeps, per AI faction, a list of cells with natural resources that its road network can reach,
 * and builds extractors on them. A flood fill from each newly built own road marks cells as
 * scanned for the faction and collects resource cells through empty and road cells. Cells leave
 * the list when an extractor covers them, when a path check fails, which also floods out their
 * connected resource neighbours, or when a periodic validity sweep rejects them. Events are
 * ignored until onAdvancedStuffCreated clears the loading flag. That call also pre-marks empty
 * cells near water as scanned for every faction, so scans never enter them.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;
import java.util.Arrays;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.BuildingsManager;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.NaturalResourcesManager;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.WaveWorker;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RepeatYio;

public class AiExtractionWorker {

    AiFactionWorker factionWorker;
    WaveWorker waveScan, waveRemove;
    /**
     * Order matters: pickCellForExtractor returns the first valid match, so cells found earlier by
     * a scan are built on first.
     */
    public ArrayList<AimCell> reachableCells;
    boolean loading;
    /**
     * Squared off against matrix cell size in checkIfStartIsNearby; scaled to 16% of the UI frame
     * width.
     */
    private final float safetyDistance; // to start cells

    RepeatYio<AiExtractionWorker> repeatSpawnRandom;
    RepeatYio<AiExtractionWorker> repeatInvalidate;


    public AiExtractionWorker(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;
        reachableCells = new ArrayList<>();
        loading = true;
        safetyDistance = Yio.uiFrame.width * 0.16f;
        initRepeats();
        initWaves();
    }


    private void initRepeats() {
        // Tries to build an extractor of any resource type; the faction worker also requests one
        // through its unconditional actions.
        repeatSpawnRandom = new RepeatYio<AiExtractionWorker>(this, 720) {
            @Override
            public void performAction() {
                parent.spawnRandomExtractor();
            }
        };
        // Periodic sweep that drops cells which have become occupied or lost their resource since
        // they were scanned.
        repeatInvalidate = new RepeatYio<AiExtractionWorker>(this, 15 * 60) {
            @Override
            public void performAction() {
                parent.invalidateCells();
            }
        };
    }


    private void initWaves() {
        waveScan = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode nextNode, AbstractNode currentNode) {
                AimCell node = (AimCell) nextNode;
                // Per-faction scanned flags make each cell visited at most once per faction across
                // all scans, so later road events only extend into new territory.
                if ((node).ewScan[factionWorker.faction]) return false;
                // Only empty and road cells pass, so the fill follows open ground and stops at
                // buildings, water and other blocking types.
                if ((node).type == AimType.empty || (node).type == AimType.road) return true;
                return false;
            }

            @Override
            protected boolean onNodeReached(AbstractNode reachedNode, AbstractNode previousNode) {
                AimCell node = (AimCell) reachedNode;
                node.ewScan[factionWorker.faction] = true;
                if (node.hasResource()) reachableCells.add(node);
                return true;
            }

            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return factionWorker.aiManager.ideasMatrix.list;
            }
        };
        waveRemove = new WaveWorker() {
            @Override
            protected boolean condition(AbstractNode nextNode, AbstractNode currentNode) {
                AimCell node = (AimCell) nextNode;
                // Spreads only through empty resource cells this faction already scanned, i.e. the
                // patch the failed cell belongs to.
                if (!node.ewScan[factionWorker.faction]) return false;
                if (node.type != AimType.empty) return false;
                if (!node.hasResource()) return false;
                return true;
            }

            @Override
            protected boolean onNodeReached(AbstractNode reachedNode, AbstractNode previousNode) {
                AimCell node = (AimCell) reachedNode;
                reachableCells.remove(node);
                return true;
            }

            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return factionWorker.aiManager.ideasMatrix.list;
            }
        };
    }


    public void onAdvancedStuffCreated() {
        loading = false;
        tagCellsNearWaterAsScanned();
    }


    public void onExtractorSpawned(Building building) {
        PointYio extractorCenter = building.position.center;
        float radius = getBuildingsManager().getExtractionBlockRadius(building.type);
        AiIdeasMatrix matrix = factionWorker.aiManager.ideasMatrix;

        int px = matrix.getCell(extractorCenter).x;
        int py = matrix.getCell(extractorCenter).y;
        // Block radius in whole cells, rounded up by one so the square window surely covers the
        // circle; the distance test below then trims the corners.
        int n = (int) (radius / matrix.cellSize + 1);
        for (int x = px - n; x <= px + n; x++) {
            for (int y = py - n; y <= py + n; y++) {
                AimCell cell = matrix.getCell(x, y);
                if (cell == null) continue;
                if (!cell.ewScan[factionWorker.faction]) continue;
                // Adds one cell size to the radius so cells whose centers fall just outside the
                // block circle but overlap it are removed too.
                if (cell.center.distanceTo(extractorCenter) > matrix.cellSize + radius) continue;

                reachableCells.remove(cell);
            }
        }
    }


    private BuildingsManager getBuildingsManager() {
        return factionWorker.aiManager.objectsLayer.buildingsManager;
    }


    private void tagCellsNearWaterAsScanned() {
        for (AimCell cell : factionWorker.aiManager.ideasMatrix.list) {
            if (cell.type != AimType.empty) continue;
            if (!cell.isNearWater()) continue;

            // Fills the flags for every faction, so no faction's waveScan enters these cells and
            // they never join a reachable list.
            Arrays.fill(cell.ewScan, true);
        }
    }


    /**
     * Counts water among all neighbours in every Direction value, and returns true for two or
     * more.
     */
    boolean isCellNearDiagonalWater(AimCell cell) {
        int c = 0;
        Direction[] values = Direction.values();
        for (Direction direction : values) {
            AimCell adjCell = cell.getAdjacentCell(direction);
            if (adjCell == null) continue;
            if (adjCell.type != AimType.water) continue;
            c++;
        }
        if (c > 1) return true;
        return false;
    }


    void onCellTypeChanged(AimCell cell) {
        // Cell changes made while the map is still being built are ignored; scans start only after
        // onAdvancedStuffCreated.
        if (loading) return;
        if (cell.type != AimType.road) return;
        // Only an own, not yet scanned road starts a scan; already scanned cells were covered by
        // an earlier fill.
        if (cell.ewScan[factionWorker.faction]) return;
        if (cell.getFaction() != factionWorker.faction) return;

        waveScan.apply(cell);
    }


    void buildExtractor(ObstacleType extractorType) {
        AimCell cell = pickCellForExtractor(extractorType);
        if (cell == null) return;

        NaturalResourcesManager resourcesManager = factionWorker.aiManager.objectsLayer.naturalResourcesManager;

        // A cell too close to a start cell is skipped without being removed from the list.
        if (checkIfStartIsNearby(cell)) return;

        BType type = resourcesManager.detectBuildingType(cell.center);
        // A failed path check floods out the whole patch around the cell, so no later call retries
        // its unreachable neighbours.
        if (!canBeReachedCurrently(cell, type)) {
            waveRemove.apply(cell);
            return;
        }
        // Removed before the permission check, so a refused cell is dropped and the next call
        // moves on to another.
        reachableCells.remove(cell);

        if (!getBuildingsManager().isExtractionAllowed(factionWorker.faction, cell.center)) return;
        getBuildingsManager().onAiRequestedConstruction(factionWorker.faction, cell.center, type, 1);
    }


    AimCell pickCellForExtractor(ObstacleType extractorType) {
        AimCell chosenCell;
        for (int i = 0; i < reachableCells.size(); i++) {
            chosenCell = reachableCells.get(i);
            if (!isValid(chosenCell)) continue;
            if (chosenCell.resourceCell == null) continue;
            // A null type accepts any resource; otherwise the cell's resource type must match
            // exactly.
            if (extractorType != null && chosenCell.resourceCell.type != extractorType) continue;

            return chosenCell;
        }
        return null;
    }


    void spawnRandomExtractor() {
        buildExtractor(null);
    }


    public boolean checkIfStartIsNearby(AimCell cell) {
        AiIdeasMatrix matrix = factionWorker.aiManager.ideasMatrix;
        // Example: a 1000-wide frame gives a safety distance of 160; with cell size 40 that is 4
        // cells, so up to a 9 by 9 window, clamped to the matrix edges, is checked by true
        // distance.
        int cellDistance = (int) (safetyDistance / matrix.cellSize);
        int x1 = Math.max(0, cell.x - cellDistance);
        int x2 = Math.min(matrix.width - 1, cell.x + cellDistance);
        int y1 = Math.max(0, cell.y - cellDistance);
        int y2 = Math.min(matrix.height - 1, cell.y + cellDistance);
        AimCell matrixCell;
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                matrixCell = matrix.array[x][y];
                if (!matrixCell.start) continue;
                if (cell.center.distanceTo(matrixCell.center) > safetyDistance) continue;
                return true;
            }
        }
        return false;
    }


    boolean canBeReachedCurrently(AimCell cell, BType type) {
        return factionWorker.aiManager.objectsLayer.autoPathManager.isReachable(cell.center, type, factionWorker.faction);
    }


    boolean isValid(AimCell cell) {
        if (cell.type != AimType.empty) return false;
        if (cell.resourceCell == null) return false;
        // Cells whose resource type is not ObstacleType.empty are rejected when next to an idea;
        // empty-type resources skip that adjacency rule.
        if (cell.resourceCell.type != ObstacleType.empty && cell.isAdjacentToIdea()) return false;
        return true;
    }


    void invalidateCells() {
        // Runs backwards so remove(i) does not shift unvisited entries past the index.
        for (int i = reachableCells.size() - 1; i >= 0; i--) {
            AimCell cell = reachableCells.get(i);
            if (!isValid(cell)) reachableCells.remove(i);
        }
    }


    void moveActually() {
        repeatInvalidate.move();
        repeatSpawnRandom.move();
    }


    void dispose() {
        reachableCells.clear();
    }


    void moveVisually() {

    }
}
