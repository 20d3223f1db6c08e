/*
 * A sand graph node that can mirror a river ball's centre and id. It keeps links on both ends, and
 * dispose clears only its own side of each link.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.stuff.PointYio;

public class SmPoint {

    SandManager sandManager;
    public PointYio position;
    public ArrayList<SmPoint> adjacentPoints;
    public int id;
    public RmBall rmBall;


    public SmPoint(SandManager sandManager) {
        this.sandManager = sandManager;
        position = new PointYio();
        adjacentPoints = new ArrayList<>();
        id = -1;
        rmBall = null;
    }


    /**
     * Copies the centre's coordinates rather than sharing the point, so later movement of the ball
     * is not reflected here.
     */
    public void setBy(RmBall rmBall) {
        position.setBy(rmBall.position.center);
        id = rmBall.id;
        this.rmBall = rmBall;
    }


    public boolean isLinkedTo(SmPoint smPoint) {
        return adjacentPoints.contains(smPoint);
    }


    public void linkTo(SmPoint smPoint) {
        adjacentPoints.add(smPoint);
        smPoint.adjacentPoints.add(this);
    }


    void dispose() {
        adjacentPoints.clear();
    }
}
