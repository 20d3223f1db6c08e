/*
 * Base for nodes of a graph kept in a position map, with subclasses supplying neighbours through
 * getAdjacentNodes; the constructor starts every flag, value and pointer cleared.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;

public abstract class AbstractNode extends AbstractPmObjectYio {

    public CircleYio position;
    public boolean waveFlag;
    public boolean algoFlag;
    public int algoValue;
    public AbstractNode algoPointer;
    public boolean aiDebugFlag;


    public AbstractNode() {
        position = new CircleYio();
        waveFlag = false;
        algoFlag = false;
        algoValue = 0;
        algoPointer = null;
        aiDebugFlag = false;
    }


    public abstract ArrayList<? extends AbstractNode> getAdjacentNodes();
}
