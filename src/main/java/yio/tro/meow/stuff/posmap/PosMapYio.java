/*
 * Keeps a grid of lists over a copy of the bounds. Each object sits in the list of its clamped
 * sector, and its sectorIndex records which one, so removal and moves touch only two lists. An
 * object must go in through addObject first, and onObjectChangedPosition must follow each move, or
 * the object stays in its old list. getSectorByPosition and onObjectChangedPosition both overwrite
 * the shared tempIndex.
 */
package yio.tro.meow.stuff.posmap;

import java.util.ArrayList;

import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * Files positioned objects into square sectors over the given bounds, so that callers can visit
 * only the objects near a point. An object outside the bounds goes to the nearest edge sector.
 */
public class PosMapYio {

    RectangleYio bounds;
    public float sectorSize;
    public int width;
    public int height;
    ArrayList<AbstractPmObjectYio>[][] sectors;
    PmSectorIndex tempIndex;


    public PosMapYio(RectangleYio bounds, float sectorSize) {
        this.bounds = new RectangleYio();
        this.bounds.setBy(bounds);
        this.sectorSize = sectorSize;
        // The extra column covers the far edge: with width 90 and sectorSize 30, a point at x = 90
        // falls in column 3, so 3 + 1 = 4 columns are needed.
        width = (int) (bounds.width / sectorSize) + 1;
        height = (int) (bounds.height / sectorSize) + 1;
        tempIndex = new PmSectorIndex();
        initSectors();
    }


    private void initSectors() {
        sectors = new ArrayList[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                sectors[i][j] = new ArrayList<>();
            }
        }
    }


    public void addObject(AbstractPmObjectYio object) {
        object.updatePmPosition();
        // updateIndex clamps, so an object outside the bounds is filed in an edge sector.
        updateIndex(object.sectorIndex, object.pmPosition);
        getSector(object.sectorIndex).add(object);
    }


    public void removeObject(AbstractPmObjectYio object) {
        // Uses the stored index rather than the current position, so the right list is found even
        // after the object moved.
        getSector(object.sectorIndex).remove(object);
    }


    public void onObjectChangedPosition(AbstractPmObjectYio object) {
        object.updatePmPosition();
        updateIndex(tempIndex, object.pmPosition);
        // Still in the same sector, so neither list changes.
        if (tempIndex.equals(object.sectorIndex)) return;
        getSector(object.sectorIndex).remove(object);
        object.sectorIndex.setBy(tempIndex);
        getSector(object.sectorIndex).add(object);
    }


    /**
     * Null outside the map.
     */
    public ArrayList<AbstractPmObjectYio> getSector(int x, int y) {
        // The public overload checks bounds; PmLooper's unclamped indices rely on this null. The
        // private overload below has no check and takes only clamped indices.
        if (x < 0 || y < 0 || x >= width || y >= height) return null;
        return sectors[x][y];
    }


    public ArrayList<AbstractPmObjectYio> getSectorByPosition(PointYio pointYio) {
        // The index is clamped first, so this never returns null.
        updateIndex(tempIndex, pointYio);
        return getSector(tempIndex);
    }


    private ArrayList<AbstractPmObjectYio> getSector(PmSectorIndex index) {
        return sectors[index.x][index.y];
    }


    private void updateIndex(PmSectorIndex index, PointYio pointYio) {
        index.updateByPoint(this, pointYio);
        index.x = Math.max(0, Math.min(width - 1, index.x));
        index.y = Math.max(0, Math.min(height - 1, index.y));
    }


    public void dispose() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // Only the lists are emptied; each object's sectorIndex keeps its last value.
                sectors[i][j].clear();
            }
        }
    }
}
