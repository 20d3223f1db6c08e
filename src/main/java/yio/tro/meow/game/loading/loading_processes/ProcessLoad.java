/*
 * Rebuilds a level from the level code in loadingParameters. prepare parses the code with IwLaunch
 * to get the mode and size. createBasicStuff sets the AI-only flag and faction count from the
 * parameters. createAdvancedStuff passes the same code to IwAdvancedStuff and then to IwPmName.
 */
package yio.tro.meow.game.loading.loading_processes;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.export.IwAdvancedStuff;
import yio.tro.meow.game.export.IwLaunch;
import yio.tro.meow.game.export.IwPmName;
import yio.tro.meow.game.loading.LoadingManager;

public class ProcessLoad extends AbstractLoadingProcess{

    private IwLaunch iwLaunch;

    public ProcessLoad(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void prepare() {
        iwLaunch = new IwLaunch(gameController);
        iwLaunch.update(loadingParameters.levelCode);
        initGameMode(iwLaunch.gameMode);
        initLevelSize(iwLaunch.levelSize);
    }


    @Override
    public void createBasicStuff() {
        getObjectsLayer().factionsManager.setAiOnly(loadingParameters.aiOnly);
        // When the debug flag is on, this second call overrides the value just read from
        // loadingParameters, forcing AI-only off.
        if (DebugFlags.forceHumanOnLoad) getObjectsLayer().factionsManager.setAiOnly(false);
        getObjectsLayer().factionsManager.setFactionsQuantity(loadingParameters.factionsQuantity);
    }


    @Override
    public void createAdvancedStuff() {
        String levelCode = loadingParameters.levelCode;
        IwAdvancedStuff advancedStuff = new IwAdvancedStuff(gameController);
        advancedStuff.perform(levelCode);

        IwPmName pmName = new IwPmName(gameController);
        pmName.perform(levelCode);
    }
}
