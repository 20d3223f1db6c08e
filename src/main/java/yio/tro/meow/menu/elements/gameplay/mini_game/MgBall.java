/*
 * A falling ball in the mini game, pooled and reused. spawn places it, aims its drift mostly
 * downward, adds a random side-to-side wave and spin, and may make it a saw. move runs, in order:
 * spin, impulse decay, impulse offset, travel with the wave, wave phase, then the saw collision
 * that ends the game. Copies marked mirage are driven by MgPredictor and can never end the game.
 * The pool may discard a ball once it has fallen two radii below the screen bottom.
 */
package yio.tro.meow.menu.elements.gameplay.mini_game;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class MgBall implements ReusableYio {

    MiniGameElement element;
    public CircleYio position;
    public double movementAngle;
    PointYio hookPoint, shift;
    double impulsePower, impulseAngle;
    FactorYio impulseFactor;
    PointYio tempPoint;
    public boolean saw;
    boolean mirage;
    double sinX, sinSpeed, sinScale, rotation;


    public MgBall(MiniGameElement element) {
        this.element = element;
        position = new CircleYio();
        hookPoint = new PointYio();
        shift = new PointYio();
        impulseFactor = new FactorYio();
        tempPoint = new PointYio();
    }


    @Override
    public void reset() {
        position.reset();
        hookPoint.reset();
        shift.reset();
        impulseAngle = 0;
        impulseFactor.reset();
        tempPoint.reset();
        mirage = false;
        saw = false;
    }


    void setBy(MgBall mgBall) {
        // Copies are marked mirage so that simulating them in the predictor cannot call lose.
        mirage = true;
        position.setBy(mgBall.position);
        shift.setBy(mgBall.shift);
        hookPoint.setBy(mgBall.hookPoint);
        movementAngle = mgBall.movementAngle;
        sinX = mgBall.sinX;
        sinSpeed = mgBall.sinSpeed;
        sinScale = mgBall.sinScale;
        saw = mgBall.saw;
    }


    void spawn(CircleYio circleYio) {
        position.setBy(circleYio);
        hookPoint.setBy(circleYio.center);
        // Spin grows with the element's rotation acceleration, scaled by the refresh multiplier,
        // and takes a random sign.
        rotation = element.getCurrentRotationAcceleration() * 0.09 * RefreshRateDetector.getInstance().multiplier;
        if (YioGdxGame.random.nextBoolean()) {
            rotation *= -1;
        }
        tempPoint.set(GraphicsYio.width / 2f, GraphicsYio.height / 2f);
        movementAngle = circleYio.center.angleTo(tempPoint);
        tempPoint.reset();
        tempPoint.relocateRadial(1, movementAngle);
        // Squeezing the x part keeps the drift mostly vertical: a 45° direction (0.707, −0.707)
        // becomes (0.101, −0.707), about 82° below the horizontal.
        tempPoint.x /= 7f;
        movementAngle = tempPoint.getAngle();
        sinX = YioGdxGame.random.nextDouble() * Math.PI * 2;
        sinSpeed = 0.02 * (1 + Yio.getRTSV() * 0.5) * RefreshRateDetector.getInstance().multiplier;
        sinScale = 0.07 * YioGdxGame.random.nextFloat();

        // Saws appear only once more than four balls exist, with a 30% chance each, and never
        // while four or more saws are present.
        if (element.balls.size() > 4) {
            saw = YioGdxGame.random.nextDouble() < 0.3;
        }

        if (element.countSaws() >= 4) {
            saw = false;
        }

        if (saw) {
            rotation /= 2;
            sinScale *= 1.5;
        }
    }


    void move() {
        applyRotation();
        moveImpulse();
        updateShift();
        applySpeed();
        moveSin();
        checkToCutProtagonist();
    }


    private void checkToCutProtagonist() {
        if (!saw) return;
        // Collision is a plain circle overlap: the game is lost when the distance between centers
        // is at most the sum of the radii.
        if (mirage) return;

        MgProtagonist protagonist = element.protagonist;
        if (protagonist.position.center.distanceTo(position.center) > protagonist.position.radius + position.radius) return;
        element.lose();
        element.playExplosionSound();
    }


    private void moveSin() {
        sinX += sinSpeed;
    }


    private void moveImpulse() {
        impulseFactor.move();

        // The impulse swells almost to full, then decays linearly, giving a short push followed by
        // a return.
        if (impulseFactor.isInAppearState() && impulseFactor.getProgress() > 0.99) {
            impulseFactor.destroy(MovementType.simple, 1);
        }
    }


    void applyImpulse(double power, double angle) {
        this.impulsePower = power;
        this.impulseAngle = angle;
        impulseFactor.appear(MovementType.approach, 4);
    }


    private void updateShift() {
        shift.reset();
        // Offset length is 5% of UI width times the animation value times the power; it is applied
        // on top of hookPoint, so the base path is unaffected.
        shift.relocateRadial(Yio.uiFrame.width * 0.05f * impulseFactor.getValue() * impulsePower, impulseAngle);
    }


    private void applySpeed() {
        hookPoint.relocateRadial(element.speed, movementAngle);
        // Sideways wave perpendicular to the travel direction, with an amplitude of up to sinScale
        // radii.
        hookPoint.relocateRadial(sinScale * position.radius * Math.sin(sinX), movementAngle + Math.PI / 2);
        position.center.setBy(hookPoint);
        position.center.add(shift);
    }


    private void applyRotation() {
        double rotateFactor = 1;
        MgProtagonist protagonist = element.protagonist;
        if (protagonist.ball == this) {
            // Despite the name, this is a y value 0.3 radius below the center; the spin of the
            // protagonist's ball speeds up when the protagonist is below that point.
            float shiftX = position.center.y - position.radius * 0.3f;
            float dy = protagonist.position.center.y - shiftX;
            // Normalized by the sum of the radii: dy = −0.5 multiplies the spin by 1 + 2.3·0.5 =
            // 2.15.
            dy /= position.radius + protagonist.position.radius;
            if (dy < 0) {
                double mfValue = 1 + 2.3 * Math.abs(dy);
                rotateFactor *= mfValue;
            }
        }
        position.angle += rotation * rotateFactor;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return position.center.y < -2 * position.radius;
    }
}
