/*
 * Lays a grid of pooled WmCell objects over the level bounds and marks as active the cells covered
 * by river water. updateActiveStates clears every flag, then fills each triangle formed by three
 * mutually adjacent river balls, stepping at 0.9 of a cell so no cell along a scan line is
 * skipped. Other game code then asks the grid for collisions, for the nearest active cell near an
 * obstacle cell, or for the angle of a fisherman hut. Shared scratch fields (tempPoint, basePoint,
 * tempList, adjacentCells) make these methods non-reentrant.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.cache.GlobalPool;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class WaterMatrix {

    public WmCell[][] array;
    RiversManager riversManager;
    public int width;
    public int height;
    PointYio tempPoint;
    public float cellSize;
    PointYio basePoint;
    WmCell[] adjacentCells;
    ArrayList<WmCell> tempList;


    public WaterMatrix(RiversManager riversManager) {
        this.riversManager = riversManager;
        // Cell size is 3% of the UI width. The +1 covers a partial last column or row; for
        // example, bounds 10.5 cells wide give 11 columns.
        cellSize = Yio.uiFrame.width * 0.03f;
        tempPoint = new PointYio();
        width = (int) (getLevelBounds().width / cellSize) + 1;
        height = (int) (getLevelBounds().height / cellSize) + 1;
        basePoint = new PointYio();
        adjacentCells = new WmCell[8];
        tempList = new ArrayList<>();
        initArray();
    }


    private void initArray() {
        array = new WmCell[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // set must come before updatePosition, because updatePosition reads the level
                // bounds through the matrix reference.
                array[i][j] = GlobalPool.getInstance().poolWmCell.getNext();
                array[i][j].set(this, i, j);
                array[i][j].updatePosition(cellSize);
            }
        }
    }


    /**
     * Averages the centres of the inactive (dry) neighbours, then adds PI to the angle toward that
     * average, so the result points away from land. The order matters: adjacentCells is refreshed
     * first, then read.
     */
    public double findAngleForFishermanHut(WmCell baseCell) {
        updateAdjacentCells(baseCell);
        tempPoint.reset();

        int counter = 0;
        for (int i = 0; i < adjacentCells.length; i++) {
            if (adjacentCells[i] == null) continue;
            if (adjacentCells[i].active) continue;
            tempPoint.add(adjacentCells[i].center);
            counter++;
        }

        tempPoint.x /= counter;
        tempPoint.y /= counter;

        return baseCell.center.angleTo(tempPoint) + Math.PI;
    }


    /**
     * Fills the eight neighbours in a fixed rotation starting at (x, y + 1); neighbours off the
     * grid are stored as null.
     */
    private void updateAdjacentCells(WmCell baseCell) {
        adjacentCells[0] = getCell(baseCell.x,     baseCell.y + 1);
        adjacentCells[1] = getCell(baseCell.x + 1, baseCell.y + 1);
        adjacentCells[2] = getCell(baseCell.x + 1, baseCell.y    );
        adjacentCells[3] = getCell(baseCell.x + 1, baseCell.y - 1);
        adjacentCells[4] = getCell(baseCell.x,     baseCell.y - 1);
        adjacentCells[5] = getCell(baseCell.x - 1, baseCell.y - 1);
        adjacentCells[6] = getCell(baseCell.x - 1, baseCell.y    );
        adjacentCells[7] = getCell(baseCell.x - 1, baseCell.y + 1);
    }


    /**
     * Maps the point to its resource cell and then to the parent obstacle cell, collects water
     * cells under the 5x5 block of obstacle cells around it, and returns the closest active one.
     * Returns null at either lookup step or when none is active.
     */
    public WmCell findNearbyWaterCell(PointYio pos) {
        ResourceCell resourceCell = riversManager.objectsLayer.naturalResourcesManager.getCell(pos);
        if (resourceCell == null) return null;
        ObstacleCell obstacleCell = resourceCell.parent;
        if (obstacleCell == null) return null;

        updateTempList(obstacleCell);

        return findClosestActiveCell(tempList, pos);
    }


    /**
     * Null entries are skipped because tempList can hold null for sample points outside the grid.
     */
    public WmCell findClosestActiveCell(ArrayList<WmCell> cells, PointYio pos) {
        WmCell result = null;
        float len = 0;

        for (WmCell wmCell : cells) {
            if (wmCell == null) continue;
            if (!wmCell.active) continue;

            float curLen = wmCell.center.distanceTo(pos);

            if (result == null || curLen < len) {
                result = wmCell;
                len = curLen;
            }
        }

        return result;
    }


    /**
     * Scans the whole grid, so the cost is width * height; on ties the first cell in column order
     * wins.
     */
    public WmCell findClosestActiveCell(PointYio pos) {
        WmCell result = null;
        float len = 0;

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                WmCell wmCell = array[i][j];
                if (wmCell == null) continue;
                if (!wmCell.active) continue;

                float curLen = wmCell.center.distanceTo(pos);

                if (result == null || curLen < len) {
                    result = wmCell;
                    len = curLen;
                }
            }
        }

        return result;
    }


    void updateTempList(ObstacleCell startCell) {
        tempList.clear();
        NaturalObstaclesManager nom = riversManager.objectsLayer.naturalObstaclesManager;

        // Clamps a 5x5 window to the obstacle grid; for a start cell at x = 0, the columns are 0
        // to 2.
        int startX = Math.max(0, startCell.x - 2);
        int endX = Math.min(nom.width - 1, startCell.x + 2);
        int startY = Math.max(0, startCell.y - 2);
        int endY = Math.min(nom.height - 1, startCell.y + 2);

        for (int i = startX; i <= endX; i++) {
            for (int j = startY; j <= endY; j++) {
                ObstacleCell obstacleCell = nom.map[i][j];
                addToTempListByObstacleCell(obstacleCell);
            }
        }
    }


    /**
     * Samples the four quadrant centres of the obstacle cell, so the same WmCell may be added more
     * than once.
     */
    private void addToTempListByObstacleCell(ObstacleCell cell) {
        RectangleYio pos = cell.position;
        tempPoint.set(pos.x + pos.width * 0.25f, pos.y + pos.height * 0.25f);
        tempList.add(getCell(tempPoint));
        tempPoint.set(pos.x + pos.width * 0.75f, pos.y + pos.height * 0.25f);
        tempList.add(getCell(tempPoint));
        tempPoint.set(pos.x + pos.width * 0.25f, pos.y + pos.height * 0.75f);
        tempList.add(getCell(tempPoint));
        tempPoint.set(pos.x + pos.width * 0.75f, pos.y + pos.height * 0.75f);
        tempList.add(getCell(tempPoint));
    }


    public void updateActiveStates() {
        clearStates();
        tagPrecisely();
    }


    /**
     * Visits each triangle of balls once: ids are non-decreasing along b1, b2, b3, and the final
     * check that b3 is adjacent to b1 closes the triangle.
     */
    private void tagPrecisely() {
        for (RmBall b1 : riversManager.ballsManager.balls) {
            for (RmBall b2 : b1.adjacentBalls) {
                if (b2.id < b1.id) continue; // do for each pair of balls
                for (RmBall b3 : b2.adjacentBalls) {
                    if (b3.id < b2.id) continue; // do for each trio of balls

                    if (b1.adjacentBalls.contains(b3)) { // if all 3 balls form triangle
                        // tag it
                        tag(b1.position.center, b2.position.center, b3.position.center);
                    }
                }
            }
        }
    }


    /**
     * Sweeps base points from p1 to p2, and from each one draws a line parallel to p1-p3 of length
     * (1 - pos) * |p1p3|. Each line ends at pos * p2 + (1 - pos) * p3 on the edge p2-p3, so the
     * lines fill the triangle. For example, |p1p2| = 4.5 cells gives delta 0.2.
     */
    void tag(PointYio p1, PointYio p2, PointYio p3) {
        float distance = p1.distanceTo(p2);
        // Returns early on a zero distance, which would otherwise make the step size divide by
        // zero.
        if (distance == 0) return;
        float pos = 0;
        float delta = 0.9f * cellSize / distance;
        double secondAngle = p1.angleTo(p3);
        float line2len = p1.distanceTo(p3);

        while (true) {
            basePoint.x = p1.x + pos * (p2.x - p1.x);
            basePoint.y = p1.y + pos * (p2.y - p1.y);

            tagLine(basePoint, (1 - pos) * line2len, secondAngle);

            if (pos >= 1) break;

            pos += delta;
            // Clamping to 1 makes the final step land exactly on p2.
            if (pos > 1) {
                pos = 1;
            }
        }
    }


    /**
     * Tags points along the ray in steps of 0.9 cells, ending exactly at the full length; a zero
     * length returns before the division.
     */
    void tagLine(PointYio p1, double len, double angle) {
        if (len == 0) return;
        float pos = 0;
        double dL = 0.9f * cellSize;
        float delta = (float) (dL / len);

        while (true) {
            tempPoint.setBy(p1);
            tempPoint.relocateRadial(pos * len, angle);
            tag(tempPoint);

            if (pos >= 1) break;

            pos += delta;
            if (pos > 1) {
                pos = 1;
            }
        }
    }


    private void tagRoughly() {
        for (RmBall rmBall : riversManager.ballsManager.balls) {
            tagNearbyCells(rmBall);
        }
    }


    private void tagNearbyCells(RmBall rmBall) {
        tag(rmBall.position.center);
        float len = rmBall.position.radius * 0.98f;
        double pos = 0;
        double delta = 0.2;
        while (pos < 2 * Math.PI) {
            tempPoint.setBy(rmBall.position.center);
            tempPoint.relocateRadial(len / 2, pos);
            tag(tempPoint);
            tempPoint.relocateRadial(len / 2, pos);
            tag(tempPoint);
            pos += delta;
        }
    }


    void tag(PointYio point) {
        WmCell cell = getCell(point);
        if (cell == null) return;
        if (cell.active) return;
        cell.active = true;
    }


    private void clearStates() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j].active = false;
            }
        }
    }


    /**
     * Points outside the grid are never treated as in collision.
     */
    public boolean isInCollision(PointYio point) {
        WmCell cell = getCell(point);
        if (cell == null) return false;
        return cell.active;
    }


    public WmCell getCell(PointYio point) {
        // The int cast truncates toward zero, so an offset between -cellSize and 0 still maps to
        // index 0 instead of -1.
        return getCell((int) ((point.x - getLevelBounds().x) / cellSize), (int) ((point.y - getLevelBounds().y) / cellSize));
    }


    private WmCell getCell(int x, int y) {
        if (x < 0) return null;
        if (x > width - 1) return null;
        if (y < 0) return null;
        if (y > height - 1) return null;
        return array[x][y];
    }


    RectangleYio getLevelBounds() {
        return riversManager.objectsLayer.gameController.sizeManager.levelBounds;
    }


    void dispose() {
        tempList.clear();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j].dispose();
            }
        }
    }


    public void onAdvancedStuffCreated() {

    }
}
