/*
 * Pooled particle that is advanced once per tick. Each tick, move advances its fade, radius,
 * brightness and friction factors, shifts the centre by the speed scaled by the refresh-rate
 * multiplier, and then damps the speed. Spawners set fields directly, call setFriction and finish
 * with onSpawned. onSpawned fixes the initial radius, points a stroke along its speed and takes an
 * id whose remainder mod 3 picks a level-of-detail group. The particle counts as finished once its
 * alpha or its radius factor reaches zero.
 */
package yio.tro.meow.game.general.particles;

import java.util.Random;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class Particle implements ReusableYio {

    public CircleYio position;
    PointYio speed;
    double friction;
    public FactorYio alphaFactor;
    public FactorYio radiusFactor;
    float startRadius;      // before
    float targetRadius;     // after
    /**
     * Friction already scaled by the refresh-rate multiplier; only setFriction updates it, so
     * assigning friction directly leaves this value unchanged.
     */
    double correctedFriction;
    public FactorYio brightnessFactor;
    float targetBrightness;
    FactorYio frictionFactor;
    /**
     * Floor for alpha while minAlphaFactor is up; reset makes it zero, so by default alpha is just
     * alphaFactor.
     */
    float minAlphaValue;
    FactorYio minAlphaFactor;
    /**
     * When true, speed is held at no less than minSpeedValue instead of being zeroed.
     */
    boolean slipperyMode;
    public PaType type;
    double minSpeedValue;
    ParticlesManager particlesManager;
    double rotationSpeed;
    public int id;
    public int lodIndex;


    public Particle(ParticlesManager particlesManager) {
        this.particlesManager = particlesManager;
        position = new CircleYio();
        speed = new PointYio();
        alphaFactor = new FactorYio();
        radiusFactor = new FactorYio();
        brightnessFactor = new FactorYio();
        frictionFactor = new FactorYio();
        minAlphaFactor = new FactorYio();
    }


    /**
     * Returns every field to idle for reuse. minSpeedValue is not zero but a tenth of the border
     * thickness, the cutoff below which speed is snapped or clamped.
     */
    @Override
    public void reset() {
        type = null;
        position.reset();
        speed.reset();
        friction = 0;
        alphaFactor.reset();
        radiusFactor.reset();
        startRadius = 0;
        targetRadius = 0;
        correctedFriction = 0;
        brightnessFactor.reset();
        targetBrightness = 0;
        frictionFactor.reset();
        minAlphaValue = 0;
        minAlphaFactor.reset();
        slipperyMode = false;
        minSpeedValue = GraphicsYio.borderThickness * 0.1;
        rotationSpeed = 0;
        id = 0;
        lodIndex = 0;
    }


    /**
     * Order matters: the position moves with the speed from the previous tick before friction
     * damps it, and the radius reads radiusFactor after it has moved.
     */
    void move() {
        if (getAlpha() == 0) return;
        alphaFactor.move();
        minAlphaFactor.move();
        radiusFactor.move();
        brightnessFactor.move();
        frictionFactor.move();
        applySpeed();
        updateRadius();
        applyFriction();
        applyRotation();
    }


    /**
     * Damps the spin by 75% of the corrected friction; e.g. friction 0.04 at multiplier 1 keeps
     * 97% of the rotation speed each tick.
     */
    private void applyRotation() {
        if (rotationSpeed == 0) return;

        position.angle += rotationSpeed * RefreshRateDetector.getInstance().multiplier;
        double frictionEffect = 0.75 * correctedFriction;
        rotationSpeed *= 1 - frictionEffect;
    }


    /**
     * Only strokes take an angle, aligned with their velocity; move never recalculates it.
     */
    private void updateAngle() {
        if (!isStroke()) return;

        position.angle = speed.getAngle();
    }


    /**
     * Must run after the spawner has set the radii, speed and type, because the radius and angle
     * are derived from them.
     */
    void onSpawned() {
        updateRadius();
        updateAngle();
        updateId();
    }


    private void updateId() {
        // The manager's counter rises by one per spawn, so lodIndex cycles 0, 1, 2 and spreads
        // particles evenly across the detail groups.
        id = particlesManager.getIdForNewParticle();
        lodIndex = id % 3;
    }


    public void setLodIndex(int lodIndex) {
        this.lodIndex = lodIndex;
    }


    private void updateRadius() {
        // Linear blend; e.g. start 5, target 0 and factor 0.4 give 3.
        position.radius = startRadius + radiusFactor.getValue() * (targetRadius - startRadius);
    }


    private void applyFriction() {
        // Damping grows with frictionFactor. With friction f, speed is multiplied by 1 - f at
        // factor 0 and by 1 - 11f at factor 1; e.g. f = 0.04 gives 0.96 and then 0.56.
        speed.x *= 1 - correctedFriction * (1 + 10 * frictionFactor.getValue());
        speed.y *= 1 - correctedFriction * (1 + 10 * frictionFactor.getValue());

        // A slippery particle never stops: a speed below the minimum is set to exactly the minimum
        // along the same heading.
        if (slipperyMode) {
            if (speed.getDistance() < minSpeedValue) {
                float slipAngle = speed.getAngle();
                speed.reset();
                speed.relocateRadial(minSpeedValue, slipAngle);
            }
            return;
        }

        // Each axis snaps to zero on its own, so motion can end along one axis before the other.
        if (Math.abs(speed.x) < minSpeedValue) {
            speed.x = 0;
        }

        if (Math.abs(speed.y) < minSpeedValue) {
            speed.y = 0;
        }
    }


    private void applySpeed() {
        position.center.x += speed.x * RefreshRateDetector.getInstance().multiplier;
        position.center.y += speed.y * RefreshRateDetector.getInstance().multiplier;
    }


    /**
     * Below zoom quality 2, group 0 is hidden; below 1, group 1 is hidden too, leaving a third of
     * the particles. Visible particles must also overlap the camera frame.
     */
    public boolean isCurrentlyVisible() {
        GameController gameController = particlesManager.objectsLayer.gameController;
        if (gameController.yioGdxGame.gameView.currentZoomQuality < 2) {
            if (lodIndex == 0) return false;
        }

        if (gameController.yioGdxGame.gameView.currentZoomQuality < 1) {
            if (lodIndex == 1) return false;
        }

        return gameController.cameraController.isCircleInViewFrame(position);
    }


    public void setFriction(double friction) {
        this.friction = friction;
        // The multiplier is read only here, so a later change in refresh rate does not rescale
        // this particle's friction.
        correctedFriction = friction * RefreshRateDetector.getInstance().multiplier;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return getAlpha() == 0 || radiusFactor.getValue() == 0;
    }


    public float getAlpha() {
        float normalAlpha = alphaFactor.getValue();
        float partialAlpha = minAlphaValue * minAlphaFactor.getValue();
        // Alpha never falls below minAlphaValue times minAlphaFactor; e.g. alphaFactor 0.1 with
        // floor 0.3 and factor 1 gives 0.3.
        return Math.max(partialAlpha, normalAlpha);
    }


    private float getRTSV() {
        // Uniform value in [-1, 1) from the shared game Random.
        return getRandom().nextFloat() * 2 - 1;
    }


    private Random getRandom() {
        return YioGdxGame.random;
    }


    public float getBrightness() {
        // Gives 1 at factor 0 and targetBrightness at factor 1; e.g. target 0 and factor 0.5 give
        // 0.5.
        return 1 + (targetBrightness - 1) * brightnessFactor.getValue();
    }


    public boolean isStroke() {
        // Every type except stroke_black is a circle; a null type makes the switch throw a
        // NullPointerException.
        switch (type) {
            default:
            case circle_black:
            case circle_dark_gray:
            case circle_light_gray:
            case circle_red:
                return false;
            case stroke_black:
                return true;
        }
    }

}
