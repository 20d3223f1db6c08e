/*
 * One pooled menu particle with a three-stage life: it grows, a cover circle spreads over it, then
 * the cover fades out. spawn places it and starts baseFactor. Each move advances all three
 * factors, drifts and rotates the shape, and chains the stages: coverFactor starts once growth
 * nears completion, and deathFactor starts once the cover is complete. The manager draws the shape
 * at basePosition while it is visible and the cover at coverPosition with getCoverAlpha. reset
 * zeroes every field so that a recycled instance starts clean.
 */
package yio.tro.meow.menu.background;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class UiBubble implements ReusableYio {

    UiParticlesManager particlesManager;
    FactorYio baseFactor;
    CircleYio basePosition;
    float targetRadius;
    FactorYio coverFactor; // defines the size of the cover circle
    CircleYio coverPosition; // this circle is used to cover object
    FactorYio deathFactor; // used for end transparency
    PointYio speed;
    /**
     * Index into the manager's three-texture arrays: 0 circle, 1 x, 2 triangle.
     */
    int viewIndex;
    double rotationSpeed;


    public UiBubble(UiParticlesManager particlesManager) {
        this.particlesManager = particlesManager;

        baseFactor = new FactorYio();
        basePosition = new CircleYio();

        coverFactor = new FactorYio();
        coverPosition = new CircleYio();

        deathFactor = new FactorYio();
        speed = new PointYio();
    }


    @Override
    public void reset() {
        baseFactor.reset();
        basePosition.reset();
        targetRadius = 0;

        coverFactor.reset();
        coverPosition.reset();

        deathFactor.reset();
        speed.reset();

        viewIndex = 0;
        rotationSpeed = 0;
    }


    void spawn(PointYio position) {
        basePosition.center.setBy(position);
        basePosition.radius = 0;
        // For example, a UI width of 1000 and getRTSV() = 0.5 give 1.125 * 0.014 * 1000 = 15.75.
        targetRadius = (float) (1 + 0.25 * Yio.getRTSV()) * 0.014f * Yio.uiFrame.width;

        baseFactor.appear(MovementType.approach, 0.4);

        // The base direction is vertical (PI/2), tilted by up to 0.6 times getRTSV(), and flipped
        // to the opposite side half the time.
        double angle = Yio.getRTSV() * 0.6;
        angle += Math.PI / 2;
        if (YioGdxGame.random.nextBoolean()) {
            angle += Math.PI; // inverse speed direction
        }
        // The sqrt skews speeds toward the high end, up to 4% of the radius per step; radius 15.75
        // and a random value of 0.25 give 0.04 * 0.5 * 15.75 = 0.315.
        double ratio = 0.04f * Math.sqrt(YioGdxGame.random.nextFloat());
        speed.relocateRadial(ratio * targetRadius, angle);

        double crazyRatio = 0.25; // just to add some variety
        // A quarter of the particles become a rotating x or triangle at 1.9 times the size; their
        // speed was already set from the smaller radius. The rest stay circles (index 0) with no
        // rotation.
        if (YioGdxGame.random.nextDouble() < crazyRatio) {
            // crazy particle
            viewIndex = 1 + YioGdxGame.random.nextInt(2); // only x and triangle
            targetRadius *= 1.9f;
            rotationSpeed = 0.01 * Yio.getRTSV();
        }
    }


    void move() {
        baseFactor.move();
        coverFactor.move();
        deathFactor.move();

        applySpeed();
        applyRotation();

        updateBaseRadius();
        updateCoverPosition();
        checkToLaunchCoverFactor();
        checkToLaunchDeathFactor();
    }


    private void applyRotation() {
        if (rotationSpeed == 0) return;
        // Scaled by the same detector multiplier as the drift in applySpeed.
        basePosition.angle += RefreshRateDetector.getInstance().multiplier * rotationSpeed;
    }


    private void applySpeed() {
        basePosition.center.x += RefreshRateDetector.getInstance().multiplier * speed.x;
        basePosition.center.y += RefreshRateDetector.getInstance().multiplier * speed.y;
    }


    private void checkToLaunchDeathFactor() {
        // The appear-state check makes each launch happen only once per life.
        if (deathFactor.isInAppearState()) return;
        if (coverFactor.getProgress() < 1) return;
        deathFactor.appear(MovementType.simple, 0.5);
    }


    private void checkToLaunchCoverFactor() {
        if (coverFactor.isInAppearState()) return;
        // The cover starts at 97% growth rather than waiting for exactly 1.
        if (baseFactor.getProgress() < 0.97) return;
        coverFactor.appear(MovementType.approach, 0.25);
    }


    boolean isCurrentlyVisible() {
        // Once the cover is complete, the shape is no longer drawn and only the fading cover
        // remains.
        return coverFactor.getProgress() < 1;
    }


    double getCoverAlpha() {
        return 1 - deathFactor.getValue();
    }


    private void updateCoverPosition() {
        // Until the cover starts, coverPosition keeps whatever reset left in it.
        if (coverFactor.getValue() == 0) return;
        coverPosition.center.setBy(basePosition.center);
        // The cover is 2.5% wider than the shape so that it hides the shape's edge; a radius of 20
        // gives a cover of 20.5.
        coverPosition.radius = coverFactor.getValue() * 1.025f * targetRadius;
    }


    private void updateBaseRadius() {
        basePosition.radius = baseFactor.getValue() * targetRadius;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // The bubble is finished only when the cover's fade-out completes.
        return deathFactor.getProgress() == 1;
    }
}
