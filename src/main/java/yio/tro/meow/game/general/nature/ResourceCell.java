/*
 * Represents one pooled square of the resource grid. It points through parent to the obstacle cell
 * at the same indices, and carries scratch fields that the manager's flood rewrites on every
 * update. As with obstacle cells, set must come before updatePosition and getAdjacentCell, and
 * reset clears every field for reuse.
 */
package yio.tro.meow.game.general.nature;

import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class ResourceCell implements ReusableYio {

    NaturalResourcesManager naturalResourcesManager;
    public ObstacleCell parent;
    public RectangleYio position;
    public ObstacleType type;
    int x, y;

    /**
     * Holds the steps the cell may still spread: 7 at a seed, one less at each step outward, and 0
     * means it spreads no further.
     */
    public int algoValue;
    /**
     * Set once the cell has been queued in the current flood, so it is not reached twice.
     */
    public boolean algoFlag;


    public ResourceCell() {
        position = new RectangleYio();
        reset();
    }


    void set(NaturalResourcesManager naturalResourcesManager, int index1, int index2) {
        this.naturalResourcesManager = naturalResourcesManager;
        x = index1;
        y = index2;
    }


    @Override
    public void reset() {
        naturalResourcesManager = null;
        x = -1;
        y = -1;
        position.reset();
        type = ObstacleType.empty;
        parent = null;
        algoFlag = false;
        algoValue = 0;
    }


    /**
     * Unlike an obstacle cell, no center point is kept, only the rectangle.
     */
    void updatePosition(float cellSize) {
        RectangleYio levelBounds = naturalResourcesManager.getLevelBounds();
        position.width = cellSize;
        position.height = cellSize;
        position.x = levelBounds.x + x * cellSize;
        position.y = levelBounds.y + y * cellSize;
    }


    /**
     * A neighbour outside the grid is null, and the flood skips it.
     */
    ResourceCell getAdjacentCell(Direction direction) {
        switch (direction) {
            default:
                return null;
            case up:
                return naturalResourcesManager.getCell(x, y + 1);
            case right:
                return naturalResourcesManager.getCell(x + 1, y);
            case down:
                return naturalResourcesManager.getCell(x, y - 1);
            case left:
                return naturalResourcesManager.getCell(x - 1, y);
        }
    }


    @Override
    public String toString() {
        return "[ResourceCell: " + x + " " + y + "]";
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }
}
