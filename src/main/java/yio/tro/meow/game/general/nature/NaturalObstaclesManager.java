/*
 * Divides the level bounds into a square grid of pooled obstacle cells, each holding an
 * ObstacleType, and answers walkability and collision questions for points and circles. Point
 * queries turn world coordinates into grid indices by subtracting the level origin and dividing by
 * the cell size. They then go through the bounds-checked index lookup, so anything off the grid
 * reads as null. removeLonelyCells smooths the map by filling single empty cells that are boxed in
 * by obstacles.
 */
package yio.tro.meow.game.general.nature;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.cache.GlobalPool;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class NaturalObstaclesManager {

    ObjectsLayer objectsLayer;
    public ObstacleCell[][] map;
    public int width, height;
    float cellSize;
    PointYio tempPoint;


    public NaturalObstaclesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;

        // The cell side is 2% of the UI frame width, and one extra column and row is added so the
        // far edge still maps to a cell; for example, a width of 1000 gives cells of 20, and a
        // level 950 wide gets 47 + 1 = 48 columns.
        cellSize = Yio.uiFrame.width * 0.02f;
        width = (int) (getLevelBounds().width / cellSize) + 1;
        height = (int) (getLevelBounds().height / cellSize) + 1;

        tempPoint = new PointYio();

        // width, height and cellSize must already be set, because initMap sizes the array with
        // them and each cell reads the level bounds through this manager.
        initMap();
    }


    private void initMap() {
        map = new ObstacleCell[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                map[i][j] = GlobalPool.getInstance().poolObstacleCell.getNext();
                // set has to come before updatePosition, since the position is computed from the
                // indices and the manager that set stores.
                map[i][j].set(this, i, j);
                map[i][j].updatePosition(cellSize);
            }
        }
    }


    public boolean isWalkable(PointYio position) {
        ObstacleCell cell = getCell(position);
        if (cell == null) return false;
        return cell.isWalkable();
    }


    public void removeLonelyCells() {
        // The border rows and columns are skipped so isLonely can read all four neighbours without
        // leaving the array.
        for (int i = 1; i < width - 1; i++) {
            for (int j = 1; j < height - 1; j++) {
                // The right neighbour is known to be an obstacle here, so the cell becomes an
                // obstacle. Because the scan runs in order, a cell filled this way counts as an
                // obstacle when later cells are checked.
                if (isLonely(i, j)) map[i][j].type = map[i + 1][j].type;
            }
        }
    }


    /**
     * A cell is lonely when it is empty and its four orthogonal neighbours are obstacles;
     * diagonals are not looked at.
     */
    boolean isLonely(int x, int y) {
        if (map[x][y].isObstacle()) return false;
        if (!map[x][y + 1].isObstacle()) return false;
        if (!map[x + 1][y].isObstacle()) return false;
        if (!map[x][y - 1].isObstacle()) return false;
        if (!map[x - 1][y].isObstacle()) return false;
        return true;
    }


    public boolean isInCollision(CircleYio circleYio) {
        ObstacleCell centerCell = getCell(circleYio.center);
        // A circle whose center lies off the grid reports no collision, even if part of it
        // overlaps the grid.
        if (centerCell == null) return false;

        // The radius is converted to cells and one is added; for example, a radius of 30 with
        // cells of 20 gives 1 + 1 = 2, so a block of up to 5 by 5 cells is scanned around the
        // center.
        int radius = (int) (circleYio.radius / cellSize) + 1;
        int x = (int) ((circleYio.center.x - getLevelBounds().x) / cellSize);
        int y = (int) ((circleYio.center.y - getLevelBounds().y) / cellSize);

        int ax = Math.max(0, x - radius);
        int bx = Math.min(width - 1, x + radius);
        int ay = Math.max(0, y - radius);
        int by = Math.min(height - 1, y + radius);
        for (int i = ax; i <= bx; i++) {
            for (int j = ay; j <= by; j++) {
                ObstacleCell cell = map[i][j];
                if (cell.type == ObstacleType.empty) continue;
                RectangleYio position = cell.position;
                tempPoint.set(position.x + position.width / 2, position.y + position.height / 2);
                // A cell collides only if its center lies strictly inside the circle, so a circle
                // that just grazes a cell edge does not collide.
                if (tempPoint.distanceTo(circleYio.center) < circleYio.radius) return true;
            }
        }
        return false;
    }


    public boolean isInCollision(PointYio position) {
        ObstacleCell cell = getCell(position);
        if (cell == null) return false;
        // Every non-empty type counts here, water included, although isWalkable treats water as
        // walkable.
        return cell.type != ObstacleType.empty;
    }


    public ObstacleCell getCell(PointYio pos) {
        // The int cast truncates toward zero, so a point up to one cell left of or below the
        // origin gets index 0 instead of -1.
        int x = (int) ((pos.x - getLevelBounds().x) / cellSize);
        int y = (int) ((pos.y - getLevelBounds().y) / cellSize);
        return getCell(x, y);
    }


    public ObstacleCell getCell(int x, int y) {
        if (x < 0 || x > width - 1) return null;
        if (y < 0 || y > height - 1) return null;
        return map[x][y];
    }


    RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }
}
