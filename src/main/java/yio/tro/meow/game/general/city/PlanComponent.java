/*
 * Drives a building's construction animation. A plan factor fills over about three seconds, and a
 * rotating gear is centred on the building. Call onSpawned() first to start both animations.
 * moveActually advances the plan and calls building.onBuilt() when it completes. moveVisually
 * spins and sizes the gear. onBuilt() shrinks the gear away. Wasteland buildings skip the
 * animation entirely through forceAppearance().
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class PlanComponent {

    Building building;
    public FactorYio planFactor;
    public CircleYio gearPosition;
    public FactorYio gearFactor;
    public CircleYio progressPosition;
    /**
     * Radians per tick. Its sign sets the spin direction and is chosen at random on each spawn.
     */
    double rotationSpeed;


    public PlanComponent(Building building) {
        this.building = building;
        planFactor = new FactorYio();
        gearPosition = new CircleYio();
        gearFactor = new FactorYio();
        progressPosition = new CircleYio();
    }


    void moveActually() {
        movePlanFactor();
        updateProgressPosition();
    }


    void moveVisually() {
        moveGear();
    }


    private void updateProgressPosition() {
        // Reads the gear radius that moveGear sets, so the progress circle grows from zero to the
        // full gear size as the plan fills.
        progressPosition.radius = gearPosition.radius * planFactor.getValue();
    }


    private void moveGear() {
        gearFactor.move();
        // Scaling by the refresh-rate multiplier keeps the speed of rotation the same at different
        // frame rates.
        gearPosition.angle -= rotationSpeed * RefreshRateDetector.getInstance().multiplier;
        gearPosition.radius = 0.8f * building.position.radius * gearFactor.getValue();
    }


    /**
     * While the gear is shrinking away its alpha stays at 1. It disappears through its radius
     * shrinking with gearFactor, not through fading.
     */
    public float getAlpha() {
        if (gearFactor.isInDestroyState()) return 1;
        return gearFactor.getValue();
    }


    private void movePlanFactor() {
        // The built flag stops further checks, so onBuilt fires at most once from this path.
        if (building.built) return;

        if (!planFactor.move()) return;
        if (planFactor.getProgress() != 1) return;

        building.onBuilt();
    }


    void onBuilt() {
        gearFactor.destroy(MovementType.lighty, 2);
    }


    void onSpawned() {
        planFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(3000));
        gearPosition.angle = Yio.getRandomAngle();
        gearPosition.center.setBy(building.position.center);
        gearFactor.appear(MovementType.approach, 2);
        progressPosition.center.setBy(gearPosition.center);
        checkToSkipGear();
        updateRotationSpeed();
    }


    private void updateRotationSpeed() {
        rotationSpeed = 0.012;

        if (YioGdxGame.random.nextBoolean()) {
            rotationSpeed *= -1;
        }
    }


    private void checkToSkipGear() {
        if (!shouldSpawnWithoutGear(building.type)) return;

        forceAppearance();
    }


    /**
     * Jumps straight to the finished state: the gear is reset, the plan is pinned at 1 and
     * stopped, and the building is marked built.
     */
    public void forceAppearance() {
        gearFactor.reset();
        planFactor.setValue(1);
        planFactor.stop();
        building.onBuilt();
    }


    /**
     * Only wasteland spawns already built. Every other type returns false.
     */
    public static boolean shouldSpawnWithoutGear(BType type) {
        switch (type) {
            default:
                return false;
            case wasteland:
                return true;
        }
    }

}
