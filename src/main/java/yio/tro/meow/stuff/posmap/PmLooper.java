/*
 * Visits the block of sectors around a point's sector so that a subclass can scan nearby objects.
 * apply finds the point's sector index without clamping and calls process once for each sector of
 * the (2 * offset + 1) by (2 * offset + 1) block that lies inside the map. parent is kept for the
 * subclass's process to use.
 */
package yio.tro.meow.stuff.posmap;

import java.util.ArrayList;

import yio.tro.meow.stuff.PointYio;

/**
 * Calls process for each sector within offset sectors of the point's sector, in both directions.
 */
public abstract class PmLooper<T> {

    protected T parent;
    int offset;
    PmSectorIndex sectorIndex;


    public PmLooper(T parent, int offset) {
        this.parent = parent;
        this.offset = offset;
        sectorIndex = new PmSectorIndex();
    }


    public void apply(PosMapYio posMapYio, PointYio pointYio) {
        sectorIndex.updateByPoint(posMapYio, pointYio);
        // With offset 1 and a point in sector (0, 3), i runs from -1 to 1 and j from 2 to 4;
        // column -1 gives null sectors, so at most six lists reach process.
        for (int i = sectorIndex.x - offset; i <= sectorIndex.x + offset; i++) {
            for (int j = sectorIndex.y - offset; j <= sectorIndex.y + offset; j++) {
                ArrayList<AbstractPmObjectYio> sector = posMapYio.getSector(i, j);
                if (sector == null) continue;
                process(sector);
            }
        }
    }


    public abstract void process(ArrayList<AbstractPmObjectYio> list);


    public void setOffset(int offset) {
        this.offset = offset;
    }
}
