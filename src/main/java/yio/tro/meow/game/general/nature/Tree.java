/*
 * A pooled tree with a circle position, a collision radius and a view index. The constructor calls
 * reset, so new and recycled trees start from the same defaults. The position map locates a tree
 * by its circle's centre, and the pool never marks a tree ready for removal.
 */
package yio.tro.meow.game.general.nature;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;

public class Tree extends AbstractPmObjectYio implements ReusableYio {

    public CircleYio position;
    TreesManager treesManager;
    public float collisionRadius;
    public int viewIndex;


    public Tree() {
        position = new CircleYio();
        reset();
    }


    public void setTreesManager(TreesManager treesManager) {
        this.treesManager = treesManager;
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position.center);
    }


    @Override
    public void reset() {
        treesManager = null;
        position.reset();
        viewIndex = -1;
        collisionRadius = 0;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }
}
