/*
 * Reads only the first three launch_data fields (level size, difficulty and game mode) and starts
 * loading through startInstantly rather than createLoadingScene.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;

public class IwLaunchImmediately extends AbstractImportWorker{

    public LevelSize levelSize;
    public Difficulty difficulty;
    public GameMode gameMode;


    public IwLaunchImmediately(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "launch_data";
    }


    @Override
    protected void apply() {
        // Three fields suffice here. Faction count and aiOnly are never read, so for 'A B C 4
        // true' the last two tokens are ignored and not set on the parameters.
        if (source.split(" ").length < 3) return;

        updateValues();

        LoadingParameters loadingParameters = new LoadingParameters();
        loadingParameters.setLevelCode(levelCode);
        loadingParameters.setLevelSize(levelSize);
        loadingParameters.setDifficulty(difficulty);
        loadingParameters.setGameMode(gameMode);
        getYioGdxGame().loadingManager.startInstantly(LoadingType.load, loadingParameters);
    }


    private void updateValues() {
        String[] split = source.split(" ");
        // Too few fields leave the previous values in place.
        if (split.length < 3) return;
        levelSize = LevelSize.valueOf(split[0]);
        difficulty = Difficulty.valueOf(split[1]);
        gameMode = GameMode.valueOf(split[2]);
    }


    /**
     * Parses this code's launch_data section into the fields without starting to load.
     */
    public void update(String levelCode) {
        source = getSection(levelCode, getDefaultSectionName());
        updateValues();
    }
}
