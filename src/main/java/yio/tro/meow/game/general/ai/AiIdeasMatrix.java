/*
 * Builds a coarse grid over the level that the AI uses to plan where to expand, sizing each cell
 * at one twentieth of the UI frame width. Each update rebuilds cell types from nature, buildings
 * and roads, picks start cells at dead-end road nodes of non-human factions, and jitters free
 * cells. A wave then spreads from those starts through empty and water cells, cheapest first,
 * giving every reached cell a parent, a root start and an accumulated path value. Path cost grows
 * with step length, closeness to the ideas graph's magnets and leaving water cells. Other game
 * events retag cells incrementally, and the starts list is kept in sync through start-state
 * callbacks.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.cache.GlobalPool;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.BmGraph;
import yio.tro.meow.game.general.city.BmNode;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CdmCell;
import yio.tro.meow.game.general.city.RoadCell;
import yio.tro.meow.game.general.city.RoadMatrix;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.NaturalResourcesManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.ResourceCell;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class AiIdeasMatrix {


    AiManager aiManager;
    Random random;
    /**
     * Indexed as array[x][y] with x in 0..width-1 and y in 0..height-1; filled once by initArray.
     */
    public AimCell[][] array;
    public float cellSize;
    public int height, width;
    /**
     * Same cells as array, in column-major order (x outer, y inner), used for flat passes over the
     * grid.
     */
    public ArrayList<AimCell> list;
    /**
     * Shared scratch point used by many methods, so its value is only meaningful within a single
     * call.
     */
    PointYio tempPoint;
    /**
     * Frontier of the current wave; cells are removed as they are expanded.
     */
    private ArrayList<AimCell> propagationList;
    /**
     * Cells whose start flag is on, added and removed through onStartStateChanged.
     */
    public ArrayList<AimCell> starts;


    public AiIdeasMatrix(AiManager aiManager, Random random) {
        this.aiManager = aiManager;
        this.random = random;
        cellSize = 0.05f * Yio.uiFrame.width;
        list = new ArrayList<>();
        tempPoint = new PointYio();
        propagationList = new ArrayList<>();
        starts = new ArrayList<>();
    }


    /**
     * Must run before any other call, since it sets width and height and builds the neighbour
     * links that every scan and wave depends on.
     */
    public void onBasicStuffCreated() {
        initArray();
        linkCells();
    }


    /**
     * Jitter is computed from the ideal grid centre derived from the cell index, not from the
     * current position, so repeated calls never accumulate drift. Cells with a road node keep
     * their position.
     */
    private void shakeCells() {
        RectangleYio rectangleYio = getLevelBounds();
        for (int i = 0; i < list.size(); i++) {
            AimCell aimCell = list.get(i);
            if (aimCell.roadNode != null) continue;
            tempPoint.x = rectangleYio.x + cellSize / 2 + aimCell.x * cellSize;
            tempPoint.y = rectangleYio.y + cellSize / 2 + aimCell.y * cellSize;
            tempPoint.relocateRadial(0.015f * Yio.uiFrame.width, random.nextDouble() * Math.PI * 2);
            aimCell.position.x = tempPoint.x - aimCell.position.width / 2;
            aimCell.position.y = tempPoint.y - aimCell.position.height / 2;
            aimCell.updateCenter();
        }
    }


    /**
     * Order matters: update rebuilds types and starts, sendWaves needs those starts, and the scan
     * flags are cleared last.
     */
    void onAdvancedStuffCreated() {
        update();
        sendWaves();
        resetScanFlags();
    }


    /**
     * Only starts without an idea node lose their start state.
     */
    void invalidateStarts() {
        // iterate backwards since setStart(false) removes the cell from starts
        for (int i = starts.size() - 1; i >= 0; i--) {
            AimCell aimCell = starts.get(i);
            if (aimCell.ideaNode != null) continue;
            aimCell.setStart(false);
        }
    }


    void resetScanFlags() {
        for (AimCell aimCell : list) {
            Arrays.fill(aimCell.ewScan, false);
        }
    }


    void onIdeasGraphUpdated() {
        updateFarmAvailability();
        updateResourceLinks();
    }


    /**
     * Cells farther than 3.2 cells from every idea node stay available, but only if their type is
     * empty.
     */
    private void updateFarmAvailability() {
        // reset first
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                AimCell aimCell = array[i][j];
                aimCell.farmAvailable = aimCell.type == AimType.empty;
            }
        }

        ArrayList<IdeaNode> nodes = aiManager.ideasGraph.nodes;
        for (int i = 0; i < nodes.size(); i++) {
            IdeaNode ideaNode = nodes.get(i);
            float radius = 3.2f;
            tagNearbyAreaAsNotAvailableForFarms(ideaNode.position, radius);
        }
    }


    /**
     * The square searched extends (int) r + 1 cells from the centre cell, so r = 3.2 gives 4. Each
     * candidate is then kept only if its possibly jittered centre lies within r * cellSize of pos.
     */
    void tagNearbyAreaAsNotAvailableForFarms(PointYio pos, float r) {
        int cx = getCell(pos).x;
        int cy = getCell(pos).y;
        float delta = r * cellSize;


        int i1 = (int) r + 1;
        int startX = cx - i1;
        int endX = cx + i1;
        int startY = cy - i1;
        int endY = cy + i1;

        for (int i = startX; i <= endX; i++) {
            for (int j = startY; j < endY; j++) {
                AimCell aimCell = getCell(i, j);
                if (aimCell == null) continue;
                if (!aimCell.farmAvailable) continue;
                float distanceTo = aimCell.center.distanceTo(pos);
                if (distanceTo > delta) continue;

                aimCell.farmAvailable = false;
            }
        }
    }


    /**
     * A cell over empty ground is linked only when farms are allowed there, and forest or rock is
     * linked only when an adjacent cell has that type. Any other resource type is linked
     * unconditionally. Cells that fail keep whatever resourceCell they already had, since nothing
     * clears it here.
     */
    void updateResourceLinks() {
        NaturalResourcesManager naturalResourcesManager = aiManager.objectsLayer.naturalResourcesManager;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                AimCell aimCell = array[i][j];
                ResourceCell resourceCell = naturalResourcesManager.getCell(aimCell.center);
                if (resourceCell == null) continue;
                if (resourceCell.type == ObstacleType.empty && !aimCell.farmAvailable) continue;
                if (resourceCell.type == ObstacleType.forest && !aimCell.isAdjacentTo(AimType.forest)) continue;
                if (resourceCell.type == ObstacleType.rock && !aimCell.isAdjacentTo(AimType.rock)) continue;
                aimCell.resourceCell = resourceCell;
            }
        }
    }


    /**
     * Starts are queued before neighbours of obstacles are flagged, so a start next to an obstacle
     * still expands. Flags are set when a cell is queued, so each cell's parent and path value are
     * fixed by the first frontier cell that reaches it. The frontier cell picked is always the one
     * with the lowest path value.
     */
    public void sendWaves() {
        resetFlags();
        propagationList.clear();

        addStartsToPropagationList();
        tagCellsNearObstacles();

        while (propagationList.size() > 0) {
            AimCell nextCell = pickCellToExpand();
            if (nextCell == null) break;
            propagationList.remove(nextCell);

            for (int i = 0; i < nextCell.adjacentCells.size(); i++) {
                AimCell adjacentCell = nextCell.adjacentCells.get(i);
                if (!condition(nextCell, adjacentCell)) continue;

                addToPropagationList(adjacentCell);
                onCellReached(adjacentCell, nextCell);
            }
        }
    }


    /**
     * Linear scan for the lowest pathValue; on ties the earliest queued cell wins. The scan is run
     * once per expansion, so a wave costs roughly quadratic time in the number of reached cells.
     */
    private AimCell pickCellToExpand() {
        AimCell result = null;
        float best = 0;
        for (int i = 0; i < propagationList.size(); i++) {
            AimCell aimCell = propagationList.get(i);
            float value = aimCell.pathValue;
            if (result == null || value < best) {
                result = aimCell;
                best = value;
            }
        }
        return result;
    }


    /**
     * Pre-flagging every neighbour of industrial, rock and forest cells keeps the wave from
     * entering cells that touch them.
     */
    private void tagCellsNearObstacles() {
        for (int i = 0; i < list.size(); i++) {
            AimCell aimCell = list.get(i);
            switch (aimCell.type) {
                default:
                    break;
                case industrial:
                case rock:
                case forest:
                    for (int j = 0; j < aimCell.adjacentCells.size(); j++) {
                        aimCell.adjacentCells.get(j).waveFlag = true;
                    }
                    break;
            }
        }
    }


    /**
     * Only unflagged empty or water cells can be entered; roads, houses and all other types stop
     * the wave.
     */
    boolean condition(AimCell from, AimCell to) {
        if (to.waveFlag) return false;
        switch (to.type) {
            default:
                return false;
            case empty:
            case water:
                return true;
        }
    }


    /**
     * Each start becomes its own root and has no parent.
     */
    private void addStartsToPropagationList() {
        for (int i = 0; i < list.size(); i++) {
            AimCell aimCell = list.get(i);
            if (!aimCell.start) continue;
            addToPropagationList(aimCell);
            onCellReached(aimCell, null);
            aimCell.root = aimCell;
        }
    }


    /**
     * Here cellFrom is the newly reached cell and cellTo is the cell it was reached from. Example:
     * with cellTo.pathValue 2, a diagonal step (1.414), a magnet at half its radius (3.75) and
     * cellTo being water (6), the new value is 13.164.
     */
    private void onCellReached(AimCell cellFrom, AimCell cellTo) {
        cellFrom.parent = cellTo;

        if (cellTo == null) return;

        float delta = calculateRelativeDistance(cellFrom, cellTo);
        float magnetDeltaValue = getMagnetDeltaValue(cellFrom.center);
        float waterDeltaValue = getWaterDeltaValue(cellTo);
        cellFrom.pathValue = cellTo.pathValue + delta + magnetDeltaValue + waterDeltaValue;

        cellFrom.root = cellTo.root;
    }


    /**
     * The penalty depends on the cell being left, so crossing water is charged on the step out of
     * it.
     */
    float getWaterDeltaValue(AimCell cellTo) {
        if (cellTo.type == AimType.water) return 6;

        return 0;
    }


    /**
     * Penalty falls off quadratically from 5 at the magnet centre to 0 at its edge. At half the
     * radius, r = 0.5 gives 5 * 0.75 = 3.75.
     */
    float getMagnetDeltaValue(PointYio center) {
        CircleYio magnet = aiManager.ideasGraph.getClosestMagnet(center);
        float distanceToMagnet = magnet.center.distanceTo(center);
        if (distanceToMagnet > magnet.radius) return 0;

        float r = distanceToMagnet / magnet.radius;
        return 5 * (1 - r * r);
    }


    private float calculateRelativeDistance(AimCell cell1, AimCell cell2) {
        // A step that changes both x and y is diagonal and costs about the square root of two.
        if (cell1.x != cell2.x && cell1.y != cell2.y) {
            return 1.414f; // because diagonal cells
        }
        return 1;
    }


    /**
     * Flagging on enqueue guarantees that each cell enters the frontier at most once per wave.
     */
    private void addToPropagationList(AimCell cell) {
        cell.waveFlag = true;
        propagationList.add(cell);
    }


    /**
     * Only waveFlag and algoValue are reset; parent, root and pathValue keep their previous values
     * until a cell is reached again.
     */
    private void resetFlags() {
        for (int i = 0; i < list.size(); i++) {
            AimCell aimCell = list.get(i);
            aimCell.waveFlag = false;
            aimCell.algoValue = 0;
        }
    }


    /**
     * Looks at a 7x7 window clamped to the grid. It sums the offsets of cells that were reached
     * from the same root with a path value within 1 of the centre cell's. The angle of that summed
     * vector is returned. The centre cell itself adds a zero offset.
     */
    public double detectHorizontalAngle(PointYio pos) {
        AimCell centerCell = getCell(pos);
        int r = 3;
        int iStart = Math.max(0, centerCell.x - r);
        int iEnd = Math.min(width - 1, centerCell.x + r);
        int jStart = Math.max(0, centerCell.y - r);
        int jEnd = Math.min(height - 1, centerCell.y + r);

        tempPoint.reset();
        for (int i = iStart; i <= iEnd; i++) {
            for (int j = jStart; j <= jEnd; j++) {
                AimCell aimCell = array[i][j];
                if (aimCell.parent == null) continue;
                if (aimCell.root != centerCell.root) continue;
                if (Math.abs(centerCell.pathValue - aimCell.pathValue) > 1) continue;
                tempPoint.x += aimCell.center.x - centerCell.center.x;
                tempPoint.y += aimCell.center.y - centerCell.center.y;
            }
        }

        return tempPoint.getAngle();
    }


    /**
     * Magnets are spawned first so the later wave can read them. Types are cleared, then set from
     * nature, buildings and roads. Starts come after roads, since canBeStartCell counts adjacent
     * road cells, and the shake runs last.
     */
    public void update() {
        aiManager.ideasGraph.spawnMagnets();
        clear();
        scanNature();
        scanBuildings();
        scanRoads();
        scanStarts();
        shakeCells();
    }


    private void scanStarts() {
        // Human factions never get start cells.
        for (int i = 0; i < getObjectsLayer().factionsManager.factionsQuantity; i++) {
            if (getObjectsLayer().factionsManager.isHuman(i)) continue;
            scanStarts(i);
        }
    }


    /**
     * Dead-end road nodes become starts when their cell passes canBeStartCell. If none qualify,
     * the fallback tags the cells of the faction's other nodes instead.
     */
    private void scanStarts(int faction) {
        ArrayList<RoadNode> allNodes = getObjectsLayer().factionsManager.getNodes(faction);
        int quantity = 0;
        for (RoadNode roadNode : allNodes) {
            if (!isStartNode(roadNode)) continue;
            AimCell cell = getCell(roadNode.position.center);
            if (cell == null) continue;
            if (!canBeStartCell(cell)) continue;
            tagAsStartCell(roadNode, cell);
            quantity++;
        }
        if (quantity == 0) {
            prepareStartsAtTheBeginning(allNodes);
        }
    }


    /**
     * Counts start cells whose road node belongs to the given faction.
     */
    private int countStarts(int faction) {
        int result = 0;
        for (int i = 0; i < starts.size(); i++) {
            AimCell aimCell = starts.get(i);
            if (!aimCell.start) continue;
            if (aimCell.roadNode == null) continue;
            if (aimCell.roadNode.faction != faction) continue;
            result++;
        }
        return result;
    }


    /**
     * Nodes are processed in list order, and a cell next to an already tagged start is skipped, so
     * fallback starts end up spaced at least two cells apart.
     */
    private void prepareStartsAtTheBeginning(ArrayList<RoadNode> roadNodes) {
        for (int i = 0; i < roadNodes.size(); i++) {
            RoadNode roadNode = roadNodes.get(i);
            AimCell aimCell = getCell(roadNode.position.center);
            if (aimCell == null) continue;
            if (aimCell.start) continue;
            if (isAdjacentToStartCell(aimCell)) continue;
            if (getObjectsLayer().factionsManager.isHuman(roadNode.faction)) continue;

            tagAsStartCell(roadNode, aimCell);
        }
    }


    boolean isAdjacentToStartCell(AimCell aimCell) {
        for (int i = 0; i < aimCell.adjacentCells.size(); i++) {
            if (aimCell.adjacentCells.get(i).start) return true;
        }
        return false;
    }


    /**
     * The early return keeps a cell from being added to starts twice.
     */
    private void tagAsStartCell(RoadNode roadNode, AimCell aimCell) {
        if (aimCell.start) return;
        aimCell.setRoadNode(roadNode);
        aimCell.setStart(true);
        aimCell.setType(AimType.road);
    }


    /**
     * A house marks only its centre cell. Other buildings mark every non-road cell in the square
     * spanned by the collision radius as industrial and give it the building's faction. Example: a
     * centre 5.5 cells from the origin with a radius of 1.2 cells spans columns 4 to 6. If either
     * corner falls off the grid, only the centre cell is retagged, and its faction is left
     * unchanged.
     */
    public void onSpawned(Building building) {
        if (building.type == BType.house) {
            AimCell aimCell = getCell(building.position.center);
            aimCell.setType(AimType.house);
            return;
        }

        float collisionRadius = getObjectsLayer().buildingsManager.getCollisionRadius(building.type);
        tempPoint.setBy(building.position.center);
        tempPoint.x -= collisionRadius;
        tempPoint.y -= collisionRadius;

        AimCell cellLower = getCell(tempPoint);
        tempPoint.setBy(building.position.center);
        tempPoint.x += collisionRadius;
        tempPoint.y += collisionRadius;
        AimCell cellUpper = getCell(tempPoint);

        if (cellLower == null || cellUpper == null) {
            getCell(building.position.center).setType(AimType.industrial);
            return;
        }

        int iStart = cellLower.x;
        int iEnd = cellUpper.x;
        int jStart = cellLower.y;
        int jEnd = cellUpper.y;
        for (int i = iStart; i <= iEnd; i++) {
            for (int j = jStart; j <= jEnd; j++) {
                AimCell aimCell = getCell(i, j);
                if (aimCell == null) continue;
                if (aimCell.type == AimType.road) continue;
                aimCell.faction = building.faction;
                aimCell.setType(AimType.industrial);
            }
        }
    }


    void onDomainFactionChanged(CdmCell cdmCell) {
        updateFaction(cdmCell);

        // Neighbours are checked after the faction update, because the ownership change can leave
        // them without a free neighbour.
        for (CdmCell adjacentCell : cdmCell.adjacentCells) {
            checkToDeactivateDeadEnds(adjacentCell);
        }
    }


    private void updateFaction(CdmCell cdmCell) {
        tempPoint.set(
                cdmCell.position.x + cdmCell.position.width / 2,
                cdmCell.position.y + cdmCell.position.height / 2
        );
        AimCell centerCell = getCell(tempPoint);
        if (centerCell == null) return;



        // The radius reaches a bit past the domain cell's half width. A domain cell 4 cells wide
        // gives (int) (0.66 * 4 + 1) = 3, so a 7x7 block clamped to the grid.
        int radius = (int) (0.66f * cdmCell.position.width / cellSize + 1);
        int iStart = Math.max(0, centerCell.x - radius);
        int iEnd = Math.min(width - 1, centerCell.x + radius);
        int jStart = Math.max(0, centerCell.y - radius);
        int jEnd = Math.min(height - 1, centerCell.y + radius);

        for (int i = iStart; i <= iEnd; i++) {
            for (int j = jStart; j <= jEnd; j++) {
                AimCell aimCell = array[i][j];
                aimCell.faction = cdmCell.faction;
            }
        }
    }


    void checkToDeactivateDeadEnds(CdmCell cdmCell) {
        // Dead-end flags are cleared only around domain cells that have no free neighbour left.
        if (cdmCell.isAdjacentToFreeCell()) return;

        tempPoint.set(
                cdmCell.position.x + cdmCell.position.width / 2,
                cdmCell.position.y + cdmCell.position.height / 2
        );
        AimCell centerCell = getCell(tempPoint);
        if (centerCell == null) return;


        // A domain cell 4 cells wide gives (int) (0.5 * 4 + 1) = 3.
        int radius = (int) (0.5f * cdmCell.position.width / cellSize + 1);
        int iStart = Math.max(0, centerCell.x - radius);
        int iEnd = Math.min(width - 1, centerCell.x + radius);
        int jStart = Math.max(0, centerCell.y - radius);
        int jEnd = Math.min(height - 1, centerCell.y + radius);


        tempPoint.reset();
        for (int i = iStart; i <= iEnd; i++) {
            for (int j = jStart; j <= jEnd; j++) {
                AimCell aimCell = array[i][j];
                if (!aimCell.deadEnd) continue;
                aimCell.setDeadEnd(false);
            }
        }
    }


    /**
     * Keeps starts in step with each cell's start flag. On tagging, the faction's buildings worker
     * is notified if a worker exists for the cell's faction.
     */
    void onStartStateChanged(AimCell aimCell) {
        if (aimCell.start) {
            starts.add(aimCell);
            AiFactionWorker aiFactionWorker = aiManager.mapWorkers.get(aimCell.faction);
            if (aiFactionWorker != null) {
                aiFactionWorker.buildingsWorker.onCellTaggedAsStart(aimCell);
            }
        } else {
            starts.remove(aimCell);
        }
    }


    /**
     * A start must not touch buildings, forest, rock or another start, and may touch at most two
     * road cells.
     */
    boolean canBeStartCell(AimCell aimCell) {
        int countRoads = 0;
        for (int i = 0; i < aimCell.adjacentCells.size(); i++) {
            AimCell adjacent = aimCell.adjacentCells.get(i);
            if (adjacent.type == AimType.industrial) return false;
            if (adjacent.type == AimType.house) return false;
            if (adjacent.type == AimType.forest) return false;
            if (adjacent.type == AimType.rock) return false;
            if (adjacent.start) return false;
            if (adjacent.type == AimType.road) countRoads++;
        }
        if (countRoads > 2) return false;
        return true;
    }


    boolean isStartNode(RoadNode roadNode) {
        // A node with exactly one neighbour is the end of a road.
        return roadNode.adjacentNodes.size() == 1;
    }


    /**
     * Every road cell that has linked nodes marks the grid cell under its centre as road and uses
     * its first linked node. When several road cells fall in one grid cell, the last one scanned
     * wins.
     */
    void scanRoads() {
        RoadMatrix matrix = getObjectsLayer().roadsManager.matrix;
        for (int i = 0; i < matrix.width; i++) {
            for (int j = 0; j < matrix.height; j++) {
                RoadCell roadCell = matrix.array[i][j];
                if (!roadCell.hasLinkedNodes()) continue;
                tempPoint.x = roadCell.position.x + roadCell.position.width / 2;
                tempPoint.y = roadCell.position.y + roadCell.position.height / 2;

                AimCell aimCell = getCell(tempPoint);
                if (aimCell == null) continue;
                aimCell.setRoadNode(roadCell.linkedNodes.get(0));
                aimCell.setType(AimType.road);

                // A cell that was already a start when it is rescanned reports itself again to its
                // faction's buildings worker.
                if (aimCell.start) {
                    aiManager
                            .mapWorkers
                            .get(roadCell.linkedNodes.get(0).faction)
                            .buildingsWorker
                            .onCellTaggedAsStart(aimCell);
                }
            }
        }
    }


    void scanBuildings() {
        BmGraph graph = getObjectsLayer().buildingsManager.graph;
        // Occupied states are refreshed for the house type before reading them. Occupied nodes
        // then become industrial unless their cell is already a road.
        graph.updateOccupiedStates(BType.house);
        for (BmNode bmNode : graph.nodes) {
            if (!bmNode.occupied) continue;
            AimCell aimCell = getCell(bmNode.position);
            if (aimCell == null) continue;
            if (aimCell.type == AimType.road) continue;
            aimCell.setType(AimType.industrial);
        }
    }


    private void scanNature() {
        NaturalObstaclesManager naturalObstaclesManager = getObjectsLayer().naturalObstaclesManager;
        for (int i = 0; i < list.size(); i++) {
            AimCell aimCell = list.get(i);
            ObstacleCell obstacleCell = naturalObstaclesManager.getCell(aimCell.center);
            if (obstacleCell == null) continue;
            // Only water, rock and forest change the type; any other obstacle type leaves the cell
            // empty.
            switch (obstacleCell.type) {
                default:
                    break;
                case water:
                    aimCell.setType(AimType.water);
                    break;
                case rock:
                    aimCell.setType(AimType.rock);
                    break;
                case forest:
                    aimCell.setType(AimType.forest);
                    break;
            }
        }
    }


    /**
     * Only the type is reset; start flags, road nodes and path data are left as they were.
     */
    private void clear() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setType(AimType.empty);
        }
    }


    /**
     * Every cell links to all eight neighbours that exist, so each pair is visited twice, once
     * from each side.
     */
    private void linkCells() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                AimCell cell = array[i][j];

                linkCells(cell, i, j + 1);
                linkCells(cell, i + 1, j);
                linkCells(cell, i, j - 1);
                linkCells(cell, i - 1, j);
                linkCells(cell, i + 1, j + 1);
                linkCells(cell, i + 1, j - 1);
                linkCells(cell, i - 1, j - 1);
                linkCells(cell, i - 1, j + 1);
            }
        }
    }


    private void linkCells(AimCell cell1, int fromX, int fromY) {
        AimCell cell2 = getCell(fromX, fromY);
        if (cell2 == null) return;
        cell1.linkTo(cell2);
    }


    /**
     * Returns null for any index outside the grid instead of throwing.
     */
    public AimCell getCell(int x, int y) {
        if (x < 0) return null;
        if (x > width - 1) return null;
        if (y < 0) return null;
        if (y > height - 1) return null;
        return array[x][y];
    }


    public AimCell getCell(PointYio pos) {
        RectangleYio rectangleYio = getLevelBounds();
        // The int cast truncates toward zero, so a point less than one cell left of or below the
        // bounds still maps to index 0.
        int x = (int) ((pos.x - rectangleYio.x) / cellSize);
        int y = (int) ((pos.y - rectangleYio.y) / cellSize);
        return getCell(x, y);
    }


    private void initArray() {
        RectangleYio rectangleYio = getLevelBounds();
        // The + 1 makes the grid cover the whole bounds even when they are not a whole number of
        // cells. Bounds 3.02 cells wide give 4 columns.
        width = (int) (rectangleYio.width / cellSize) + 1;
        height = (int) (rectangleYio.height / cellSize) + 1;
        array = new AimCell[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j] = GlobalPool.getInstance().poolAimCell.getNext();
                array[i][j].set(this, i, j);
                list.add(array[i][j]);
                RectangleYio position = array[i][j].position;
                position.x = rectangleYio.x + i * cellSize;
                position.y = rectangleYio.y + j * cellSize;
                position.width = cellSize;
                position.height = cellSize;
                array[i][j].updateCenter();
                // The unshaken rectangle is stored separately from position, which shakeCells
                // later moves.
                array[i][j].originalPosition.setBy(position);
            }
        }
    }


    private RectangleYio getLevelBounds() {
        return getObjectsLayer().gameController.sizeManager.levelBounds;
    }


    /**
     * Disposes every grid cell and empties the lists; the array itself is not cleared.
     */
    void dispose() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j].dispose();
            }
        }
        list.clear();
        propagationList.clear();
        starts.clear();
    }


    private ObjectsLayer getObjectsLayer() {
        return aiManager.objectsLayer;
    }
}
