/*
 * Keeps launching big two-faction AI-only skirmishes with random seeds so the game can be watched
 * for crashes over many matches. move only forwards to a RepeatYio, which calls apply, and apply
 * steps through launching, waiting for the game view and letting the match run for a fixed number
 * of apply calls before starting again.
 */
package yio.tro.meow.game.tests;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.export.IwLaunch;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.game.save_system.SavesManager;
import yio.tro.meow.game.save_system.SmItem;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class TestCheckStability extends AbstractTest{


    int step;
    int launches;
    int counter;
    /**
     * Built in execute, so move must not be called before execute.
     */
    RepeatYio<TestCheckStability> repeatApply;


    @Override
    public String getName() {
        return "Check stability";
    }


    @Override
    protected void execute() {
        step = 0;
        launches = 0;

        initRepeats();

        Scenes.notification.show("Test started");
    }


    private void initRepeats() {
        // The second argument, 20, is the period handed to RepeatYio; each time it fires, apply
        // runs once.
        repeatApply = new RepeatYio<TestCheckStability>(this, 20) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    /**
     * Step 0 launches, step 1 waits until the view covers the screen and sets speed 15, step 2
     * lets counter climb from 0 to 6 and resets on the next call, so each match lasts seven apply
     * calls after the speed-up.
     */
    void apply() {
        switch (step) {
            default:
                launchSimulation();
                step++;
                break;
            case 1:
                if (gameController.yioGdxGame.gameView.coversAllScreen()) {
                    gameController.speedManager.setCurrentSpeed(15);
                    step++;
                }
                break;
            case 2:
                if (counter < 6) {
                    counter++;
                } else {
                    step = 0;
                }
                break;
        }
    }


    void launchSimulation() {
        launches++;
        launchSkirmish();
        Scenes.notification.show("" + launches);
        // counter is reset at every launch, so step 2 always starts counting from zero.
        counter = 0;
    }


    private void loadBiggestSave() {
        SavesManager savesManager = gameController.savesManager;
        SmItem biggest = findBiggestSmItem();
        // With no saves there is nothing to load, so a random skirmish runs instead.
        if (biggest == null) {
            launchSkirmish();
            return;
        }
        System.out.println("Biggest item: " + biggest.name);
        String levelCode = savesManager.getLevelCode(biggest.key);
        IwLaunch iwLaunch = new IwLaunch(gameController);
        iwLaunch.perform(levelCode);
    }


    SmItem findBiggestSmItem() {
        SavesManager savesManager = gameController.savesManager;
        if (savesManager.items.size() == 0) return null;
        SmItem biggest = null;
        for (SmItem smItem : savesManager.items) {
            // Size is judged by level code length; on a tie the earlier item is kept.
            if (biggest == null || smItem.levelCode.length() > biggest.levelCode.length()) {
                biggest = smItem;
            }
        }
        return biggest;
    }


    private void launchSkirmish() {
        System.out.println("TestCheckStability.launchSimulation: " + launches);

        long seed = Math.abs(YioGdxGame.random.nextLong());
        System.out.println("seed = " + seed);

        gameController.yioGdxGame.applyFullTransitionToUI();
        LoadingParameters instance = new LoadingParameters();
        instance.setSeed(seed);
        instance.setLevelSize(LevelSize.big);
        instance.setDifficulty(Difficulty.normal);
        instance.setFactionsQuantity(2);
        instance.setFlyUp(true);
        instance.setAiOnly(true);
        // Unlike an instant start, this goes through the loading scene, which is why step 1 waits
        // for the game view.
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
