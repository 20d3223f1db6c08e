package yio.tro.meow.game.loading.loading_processes;

import java.util.Random;

import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.generation.LevelGenerationFactory;
import yio.tro.meow.game.general.generation.LgCoreWorker;
import yio.tro.meow.game.loading.LoadingManager;

/**
 * Sets the mode, then builds a level to edit from loadingParameters: its size, its cities and a
 * map generated from its seed.
 */
public class ProcessEditorCreate extends AbstractLoadingProcess{

    public ProcessEditorCreate(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void prepare() {
        initGameMode(GameMode.editor);
        initLevelSize(loadingParameters.levelSize);
    }


    @Override
    public void createBasicStuff() {
        getObjectsLayer().factionsManager.setFactionsQuantity(loadingParameters.factionsQuantity);
    }


    @Override
    public void createAdvancedStuff() {
        new LevelGenerationFactory(getObjectsLayer()).generate(1, loadingParameters.seed);
        new LgCoreWorker(getObjectsLayer()).apply(new Random(loadingParameters.seed));
    }
}
