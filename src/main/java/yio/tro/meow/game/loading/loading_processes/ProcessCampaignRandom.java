/*
 * Loads a campaign level whose seed is derived from levelIndex, so a given index always yields the
 * same seed. prepare creates the shared Random and picks a size. createBasicStuff sets AI-only for
 * two levels and sets the faction count. createAdvancedStuff sets the title, loads progress,
 * generates the map and goals, sets the camera, and creates the level's scripts and law modifiers.
 * When a scripts container exists for the level, it supplies the size and faction count instead of
 * random draws. That also shifts every later draw of the shared Random.
 */
package yio.tro.meow.game.loading.loading_processes;

import java.util.Random;

import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.generation.LevelGenerationFactory;
import yio.tro.meow.game.general.generation.LgCoreWorker;
import yio.tro.meow.game.general.scripts.AbstractScriptsContainer;
import yio.tro.meow.game.general.scripts.ScriptsManager;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.menu.LanguagesManager;

public class ProcessCampaignRandom extends AbstractLoadingProcess{

    Random random;

    public ProcessCampaignRandom(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void prepare() {
        random = new Random(getSeed());
        initGameMode(GameMode.campaign);
        initLevelSize(getLevelSize());
    }


    /**
     * Without a container there is a 0.25 chance of square, strip or landscape. Of the remaining
     * cases, 0.33 give average, which works out to about 0.25 average and 0.50 big overall.
     */
    private LevelSize getLevelSize() {
        AbstractScriptsContainer scriptsContainer = ScriptsManager.getContainer(loadingParameters.levelIndex);
        if (scriptsContainer != null) return scriptsContainer.getLevelSize();
        if (random.nextDouble() < 0.25) {
            LevelSize[] levelSizes = {
                    LevelSize.square,
                    LevelSize.strip,
                    LevelSize.landscape
            };
            return levelSizes[random.nextInt(levelSizes.length)];
        }
        if (random.nextDouble() < 0.33) {
            return LevelSize.average;
        }
        return LevelSize.big;
    }


    @Override
    public void createBasicStuff() {
        if (loadingParameters.levelIndex == 12 || loadingParameters.levelIndex == 15) { // these levels are AI only
            getObjectsLayer().factionsManager.setAiOnly(true);
        }
        getObjectsLayer().factionsManager.setFactionsQuantity(getFactionsQuantity());
    }


    int getFactionsQuantity() {
        AbstractScriptsContainer scriptsContainer = ScriptsManager.getContainer(loadingParameters.levelIndex);
        if (scriptsContainer != null) return scriptsContainer.getFactionsQuantity();
        // Yields 1 to 3 factions.
        return random.nextInt(3) + 1;
    }


    @Override
    public void createAdvancedStuff() {
        updatePmName();
        getObjectsLayer().progressDataStorage.loadFrom(loadingParameters);
        generate();
        prepareCamera();
        getObjectsLayer().scriptsManager.create(loadingParameters.levelIndex);
        getObjectsLayer().lawsManager.generateModifiers(random);
    }


    private void prepareCamera() {
        gameController.cameraController.setTargetZoomLevel(1.3f);
    }


    private void generate() {
        LevelGenerationFactory factory = new LevelGenerationFactory(getObjectsLayer());
        factory.generate(1, getSeed());
        LgCoreWorker coreWorker = new LgCoreWorker(getObjectsLayer());
        coreWorker.apply(random);
        getObjectsLayer().goalsManager.generate(random, random.nextInt(2) + 3); // 3 ~ 4
    }


    private long getSeed() {
        // The long literal makes the product long, so a large index cannot overflow int. For
        // example, level 2 gives 2*10783+703 = 22269.
        return loadingParameters.levelIndex * 10783L + 703L;
    }


    private void updatePmName() {
        LanguagesManager languagesManager = LanguagesManager.getInstance();
        String levelPrefix = languagesManager.getString("level");
        gameController.pmName = levelPrefix + " " + loadingParameters.levelIndex;
    }
}
