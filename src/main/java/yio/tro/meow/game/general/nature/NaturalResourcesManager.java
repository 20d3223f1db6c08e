/*
 * Keeps a second grid with the obstacle grid's cell size and dimensions, in which each obstacle
 * type spreads a few cells outward into nearby empty cells. update first copies each obstacle
 * cell's type and reference into the matching resource cell. It then runs a breadth-first flood
 * from every non-empty cell at once, and each step hands the source's type and parent to an
 * unvisited neighbour with a counter one lower. detectBuildingType reads the spread type under a
 * point and picks a building for it. moveActually and moveVisually only print a message, and
 * encode returns null.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.cache.GlobalPool;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class NaturalResourcesManager extends AbstractGameplayManager {

    public ResourceCell[][] map;
    public int width, height;
    float cellSize;
    PointYio tempPoint;
    ArrayList<ResourceCell> propagationList;


    public NaturalResourcesManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        // objectsLayer.naturalObstaclesManager must already be assigned, because its size fields
        // are copied here and its map is read on every update.
        NaturalObstaclesManager naturalObstaclesManager = getNaturalObstaclesManager();
        cellSize = naturalObstaclesManager.cellSize;
        width = naturalObstaclesManager.width;
        height = naturalObstaclesManager.height;

        tempPoint = new PointYio();
        propagationList = new ArrayList<>();

        initMap();
    }


    private void initMap() {
        map = new ResourceCell[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                map[i][j] = GlobalPool.getInstance().poolResourceCell.getNext();
                map[i][j].set(this, i, j);
                map[i][j].updatePosition(cellSize);
            }
        }
    }


    public ObstacleType getResourceType(PointYio position) {
        ResourceCell cell = getCell(position);
        if (cell == null) return ObstacleType.empty;
        return cell.type;
    }


    public ResourceCell getCell(PointYio pos) {
        int x = (int) ((pos.x - getLevelBounds().x) / cellSize);
        int y = (int) ((pos.y - getLevelBounds().y) / cellSize);
        return getCell(x, y);
    }


    ResourceCell getCell(int x, int y) {
        if (x < 0 || x > width - 1) return null;
        if (y < 0 || y > height - 1) return null;
        return map[x][y];
    }


    RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    public void update() {
        // The sync has to come first: it puts every cell back to its obstacle type, so the types
        // spread by the previous update are not used as new sources.
        syncWithObstacles();
        expand();
    }


    private void expand() {
        prepareMap();
        preparePropagationList();

        // propagationList works as a FIFO queue. Cells are processed in order of their distance
        // from the nearest source, so a cell takes the type of whichever source reaches it first,
        // with ties settled by scan order.
        while (propagationList.size() > 0) {
            ResourceCell currentCell = propagationList.get(0);
            propagationList.remove(currentCell);
            // A counter of 0 means the reach is used up. Seeds start at 7, so cells seven steps
            // away are still marked but spread no further.
            if (currentCell.algoValue == 0) continue;
            for (Direction direction : Direction.values()) {
                ResourceCell adjacentCell = currentCell.getAdjacentCell(direction);
                if (adjacentCell == null) continue;
                // algoFlag ensures each cell is queued and assigned only once, by the first cell
                // that reaches it.
                if (adjacentCell.algoFlag) continue;
                adjacentCell.algoFlag = true;
                propagationList.add(adjacentCell);
                onCellReached(currentCell, adjacentCell);
            }
        }
    }


    /**
     * A null currentCell marks a seed: the seed keeps the type and parent it got from the sync and
     * only receives the starting counter of 7.
     */
    void onCellReached(ResourceCell currentCell, ResourceCell adjacentCell) {
        if (currentCell == null) {
            adjacentCell.algoValue = 7;
        } else {
            // The parent is passed along, so every spread cell points back to the obstacle cell
            // its type came from.
            adjacentCell.parent = currentCell.parent;
            adjacentCell.type = currentCell.type;
            adjacentCell.algoValue = currentCell.algoValue - 1;
        }
    }


    private void preparePropagationList() {
        propagationList.clear();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                ResourceCell cell = map[i][j];
                // Every non-empty cell becomes a seed, water included.
                if (cell.type != ObstacleType.empty) {
                    propagationList.add(cell);
                    cell.algoFlag = true;
                    onCellReached(null, cell);
                }
            }
        }
    }


    /**
     * Only the flood's scratch fields are cleared here; types and parents are reset by
     * syncWithObstacles.
     */
    private void prepareMap() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                map[i][j].algoFlag = false;
                map[i][j].algoValue = 0;
            }
        }
    }


    private void syncWithObstacles() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                ResourceCell cell = map[i][j];
                // Both grids share the same dimensions, so the same indices refer to the same
                // square of the level.
                cell.parent = getNaturalObstaclesManager().map[i][j];
                cell.type = cell.parent.type;
            }
        }
    }


    /**
     * A point outside the grid reads as empty through getResourceType, and so gets a farm.
     */
    public BType detectBuildingType(PointYio point) {
        ObstacleType resourceType = getResourceType(point);
        switch (resourceType) {
            case empty:
                return BType.farm;
            case forest:
                return BType.sawmill;
            case rock:
                return BType.quarry;
            case water:
                return BType.fisherman_hut;
        }
        return null;
    }


    @Override
    public String encode() {
        return null;
    }


    @Override
    public void moveActually() {
        System.out.println("NaturalResourcesManager.moveActually: shouldn't be called");
    }


    @Override
    public void moveVisually() {
        System.out.println("NaturalResourcesManager.moveVisually: shouldn't be called");
    }


    private NaturalObstaclesManager getNaturalObstaclesManager() {
        return objectsLayer.naturalObstaclesManager;
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    @Override
    public void dispose() {
        // Only the queue is cleared; the cell arrays are left as they are.
        propagationList.clear();
    }
}
