/*
 * Grid cell of the wasteland search, pooled for reuse. reset returns it to defaults with no
 * manager, indices -1 and no links. The manager then assigns it through set, places it and links
 * it to its neighbours. active marks cells that block the flood fill, perimeter marks border cells
 * where a fill stops, and adjacentNodes feeds the shared wave worker through getAdjacentNodes.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class WmNode extends AbstractNode implements ReusableYio {

    WastelandsManager wastelandsManager;
    public PointYio position;
    public boolean active;
    public int x, y;
    public boolean perimeter;
    public ArrayList<WmNode> adjacentNodes;


    public WmNode() {
        position = new PointYio();
        adjacentNodes = new ArrayList<>();

        // Calling reset here gives fresh and reused nodes the same starting state.
        reset();
    }


    void set(WastelandsManager wastelandsManager, int x, int y) {
        this.wastelandsManager = wastelandsManager;
        this.x = x;
        this.y = y;
    }


    @Override
    public void reset() {
        wastelandsManager = null;
        x = -1;
        y = -1;
        position.reset();
        adjacentNodes.clear();
        active = false;
        perimeter = false;
    }


    /**
     * Links both ways, so the neighbour also sees this node after a single call.
     */
    void linkTo(WmNode dstNode) {
        adjacentNodes.add(dstNode);
        dstNode.adjacentNodes.add(this);
    }


    @Override
    public ArrayList<? extends AbstractNode> getAdjacentNodes() {
        return adjacentNodes;
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position);
    }


    void dispose() {
        adjacentNodes.clear();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }
}
