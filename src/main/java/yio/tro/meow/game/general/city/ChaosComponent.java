/*
 * Tracks a chaos level for storage buildings owned by a human faction. A timer raises the level,
 * the storage's fill caps it, and a timed cleaning run wipes it. moveActually drives the growth
 * repeat and the cleaning timer, while moveVisually only animates the progress indicator. Both
 * return early unless updateActive, run on spawn, found the owner human and the building is a
 * storage. launchCleaning starts a 16-second factor that zeroes chaos early on and hides the
 * indicator when it ends; encode writes the building id and the rounded chaos.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class ChaosComponent implements Encodeable{

    Building building;
    public float chaos;
    double speedMultiplier;
    RepeatYio<ChaosComponent> repeatIncrease;
    float maximum;
    public FactorYio cleaningFactor, progressAppearFactor;
    boolean cleaningMode, active;
    public static final int CLEANING_DELAY = 16;


    public ChaosComponent(Building building) {
        this.building = building;
        chaos = 0;
        // Each building gets its own random rate in [0, 1), which is then scaled by difficulty.
        speedMultiplier = YioGdxGame.random.nextDouble();
        modifySpeedByDifficulty();
        cleaningMode = false;
        cleaningFactor = new FactorYio();
        progressAppearFactor = new FactorYio();
        initRepeats();
    }


    private void modifySpeedByDifficulty() {
        Difficulty difficulty = building.buildingsManager.objectsLayer.getDifficulty();
        // Any other difficulty keeps the full random rate; for example, 0.8 on easy becomes 0.4.
        switch (difficulty) {
            case normal:
                speedMultiplier *= 0.75;
                break;
            case easy:
                speedMultiplier *= 0.50;
                break;
            case absent:
                speedMultiplier *= 0.25;
                break;
            default:
                break;
        }
    }


    void onSpawned() {
        updateActive();
    }


    public void updateActive() {
        active = building.buildingsManager.objectsLayer.factionsManager.isHuman(building.faction);
    }


    private void initRepeats() {
        // Calls increase each time the repeat fires, using the period of 60 passed to RepeatYio.
        repeatIncrease = new RepeatYio<ChaosComponent>(this, 60) {
            @Override
            public void performAction() {
                parent.increase();
            }
        };
    }


    void moveActually() {
        if (!active) return;
        if (building.isNot(BType.storage)) return;

        // Growth runs before cleaning in each tick, so chaos added during a cleaning run is zeroed
        // again in the same tick.
        repeatIncrease.move();

        moveCleaning();
    }


    void moveVisually() {
        if (!active) return;
        if (building.isNot(BType.storage)) return;

        progressAppearFactor.move();
    }


    public void launchCleaning() {
        cleaningMode = true;
        cleaningFactor.reset();
        cleaningFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(CLEANING_DELAY * 1000L));
        progressAppearFactor.appear(MovementType.approach, 0.5);
    }


    private void moveCleaning() {
        if (!cleaningMode) return;

        cleaningFactor.move();

        // Chaos is zeroed on every tick once the factor passes 0.1, not only once at the end of
        // the run.
        if (chaos > 0 && cleaningFactor.getValue() > 0.1) {
            chaos = 0;
        }

        if (cleaningFactor.getProgress() == 1) {
            cleaningMode = false;
            onCleaned();
        }
    }


    public boolean isInCleaningMode() {
        return cleaningMode;
    }


    private void onCleaned() {
        progressAppearFactor.destroy(MovementType.approach, 0.6);
    }


    void increase() {
        if (building.buildingsManager.objectsLayer.simplificationManager.isDisabled(FeatureType.chaos)) return;

        // Example: with a multiplier of 0.4, each firing adds 0.002, so going from 0 to the full
        // cap of 1 takes 500 firings.
        chaos += speedMultiplier * 0.005;
        limit();
    }


    void limit() {
        updateMaximum();

        if (chaos < 0) {
            chaos = 0;
        }

        if (chaos > maximum) {
            chaos = maximum;
        }
    }


    private void updateMaximum() {
        maximum = 1f;
        // Example: 13.5 items give a ratio of 0.5 and a cap of 0.75, an empty storage gives a cap
        // of 0.5, and 27 or more items keep the cap at 1.
        double inventoryRatio = building.inventoryComponent.getQuantity() / 27.0;
        if (inventoryRatio > 1) return;
        maximum *= 0.5 + 0.5 * inventoryRatio;
    }


    @Override
    public String encode() {
        String returnKey = "";

        // The output is the id, a space, then chaos passed through Yio.roundUp with 5.
        returnKey += building.id;
        returnKey += " ";
        returnKey += Yio.roundUp(chaos, 5);

        return returnKey;
    }
}
