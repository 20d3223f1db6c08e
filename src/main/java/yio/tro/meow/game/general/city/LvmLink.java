/*
 * Draws one segment of an animated path between two road nodes and hands the animation on to the
 * next segment. LvmSnake creates links from a pool and calls launch() on the first one. After
 * that, each link's move() launches the next link in the snake's list as soon as its own appear
 * animation completes. Each link then starts a slow fade and reports itself removable once that
 * fade reaches zero.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class LvmLink implements ReusableYio {

    public RoadNode a;
    public RoadNode b;
    public FactorYio appearFactor;
    public PointYio start;
    public PointYio finish;
    LvmSnake snake;
    /**
     * Side offset of the segment, equal to two border thicknesses.
     */
    private float delta;


    public LvmLink(LvmSnake snake) {
        this.snake = snake;
        appearFactor = new FactorYio();
        start = new PointYio();
        finish = new PointYio();
        delta = GraphicsYio.borderThickness * 2;
    }


    @Override
    public void reset() {
        a = null;
        b = null;
        appearFactor.reset();
        start.reset();
        finish.reset();
    }


    /**
     * The caller must set a and b first. Both ends are moved sideways by delta, to the same side
     * of the direction from a to b, so the segment runs beside the road centreline rather than on
     * it. The start is then pulled back and the finish pushed forward by a quarter of delta, which
     * lengthens the segment slightly at both ends.
     */
    void launch() {
        start.setBy(a.position.center);
        finish.setBy(b.position.center);

        double angle = start.angleTo(finish);
        start.relocateRadial(delta, angle - Math.PI / 2);
        start.relocateRadial(0.25f * delta, angle + Math.PI);
        finish.relocateRadial(delta, angle - Math.PI / 2);
        finish.relocateRadial(0.25f * delta, angle);

        appearFactor.appear(MovementType.simple, 4);
    }


    /**
     * The link is fully opaque while it grows in. Only the fade-out lowers its alpha.
     */
    public float getAlpha() {
        if (appearFactor.isInAppearState()) return 1;

        return appearFactor.getValue();
    }


    void move() {
        if (appearFactor.move()) {
            if (appearFactor.getProgress() == 1) {
                ArrayList<LvmLink> links = snake.links;
                int index = links.indexOf(this);
                // The last link has no successor to launch. Returning here also skips checkToDie
                // for this tick, so the last link begins fading one tick later.
                if (index == links.size() - 1) return;
                links.get(index + 1).launch();
            }
        }

        checkToDie();
    }


    private void checkToDie() {
        if (appearFactor.isInDestroyState()) return;
        if (appearFactor.getProgress() < 1) return;
        // The fade speed of 0.25 is much lower than the appear speed of 4, so a trail of fading
        // links follows the head along the way.
        appearFactor.destroy(MovementType.simple, 0.25);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }
}
