/*
 * A poolable vertex of the lattice that MountainsManager builds. spawn gives it an id and a point,
 * linkTo joins two nodes both ways, and reset wipes all fields so the pool can hand the node out
 * again.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class MmNode extends AbstractNode implements ReusableYio {

    public MountainsManager mountainsManager;
    public int id;
    /**
     * Hides the inherited CircleYio position; updatePmPosition and any code holding an MmNode read
     * this point.
     */
    public PointYio position;
    public ArrayList<MmNode> adjacentNodes;
    public boolean perimeter;
    public boolean obstacle;
    public ArrayList<MmTriangle> triangles;


    public MmNode() {
        position = new PointYio();
        adjacentNodes = new ArrayList<>();
        mountainsManager = null;
        triangles = new ArrayList<>();

        reset();
    }


    public void setMountainsManager(MountainsManager mountainsManager) {
        this.mountainsManager = mountainsManager;
    }


    @Override
    public void reset() {
        mountainsManager = null;
        id = -1;
        position.reset();
        adjacentNodes.clear();
        perimeter = false;
        obstacle = false;
        triangles.clear();
    }


    void spawn(int id, PointYio position) {
        this.id = id;
        this.position.setBy(position);
    }


    void linkTo(MmNode target) {
        // Adds the link on both sides with no duplicate check, so calling it twice lists the
        // neighbour twice.
        adjacentNodes.add(target);
        target.adjacentNodes.add(this);
    }


    public boolean isLinkedTo(MmNode target) {
        return adjacentNodes.contains(target);
    }


    void onAdjacentNodeRemoved(MmNode mmNode) {
        // Drops only this side of the link; the removed node keeps its own list.
        adjacentNodes.remove(mmNode);
    }


    @Override
    public ArrayList<? extends AbstractNode> getAdjacentNodes() {
        return adjacentNodes;
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position);
    }


    @Override
    public String toString() {
        return "[MmNode: " + id + "]";
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }
}
