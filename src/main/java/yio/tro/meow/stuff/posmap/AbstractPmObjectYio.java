package yio.tro.meow.stuff.posmap;

import yio.tro.meow.stuff.PointYio;

/**
 * An object that a PosMapYio files by the sector of its pmPosition.
 */
public abstract class AbstractPmObjectYio {

    public PointYio pmPosition;
    PmSectorIndex sectorIndex;


    public AbstractPmObjectYio() {
        pmPosition = new PointYio();
        sectorIndex = new PmSectorIndex();
    }


    protected abstract void updatePmPosition();
}
