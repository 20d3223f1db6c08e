/*
 * Holds a sector's column and row in a PosMapYio; updateByPoint derives them from a point, setBy
 * copies another index, and equals compares two.
 */
package yio.tro.meow.stuff.posmap;

import yio.tro.meow.stuff.PointYio;

public class PmSectorIndex {

    public int x;
    public int y;


    /**
     * Not clamped: a point outside the map gives an index outside it too.
     */
    public void updateByPoint(PosMapYio posMapYio, PointYio pointYio) {
        // Math.floor rather than a plain cast: with bounds.x 0, sectorSize 10 and x -5,
        // floor(-0.5) gives -1 instead of 0.
        x = (int) Math.floor((pointYio.x - posMapYio.bounds.x) / posMapYio.sectorSize);
        y = (int) Math.floor((pointYio.y - posMapYio.bounds.y) / posMapYio.sectorSize);
    }


    public void setBy(PmSectorIndex pmSectorIndex) {
        x = pmSectorIndex.x;
        y = pmSectorIndex.y;
    }


    /**
     * This overloads rather than overrides Object.equals, so collections that call equals(Object)
     * still compare identity.
     */
    public boolean equals(PmSectorIndex pmSectorIndex) {
        return x == pmSectorIndex.x && y == pmSectorIndex.y;
    }
}
