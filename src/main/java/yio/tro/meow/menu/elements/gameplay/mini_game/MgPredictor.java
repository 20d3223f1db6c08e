/*
 * Tests whether a jump at a given angle would work by running a private copy of the scene forward.
 * prepareSituation copies the protagonist with a fresh jump speed and mirage copies of every ball
 * except the one it stands on. predict then steps them together until the protagonist lands on a
 * ball, leaves the element or the step limit runs out.
 */
package yio.tro.meow.menu.elements.gameplay.mini_game;

import java.util.ArrayList;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class MgPredictor {


    MiniGameElement element;
    ArrayList<MgBall> balls;
    MgProtagonist protagonist;
    ObjectPoolYio<MgBall> poolBalls;


    public MgPredictor(MiniGameElement element) {
        this.element = element;
        protagonist = new MgProtagonist(element);
        protagonist.mirage = true;
        balls = new ArrayList<>();
        initPools();
    }


    private void initPools() {
        poolBalls = new ObjectPoolYio<MgBall>(balls) {
            @Override
            public MgBall createObject() {
                return new MgBall(MgPredictor.this.element);
            }
        };
    }


    boolean predict(MgProtagonist source, double angle) {
        prepareSituation(source, angle);

        // The step limit is twelve times the refresh rate, for example 720 steps at a rate of 60.
        int limit = RefreshRateDetector.getInstance().refreshRate * 12;
        while (limit > 0) {
            limit--;

            for (MgBall mgBall : balls) {
                mgBall.move();
            }
            protagonist.move();

            // Landing decides the outcome: a saw means failure and any other ball means success.
            if (protagonist.ball != null) {
                return !protagonist.ball.saw;
            }

            // Leaving the element's rectangle, with a margin of one protagonist radius, counts as
            // failure.
            if (!element.getPosition().isPointInside(protagonist.position.center, -protagonist.position.radius)) {
                return false;
            }
        }

        // Neither landing nor leaving within the limit counts as success.
        return true;
    }


    private void prepareSituation(MgProtagonist source, double angle) {
        protagonist.setBy(source);
        protagonist.speed.reset();
        protagonist.speed.relocateRadial(protagonist.baseJumpPower, angle);

        // Returns the copies from the previous prediction to the pool before refilling it.
        poolBalls.clearExternalList();
        for (MgBall mgBall : element.balls) {
            // The ball being jumped from is left out, so the simulated protagonist cannot land
            // back on it straight away.
            if (mgBall == source.ball) {
                continue;
            }
            poolBalls.getFreshObject().setBy(mgBall);
        }
    }
}
