/*
 * Replays the same big hard AI-only skirmish over and over for memory-leak hunting, while putting
 * load on the UI during each match. move forwards to a RepeatYio that calls apply, which launches
 * a match and waits for the game view. While timeSinceMatchStarted is below 600, each call shows
 * the match time, tops up every faction's money, opens the economics menu early in the match and
 * switches its tabs back and forth. Then it starts over.
 */
package yio.tro.meow.game.tests;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class TestMemoryLeak extends AbstractTest{


    int step;
    int launches;
    int counter;
    RepeatYio<TestMemoryLeak> repeatApply;


    @Override
    public String getName() {
        return "Memory leak";
    }


    @Override
    protected void execute() {
        step = 0;
        launches = 0;

        initRepeats();

        Scenes.notification.show("Test started");
    }


    private void initRepeats() {
        // The second argument, 50, is the period handed to RepeatYio; each time it fires, apply
        // runs once.
        repeatApply = new RepeatYio<TestMemoryLeak>(this, 50) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    /**
     * Step 0 launches, step 1 waits for the game view to cover the screen, step 2 runs the match
     * actions until the time limit and returns to step 0.
     */
    void apply() {
        switch (step) {
            default:
                launchSimulation();
                step++;
                break;
            case 1:
                if (gameController.yioGdxGame.gameView.coversAllScreen()) {
                    step++;
                }
                break;
            case 2:
                showCurrentTime();
                giveEveryoneMoney();
                checkToOpenEconomicsMenu();
                checkToSwitchTabs();

                // Once timeSinceMatchStarted reaches 600, the next call launches a fresh match.
                if (getObjectsLayer().timeSinceMatchStarted >= 600) {
                    step = 0;
                }
                break;
        }
    }


    private void checkToSwitchTabs() {
        // Flips every 10 units of match time, e.g. 0..9 gives tab 0, 10..19 gives tab 3, 20..29
        // gives tab 0 again.
        int tab = getObjectsLayer().timeSinceMatchStarted / 10 % 2 == 1 ? 3 : 0;
        Scenes.economicsMenu.economicsMenuElement.tabsEngineYio.goTo(tab);
    }


    private void checkToOpenEconomicsMenu() {
        // The menu opens only while match time is between 2 and 10 inclusive and the menu is not
        // already shown; the game is slowed to speed 4 at the same moment.
        if (getObjectsLayer().timeSinceMatchStarted < 2) {
            return;
        }
        if (getObjectsLayer().timeSinceMatchStarted > 10) {
            return;
        }
        if (Scenes.economicsMenu.isCurrentlyVisible()) {
            return;
        }
        Scenes.economicsMenu.create();
        gameController.speedManager.setCurrentSpeed(4);
    }


    private void showCurrentTime() {
        Scenes.notification.show(Yio.convertSecondsToUnderstandableString(getObjectsLayer().timeSinceMatchStarted));
    }


    private void giveEveryoneMoney() {
        for (int i = 0; i < getObjectsLayer().factionsManager.factionsQuantity; i++) {
            CityData cityData = getObjectsLayer().factionsManager.getCityData(i);
            // Only factions below 250000 get 250000 more, so 100000 becomes 350000 while 300000 is
            // left as is.
            if (cityData.money < 250000) {
                cityData.increaseMoney(250000);
            }
        }
    }


    void launchSimulation() {
        launches++;
        launchSkirmish();
        Scenes.notification.show("" + launches);
        counter = 0;
    }


    private void launchSkirmish() {
        System.out.println("TestMemoryLeak.launchSimulation: " + launches);

        // advances the random generator, the seed itself stays fixed
        Math.abs(YioGdxGame.random.nextLong());
        // A fixed seed makes every launch load the same map, so memory use can be compared from
        // one run to the next.
        long seed = 218371282L;

        gameController.yioGdxGame.applyFullTransitionToUI();
        LoadingParameters instance = new LoadingParameters();
        instance.setSeed(seed);
        instance.setLevelSize(LevelSize.big);
        instance.setDifficulty(Difficulty.hard);
        instance.setFactionsQuantity(2);
        instance.setFlyUp(true);
        instance.setAiOnly(true);
        // Goes through the loading scene, so step 1 must wait for the game view before match
        // actions start.
        gameController.yioGdxGame.loadingManager.createLoadingScene(LoadingType.skirmish, instance);
    }


    @Override
    public void move() {
        repeatApply.move();
    }


    @Override
    public boolean isInstant() {
        return false;
    }
}
