/*
 * Builds a skirmish from loadingParameters, taking the level size, AI-only flag and faction count
 * directly. createAdvancedStuff generates the map from the seed and sets the camera. The Random is
 * created inside generate, so nothing in prepare or createBasicStuff depends on it.
 */
package yio.tro.meow.game.loading.loading_processes;

import java.util.Random;

import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.generation.LevelGenerationFactory;
import yio.tro.meow.game.general.generation.LgCoreWorker;
import yio.tro.meow.game.loading.LoadingManager;

public class ProcessSkirmish extends AbstractLoadingProcess{

    private Random random;

    public ProcessSkirmish(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void prepare() {
        initGameMode(GameMode.skirmish);
        initLevelSize(loadingParameters.levelSize);
    }


    @Override
    public void createBasicStuff() {
        getObjectsLayer().factionsManager.setAiOnly(loadingParameters.aiOnly);
        getObjectsLayer().factionsManager.setFactionsQuantity(loadingParameters.factionsQuantity);
    }


    private void generate() {
        // The same seed drives both this Random, used by LgCoreWorker, and the generation factory,
        // so one seed fixes the inputs of both steps.
        random = new Random(loadingParameters.seed);
        LevelGenerationFactory levelGenerationFactory = new LevelGenerationFactory(getObjectsLayer());
        levelGenerationFactory.generate(1, loadingParameters.seed);
        LgCoreWorker coreWorker = new LgCoreWorker(getObjectsLayer());
        coreWorker.apply(random);
    }


    @Override
    public void createAdvancedStuff() {
        generate();
        prepareCamera();
    }


    private void prepareCamera() {
        gameController.cameraController.setTargetZoomLevel(1.3f);
        // flyUp is optional; without it, only the 1.3 target zoom is set.
        if (loadingParameters.flyUp) {
            gameController.cameraController.flyUp(false);
        }
    }
}
