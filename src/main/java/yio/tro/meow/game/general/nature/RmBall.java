/*
 * Represents a pooled ball with a circle position, an id and a list of adjacent balls. It keeps
 * its position-map entry in step by copying the circle's center into pmPosition. reset sets the id
 * to -1 and empties the neighbour list so the ball can be reused.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;

public class RmBall extends AbstractPmObjectYio implements ReusableYio {

    RmBallsManager ballsManager;
    public CircleYio position;
    public int id;
    public ArrayList<RmBall> adjacentBalls;


    public RmBall() {
        position = new CircleYio();
        adjacentBalls = new ArrayList<>();
        reset();
    }


    public void setBallsManager(RmBallsManager ballsManager) {
        this.ballsManager = ballsManager;
    }


    @Override
    public void reset() {
        ballsManager = null;
        position.reset();
        id = -1;
        adjacentBalls.clear();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position.center);
    }


    /**
     * Only this ball's list changes here; the removed ball's own list is left as it is.
     */
    void onAdjacentBallRemoved(RmBall ball) {
        adjacentBalls.remove(ball);
    }
}
