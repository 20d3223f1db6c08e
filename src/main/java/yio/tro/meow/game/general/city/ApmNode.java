/*
 * Grid node used by AutoPathManager and kept in an object pool. set assigns the owning manager and
 * grid coordinates, linkTo builds adjacency in both directions, and directionTo turns a neighbour
 * into the nearest Direction by angle; reset returns every field to its unset state so a pooled
 * node can be reused.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.DirectionWorker;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class ApmNode extends AbstractNode implements ReusableYio {

    public PointYio position;
    public int x, y;
    public ArrayList<ApmNode> adjacentNodes;
    public boolean active;
    public boolean perimeter;
    AutoPathManager autoPathManager;
    public RoadNode roadNode;


    public ApmNode() {
        position = new PointYio();
        adjacentNodes = new ArrayList<>();
        // Calling reset puts a new node in the same state as a recycled one.
        reset();
    }


    /**
     * Leaves position, adjacency and flags as they are.
     */
    void set(AutoPathManager autoPathManager, int x, int y) {
        this.autoPathManager = autoPathManager;
        this.x = x;
        this.y = y;
    }


    @Override
    public void reset() {
        autoPathManager = null;
        // -1 marks coordinates that have not been assigned.
        x = -1;
        y = -1;
        position.reset();
        adjacentNodes.clear();
        active = false;
        perimeter = false;
        roadNode = null;
    }


    boolean isAdjacentTo(ApmNode another) {
        return adjacentNodes.contains(another);
    }


    Direction directionTo(ApmNode another) {
        // Returns null for a node that is not a neighbour, even when it lies close by.
        if (!isAdjacentTo(another)) return null;

        double angle = position.angleTo(another.position);
        return DirectionWorker.getNearestDirection(angle);
    }


    /**
     * Links both nodes, with no duplicate check, so linking the same pair twice adds each one
     * twice.
     */
    void linkTo(ApmNode another) {
        adjacentNodes.add(another);
        another.adjacentNodes.add(this);
    }


    @Override
    public ArrayList<? extends AbstractNode> getAdjacentNodes() {
        return adjacentNodes;
    }


    @Override
    protected void updatePmPosition() {
        // Copies position into the pmPosition that AbstractNode keeps.
        pmPosition.setBy(position);
    }


    void dispose() {
        // Clears only this node's list; neighbours still hold references to it.
        adjacentNodes.clear();
    }


    @Override
    public String toString() {
        return "[ApmNode: " + x + " " + y + "]";
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }

}
