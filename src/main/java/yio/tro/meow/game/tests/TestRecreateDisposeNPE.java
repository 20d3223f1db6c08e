/*
 * Drives a scripted skirmish test as a step machine advanced by a RepeatYio that calls apply()
 * with a period argument of 20. The first launch waits until the game view covers the screen. It
 * then sets speed 20, switches to road building and drains every non-zero faction's money. It
 * waits until the simulation results scene has been seen on four firings, then launches a second
 * skirmish and stops advancing.
 */
package yio.tro.meow.game.tests;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class TestRecreateDisposeNPE extends AbstractTest{

    /**
     * Built in initRepeats() during execute(), so move() must not be called before execute().
     */
    RepeatYio<TestRecreateDisposeNPE> repeatApply;
    /**
     * Current phase of apply(); 0 to 3 are handled, and at 4 apply() does nothing more.
     */
    int step;
    /**
     * Counts firings of the repeat during which the results scene was visible; launchSimulation()
     * resets it to 0.
     */
    int counter;


    @Override
    public String getName() {
        return "Recreate NPE from dispose";
    }


    @Override
    protected void execute() {
        step = 0;
        initRepeats();
        Scenes.notification.show("Test started");
        // Turns the flag off even though a test is now running.
        DebugFlags.testingModeEnabled = false;
    }


    private void initRepeats() {
        repeatApply = new RepeatYio<TestRecreateDisposeNPE>(this, 20) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    @Override
    public void move() {
        repeatApply.move();
    }


    void apply() {
        // Each firing handles at most one step, and steps 1 and 2 wait by returning without
        // advancing until their condition holds.
        switch (step) {
            case 0:
                launchSimulation();
                step++;
                break;
            case 1:
                if (gameController.yioGdxGame.gameView.coversAllScreen()) {
                    gameController.speedManager.setCurrentSpeed(20);
                    gameController.setTouchMode(TouchMode.tmBuildRoads);
                    for (CityData cityData : getObjectsLayer().factionsManager.mapCityData.values()) {
                        // Faction 0 keeps its money; every other city loses 9999999 through
                        // subtractMoney().
                        if (cityData.faction == 0) continue;
                        cityData.subtractMoney(9999999);
                    }
                    step++;
                }
                break;
            case 2:
                if (Scenes.simulationResults.isCurrentlyVisible()) {
                    // Counter starts at 0, so it takes four visible firings to advance: 0→1, 1→2,
                    // 2→3, then step++ when counter is 3.
                    if (counter < 3) {
                        counter++;
                    } else {
                        step++;
                    }
                }
                break;
            case 3:
                Scenes.notification.show("Should crash now");
                launchSimulation();
                step++;
                break;
        }
    }


    void launchSimulation() {
        launchSkirmish();
        // Reset here so step 2 counts only results-scene sightings from the latest launch.
        counter = 0;
    }


    private void launchSkirmish() {
        // Uses a random non-negative seed so each run loads a different big map with two factions
        // at normal difficulty.
        long seed = Math.abs(YioGdxGame.random.nextLong());
        gameController.yioGdxGame.applyFullTransitionToUI();
        LoadingParameters parameters = new LoadingParameters();
        parameters.setSeed(seed);
        parameters.setLevelSize(LevelSize.big);
        parameters.setDifficulty(Difficulty.normal);
        parameters.setFactionsQuantity(2);
        parameters.setFlyUp(true);
        parameters.setAiOnly(false);
        gameController.yioGdxGame.loadingManager.createLoadingScene(LoadingType.skirmish, parameters);
    }


    @Override
    public boolean isInstant() {
        return false;
    }
}
