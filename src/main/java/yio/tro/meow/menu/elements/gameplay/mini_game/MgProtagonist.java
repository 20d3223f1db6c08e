/*
 * Simulates the character of a mini game that jumps between rotating balls. Each move() call damps
 * and bends its speed, applies it to the position, then either catches the nearest ball it touches
 * or keeps it pinned to the ball it sits on. jump() asks element.predictor to approve candidate
 * angles before launching. Touching a saw ends the game only for the player; npc and mirage copies
 * play no sounds and push no balls, and a mirage looks for balls in the predictor's list instead
 * of the element's. After kill(), dieFactor swells the radius until the object reports itself
 * ready for removal.
 */
package yio.tro.meow.menu.elements.gameplay.mini_game;

import java.util.ArrayList;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.DirectionWorker;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class MgProtagonist implements ReusableYio{

    public CircleYio position;
    public boolean onStart;
    public PointYio speed;
    public MgBall ball;
    float baseRadius;
    double stickAngle;
    FactorYio stickMagnetFactor;
    /**
     * Distance from the ball's center at the moment of catching; the magnet factor slides the
     * protagonist from here to its resting distance.
     */
    double stickStartDistance;
    public PointYio previousPosition;
    ArrayList<Double> potentialJumpAngles;
    MiniGameElement element;
    PointYio tempPoint;
    public FactorYio dieFactor;
    public boolean npc;
    boolean mirage;
    /**
     * The ball most recently left; checkToStick refuses to catch anything while this ball is the
     * nearest.
     */
    MgBall previousBall;
    float baseJumpPower;


    public MgProtagonist(MiniGameElement element) {
        this.element = element;
        position = new CircleYio();
        onStart = false;
        speed = new PointYio();
        stickMagnetFactor = new FactorYio();
        tempPoint = new PointYio();
        dieFactor = new FactorYio();
        previousPosition = new PointYio();
        baseJumpPower = 0.04f * Yio.uiFrame.width;
        potentialJumpAngles = new ArrayList<>();
    }


    @Override
    public void reset() {
        position.reset();
        onStart = false;
        speed.reset();
        previousBall = null;
        ball = null;
        stickAngle = 0;
        stickStartDistance = 0;
        stickMagnetFactor.reset();
        tempPoint.reset();
        dieFactor.reset();
        previousPosition.reset();
        mirage = false;
        npc = false;
    }


    /**
     * Copies only position, radius, speed and the npc flag, and clears ball; mirage, onStart and
     * previousBall keep their own values.
     */
    void setBy(MgProtagonist protagonist) {
        ball = null;
        position.setBy(protagonist.position);
        baseRadius = protagonist.baseRadius;
        speed.setBy(protagonist.speed);
        npc = protagonist.npc;
    }


    void spawn() {
        baseRadius = 0.02f * Yio.uiFrame.width;
        position.radius = baseRadius;
        position.center.x = GraphicsYio.width / 2;
        position.center.y = 0.15f * Yio.uiFrame.height;
        onStart = true;
        speed.reset();
        ball = null;
        previousBall = null;
        stickAngle = 0;
        dieFactor.reset();
        updatePreviousPosition();
        npc = false;
        element.explosionSoundPlayed = false;
    }


    private void updatePreviousPosition() {
        previousPosition.setBy(position.center);
    }


    void jump() {
        if (ball == null) return;
        // Points from the ball's center out through the protagonist, so the default jump goes
        // straight away from the ball.
        final double angleTo = ball.position.center.angleTo(position.center);
        // Rotation acceleration scaled by 0.2π sets how far from angleTo the search may go; for
        // example, 0.5 gives about 0.314 rad.
        double baseJumpAngle = element.getCurrentRotationAcceleration() * (0.2 * Math.PI);
        baseJumpAngle = decideJumpAngle(angleTo, baseJumpAngle);
        // The ball gets a recoil opposite to the jump, and only for the player.
        if (!npc) ball.applyImpulse(1f, Math.PI + baseJumpAngle);
        jump(baseJumpAngle);
    }


    /**
     * Candidates are tried in order of growing offset: for baseJumpAngle 0.12 the order is
     * angleTo, +0.05, −0.05, +0.10, −0.10. The first angle the predictor accepts wins, and angleTo
     * is the fallback. A baseJumpAngle of 0.05 or less tests only angleTo.
     */
    double decideJumpAngle(double angleTo, double baseJumpAngle) {
        potentialJumpAngles.clear();
        potentialJumpAngles.add(angleTo);
        for (double i = 0.05; i < baseJumpAngle; i += 0.05) {
            potentialJumpAngles.add(angleTo + i);
            potentialJumpAngles.add(angleTo - i);
        }
        for (double potentialJumpAngle : potentialJumpAngles) {
            if (element.predictor.predict(this, potentialJumpAngle)) {
                return potentialJumpAngle;
            }
        }
        return angleTo;
    }


    void jump(double angle) {
        // Keeping the old ball in previousBall stops checkToStick from catching it again right
        // after takeoff.
        previousBall = ball;
        ball = null;
        speed.reset();
        float r = baseJumpPower;
        // A launch from the start point is 1.6 times stronger, 0.064 instead of 0.04 of the UI
        // width.
        if (onStart) r *= 1.6d;
        speed.relocateRadial(r, angle);
        if (!mirage && !npc) SoundManager.playSoundDirectly(SoundType.jump);
    }


    /**
     * Damping runs before applySpeed, and catching runs after the move. The magnet factor advances
     * before the on-ball position is computed, and the AI runs last so it sees the settled state.
     */
    void move() {
        updatePreviousPosition();
        applyFriction();
        applyFlow();
        rotateSpeedTowardsVertical();

        dieFactor.move();

        applySpeed();
        checkToStick();
        stickMagnetFactor.move();
        updatePositionOnBall();
        slowDownOnBall();
        updatePosition();
        applyAi();
    }


    private void applyAi() {
        if (!npc) return;
        if (ball == null) return;
        if (mirage) return;
        // The AI jumps only while above the ball's center, no higher than 0.6 of the screen
        // height, and once the ball's impulse has faded to 0.2 or less.
        if (position.center.y < ball.position.center.y) return;
        if (position.center.y > GraphicsYio.height * 0.6f) return;
        if (ball.impulseFactor.getValue() > 0.2d) return;

        double angleTo = ball.position.center.angleTo(position.center);

        // do not jump over walls
        tempPoint.reset();
        // A unit vector in the jump direction, whose x sign tells whether the jump heads left or
        // right.
        tempPoint.relocateRadial(1, angleTo);
        float margin = 0.3f * Yio.uiFrame.width;
        // Within 0.3 of the UI width of either side edge, a jump toward that edge is refused.
        if (position.center.x < Yio.uiFrame.x + margin && tempPoint.x < 0) return;
        if (position.center.x > Yio.uiFrame.x + Yio.uiFrame.width - margin && tempPoint.x > 0) return;

        // do not jump horizontally
        if (DirectionWorker.isHorizontal(DirectionWorker.getNearestDirection(angleTo))) return;

        if (!element.predictor.predict(this, angleTo)) return;

        jump();
    }


    private void applyFlow() {
        speed.y -= 0.00001f * Yio.uiFrame.width * RefreshRateDetector.getInstance().multiplier;
    }


    /**
     * Every frame x loses 3% and y gains 1%, bending the motion toward vertical; unlike friction,
     * this is not scaled by the refresh multiplier.
     */
    private void rotateSpeedTowardsVertical() {
        speed.x *= 0.97d;
        speed.y *= 1.01d;
    }


    private void updatePosition() {
        position.radius = baseRadius;
        // Once dieFactor reaches 1 the radius is four times its base.
        position.radius += dieFactor.getValue() * 3 * baseRadius;
    }


    private void slowDownOnBall() {
        if (ball == null) return;
        // On a ball the speed loses a further 10% per frame; at multiplier 1 this adds to friction
        // for 0.98 × 0.9 ≈ 0.88 retained.
        speed.x *= 1 - RefreshRateDetector.getInstance().multiplier * 0.1d;
        speed.y *= 1 - RefreshRateDetector.getInstance().multiplier * 0.1d;
    }


    private void applyFriction() {
        speed.x *= 1 - RefreshRateDetector.getInstance().multiplier * 0.02d;
        speed.y *= 1 - RefreshRateDetector.getInstance().multiplier * 0.02d;
    }


    private void updatePositionOnBall() {
        if (ball == null) return;
        if (ball.saw) return;
        position.center.setBy(ball.position.center);
        // The resting distance is the ball's radius plus 30% of the protagonist's, so it sits
        // partly inside the ball's edge.
        float radialTarget = ball.position.radius + position.radius * 0.3f;
        float radiusValue = (float) (stickStartDistance + stickMagnetFactor.getValue() * (radialTarget - stickStartDistance));
        // Adding the ball's current angle makes the protagonist turn together with the ball.
        position.center.relocateRadial(radiusValue, ball.position.angle + stickAngle);
    }


    void kill() {
        dieFactor.appear(MovementType.approach, 3);
        speed.reset();
    }


    private void checkToStick() {
        if (ball != null) return;
        MgBall closestBall = findClosestBall();
        if (closestBall == previousBall) return;
        float h = closestBall.position.center.distanceTo(position.center);
        float sum = closestBall.position.radius + position.radius;
        // regular balls catch from a bit further away than saws
        if (!closestBall.saw) sum += Yio.uiFrame.width * 0.01f;
        if (h > sum) return;
        ball = closestBall;
        // Stored relative to the ball's rotation, so later frames can rebuild the world angle.
        stickAngle = ball.position.center.angleTo(position.center) - ball.position.angle;
        // The pull-in never starts beyond touching distance, even when the catch happened inside
        // the extra margin.
        stickStartDistance = Math.min(h, ball.position.radius + position.radius);
        stickMagnetFactor.reset();
        stickMagnetFactor.appear(MovementType.approach, 0.4);
        if (ball.saw && !mirage && !npc) {
            element.lose();
            element.playExplosionSound();
        } else {
            if (!mirage && !npc) {
                // Nudges the caught ball in the direction the protagonist was moving.
                ball.applyImpulse(0.5, speed.getAngle());
                SoundManager.playSoundDirectly(SoundType.magnet);
            }
        }
    }


    MgBall findClosestBall() {
        ArrayList<MgBall> appropriateBallsList;
        if (mirage) appropriateBallsList = element.predictor.balls;
        else appropriateBallsList = element.balls;
        MgBall result = null;
        float resultDistance = 0;
        for (MgBall mgBall : appropriateBallsList) {
            float d = mgBall.position.center.distanceTo(position.center);
            // A linear scan in which ties keep the earlier ball.
            if (result == null || d < resultDistance) {
                result = mgBall;
                resultDistance = d;
            }
        }
        return result;
    }


    private void applySpeed() {
        position.center.x += RefreshRateDetector.getInstance().multiplier * speed.x;
        position.center.y += RefreshRateDetector.getInstance().multiplier * speed.y;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // True only once kill() has driven dieFactor all the way to 1.
        return dieFactor.getValue() == 1;
    }
}
