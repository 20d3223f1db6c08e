/*
 * One point of a road path: if node is set, addNodes reuses that existing node, and otherwise it
 * creates a new node at point.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class RpwPoint implements ReusableYio{

    RoadNode node;
    public PointYio point;


    public RpwPoint() {
        point = new PointYio();
    }


    @Override
    public void reset() {
        point.reset();
        node = null;
    }


    public void setNode(RoadNode node) {
        this.node = node;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }
}
