/*
 * Reads the five launch_data fields from a level code and starts a loading scene for that level.
 * apply parses the fields into public fields, copies them with the whole level code into
 * LoadingParameters and calls createLoadingScene. update only parses, so callers can read size,
 * difficulty, mode, faction count and aiOnly without loading.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;

public class IwLaunch extends AbstractImportWorker {

    /**
     * Filled by updateValues; on a fresh instance these keep Java defaults (null, zero, false)
     * until a section with five fields is parsed.
     */
    public LevelSize levelSize;
    public Difficulty difficulty;
    public GameMode gameMode;
    public int factionsQuantity;
    public boolean aiOnly;


    public IwLaunch(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "launch_data";
    }


    @Override
    protected void apply() {
        // With fewer than five fields there is no usable launch data, and nothing is loaded.
        if (source.split(" ").length < 5) return;

        // Re-splits the section already checked above; apply and update both go through this one
        // parser.
        updateValues();

        LoadingParameters loadingParameters = new LoadingParameters();
        // The whole level code is passed on, not only the launch_data section.
        loadingParameters.setLevelCode(levelCode);
        loadingParameters.setLevelSize(levelSize);
        loadingParameters.setDifficulty(difficulty);
        loadingParameters.setGameMode(gameMode);
        loadingParameters.setFactionsQuantity(factionsQuantity);
        loadingParameters.setAiOnly(aiOnly);
        getYioGdxGame().loadingManager.createLoadingScene(LoadingType.load, loadingParameters);
    }


    private void updateValues() {
        String[] split = source.split(" ");
        // If the section is too short, the fields keep earlier values, so update on a short code
        // leaves the last parsed launch data in place.
        if (split.length < 5) return;
        levelSize = LevelSize.valueOf(split[0]);
        difficulty = Difficulty.valueOf(split[1]);
        gameMode = GameMode.valueOf(split[2]);
        factionsQuantity = Integer.valueOf(split[3]);
        aiOnly = Boolean.valueOf(split[4]);
    }


    /**
     * Replaces source with this code's launch_data section and parses it, without creating a
     * loading scene.
     */
    public void update(String levelCode) {
        source = getSection(levelCode, getDefaultSectionName());
        updateValues();
    }
}
