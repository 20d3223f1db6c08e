/*
 * Tracks and animates a strike at one production building. A periodic check reads the owning
 * faction's city annoyance and, when it is high enough, starts a visual strike effect plus a
 * separate life timer whose length scales with annoyance. moveActually drives the check and the
 * timer, and stops the effect once the timer completes. moveVisually only advances the effect
 * animation, and both do nothing for building types that cannot strike.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class StrikeComponent {

    Building building;
    boolean active; // if false, then ignore this object completely
    public FactorYio factorYio; // animates whole effect
    FactorYio lifeFactor; // life value determines what duration of strike will be
    RepeatYio<StrikeComponent> repeatCheck;
    public static final int PERIOD = 15; // seconds
    public static final float PAIN_LEVEL = 0.3f; // this level will initiate strike


    public StrikeComponent(Building building) {
        this.building = building;
        factorYio = new FactorYio();
        lifeFactor = new FactorYio();
        // Must run after building is assigned, since the switch reads building.type.
        updateActiveStatus();
        initRepeats();
    }


    private void updateActiveStatus() {
        switch (building.type) {
            default:
                active = false;
                break;
            case factory:
            case farm:
            case sawmill:
            case quarry:
            case fisherman_hut:
                active = true;
                break;
        }
    }


    private void initRepeats() {
        repeatCheck = new RepeatYio<StrikeComponent>(this,900) {
            @Override
            public void performAction() {
                parent.checkToStart();
            }
        };
    }


    public boolean isOnStrike() {
        return factorYio.isInAppearState();
    }


    public void start() {
        factorYio.appear(MovementType.approach, 2);
    }


    public void stop() {
        factorYio.destroy(MovementType.lighty, 3);
    }


    public float getAlpha() {
        return building.buildingsManager.getIconsAlpha() * factorYio.getValue();
    }


    void checkToStart() {
        // Annoyance is divided by 100 so it can be compared with PAIN_LEVEL as a fraction.
        float annoyanceLevel = building.buildingsManager.objectsLayer.factionsManager.getCityData(building.faction).annoyance / 100f;
        if (annoyanceLevel < PAIN_LEVEL) return;
        // Resetting first means a check during a running strike restarts the timer with the new
        // duration instead of extending the old one.
        lifeFactor.reset();
        // Example: annoyance 50 gives 0.5 * 1.01 * 15000 = 7575 ms. Annoyance 20 gives 0.2, which
        // is below PAIN_LEVEL, so the method has already returned above.
        long duration = (long) (annoyanceLevel * 1.01f * (1000 * PERIOD));
        lifeFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(duration));
        start();
    }


    void moveActually() {
        if (!active) return;
        repeatCheck.move();
        checkToStop();
    }


    private void checkToStop() {
        if (!lifeFactor.move()) return;
        // The strike ends only once the timer's progress reaches 1, that is, after the full
        // duration has passed.
        if (lifeFactor.getProgress() < 1) return;
        stop();
    }


    void moveVisually() {
        if (!active) return;
        factorYio.move();
    }

}
