/*
 * Represents one pooled square of the obstacle grid, holding its grid indices, owning manager and
 * obstacle type, and deriving its world rectangle and center from them. The manager must call set
 * and then updatePosition before position, center or getAdjacentCell are used. reset returns the
 * cell to an empty, unplaced state so the pool can hand it out again.
 */
package yio.tro.meow.game.general.nature;

import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class ObstacleCell implements ReusableYio {

    NaturalObstaclesManager naturalObstaclesManager;
    public RectangleYio position;
    public ObstacleType type;
    public int x, y;
    public PointYio center;

    public boolean algoFlag;


    /**
     * The rectangle and point are created once and then changed in place on every reuse.
     */
    public ObstacleCell() {
        position = new RectangleYio();
        center = new PointYio();
        reset();
    }


    /**
     * index1 is the column (x) and index2 is the row (y).
     */
    void set(NaturalObstaclesManager naturalObstaclesManager, int index1, int index2) {
        this.naturalObstaclesManager = naturalObstaclesManager;
        x = index1;
        y = index2;
    }


    @Override
    public void reset() {
        naturalObstaclesManager = null;
        position.reset();
        x = -1;
        y = -1;
        type = ObstacleType.empty;
        center.reset();
        algoFlag = false;
    }


    /**
     * For example, with a level origin of (100, 50), cells of 20 and a cell at (3, 2), the
     * rectangle starts at (160, 90) and its center is at (170, 100).
     */
    void updatePosition(float cellSize) {
        RectangleYio levelBounds = naturalObstaclesManager.getLevelBounds();
        position.width = cellSize;
        position.height = cellSize;
        position.x = levelBounds.x + x * cellSize;
        position.y = levelBounds.y + y * cellSize;

        center.x = position.x + position.width / 2;
        center.y = position.y + position.height / 2;
    }


    public boolean isObstacle() {
        return type != ObstacleType.empty;
    }


    public boolean isWalkable() {
        // The default case falls through with forest and rock, so any type not listed is
        // unwalkable.
        switch (type) {
            default:
            case forest:
            case rock:
                return false;
            case empty:
            case water:
                return true;
        }
    }


    /**
     * up increases y, and a neighbour outside the grid comes back as null from the manager's
     * getCell.
     */
    public ObstacleCell getAdjacentCell(Direction direction) {
        switch (direction) {
            default:
                return null;
            case up:
                return naturalObstaclesManager.getCell(x, y + 1);
            case right:
                return naturalObstaclesManager.getCell(x + 1, y);
            case down:
                return naturalObstaclesManager.getCell(x, y - 1);
            case left:
                return naturalObstaclesManager.getCell(x - 1, y);
        }
    }


    @Override
    public String toString() {
        return "[ObstacleCell: " + x + " " + y + "]";
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }
}
