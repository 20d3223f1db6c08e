/*
 * One node of the river chain graph: a position, an id, links kept on both ends, and a width ratio
 * that scales ball density on its links and decides whether a river end gets a lake. The position
 * map locates it by its position.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;

public class RmChainPoint extends AbstractPmObjectYio {

    RiversManager riversManager;
    public PointYio position;
    public ArrayList<RmChainPoint> adjacentPoints;
    float widthRatio;
    public int id;


    public RmChainPoint(RiversManager riversManager) {
        this.riversManager = riversManager;
        position = new PointYio();
        adjacentPoints = new ArrayList<>();
        widthRatio = 1;
        id = -1;
    }


    public boolean isLinkedTo(RmChainPoint rmChainPoint) {
        return adjacentPoints.contains(rmChainPoint);
    }


    /**
     * Adds the link on both sides without checking for an existing one, so linking twice stores
     * duplicates.
     */
    public void linkTo(RmChainPoint rmChainPoint) {
        adjacentPoints.add(rmChainPoint);
        rmChainPoint.adjacentPoints.add(this);
    }


    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position);
    }
}
