/*
 * Holds one pooled cell of the water grid: its grid index, its world rectangle and centre, and its
 * active (water) flag. reset returns a cell to blank defaults for reuse, and set must be called
 * before updatePosition.
 */
package yio.tro.meow.game.general.nature;

import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class WmCell implements ReusableYio {

    WaterMatrix waterMatrix;
    public boolean active;
    public RectangleYio position;
    public PointYio center;
    int x, y;


    public WmCell() {

        position = new RectangleYio();
        center = new PointYio();

        // Calling reset here gives new and recycled cells the same starting state.
        reset();
    }


    void set(WaterMatrix waterMatrix, int x, int y) {
        this.waterMatrix = waterMatrix;
        this.x = x;
        this.y = y;
    }


    @Override
    public void reset() {
        waterMatrix = null;
        x = -1;
        y = -1;
        position.reset();
        active = false;
        center.reset();
    }


    /**
     * Needs set to have run first, since it reads the level bounds through waterMatrix. For
     * example, x = 2, cellSize 10 and bounds x 0 give position.x 20 and centre x 25.
     */
    void updatePosition(float cellSize) {
        RectangleYio levelBounds = waterMatrix.getLevelBounds();
        position.width = cellSize;
        position.height = cellSize;
        position.x = levelBounds.x + x * cellSize;
        position.y = levelBounds.y + y * cellSize;
        center.x = position.x + position.width / 2;
        center.y = position.y + position.height / 2;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    void dispose() {}

}
