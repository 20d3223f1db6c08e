package yio.tro.meow.game.tests;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.scenes.Scenes;

/**
 * A debug test. While it runs it is the game's current test: instant tests do all their work in
 * execute, the others are moved every frame until they call end.
 */
public abstract class AbstractTest {

    protected GameController gameController;
    long startTime;
    long endTime;


    public void perform(GameController gameController) {
        this.gameController = gameController;
        gameController.yioGdxGame.currentTest = this;
        startTime = System.currentTimeMillis();
        endTime = startTime;
        execute();
        if (isInstant()) {
            release();
            // the map cache that the test skipped is drawn now, so the match it left can be shown
            if (getObjectsLayer() != null) getObjectsLayer().cacheManager.applyUpdate();
        }
    }


    public abstract String getName();


    protected abstract void execute();


    public abstract boolean isInstant();


    public void move() {

    }


    /**
     * A test that reaches its end shows how long it took.
     */
    protected void end() {
        endTime = System.currentTimeMillis();
        release();
        Scenes.testResults.create();
        Scenes.testResults.setResults(getFinishMessage());
    }


    private void release() {
        if (gameController.yioGdxGame.currentTest != this) return;
        gameController.yioGdxGame.currentTest = null;
    }


    protected String getFinishMessage() {
        String time = Yio.convertSecondsToUnderstandableString((int) ((endTime - startTime) / 1000));
        return getName() + " finished in " + time;
    }


    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }
}
