package yio.tro.meow.game.loading.loading_processes;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.game.loading.LoadingParameters;

/**
 * One way of building a match. LoadingManager calls prepare, then createBasicStuff and
 * createAdvancedStuff in separate steps.
 */
public abstract class AbstractLoadingProcess {

    LoadingManager loadingManager;
    protected GameController gameController;
    protected LoadingParameters loadingParameters;


    public AbstractLoadingProcess(LoadingManager loadingManager) {
        this.loadingManager = loadingManager;
        gameController = loadingManager.yioGdxGame.gameController;
        loadingParameters = null;
    }


    public void setLoadingParameters(LoadingParameters loadingParameters) {
        this.loadingParameters = loadingParameters;
    }


    public abstract void prepare();


    public abstract void createBasicStuff();


    public abstract void createAdvancedStuff();


    protected void initGameMode(GameMode gameMode) {
        gameController.gameMode = gameMode;
    }


    /**
     * Runs in prepare, before the camera and the objects layer are created, because both read the
     * level bounds.
     */
    protected void initLevelSize(LevelSize levelSize) {
        gameController.sizeManager.initLevelSize(levelSize);
    }


    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }
}
