/*
 * Serializes a running match into one text level code. apply clears a reused StringBuilder and
 * writes the title. It then appends one named section per piece of state, each framed as
 * '#name:content', and closes with a final '#'. Most section contents come from encode methods on
 * managers reached through the ObjectsLayer in the supplied parameters; this class only adds the
 * framing. The section names match those the import workers ask for, such as launch_data,
 * buildings and auto_help.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;

public class ExportManager {

    /**
     * Kept between calls and emptied at the start of apply, so one ExportManager can produce
     * several codes without building a new StringBuilder.
     */
    private StringBuilder builder;
    /**
     * Set by apply and read by every save method through getObjectsLayer, so the private helpers
     * only work during an apply call.
     */
    private ExportParameters parameters;


    public ExportManager() {
        builder = new StringBuilder();
        parameters = null;
    }


    /**
     * Writes sections in a fixed order. For example, with no camera controller the output begins
     * 'meow_code#launch_data:...#game_mode:...#progress_data:...' and ends in '#'. The text is
     * rebuilt from current state on each call.
     */
    public String apply(ExportParameters parameters) {
        this.parameters = parameters;
        builder.setLength(0);
        addTitle();
        saveLaunchData();
        saveCameraPosition();
        saveGameMode();
        saveProgressData();
        savePmName();
        saveNature();
        saveRoads();
        saveBuildings();
        saveInventories();
        saveBuffers();
        saveCityData();
        saveMatchTime();
        saveContracts();
        saveDemand();
        saveCompanies();
        saveReach();
        saveRestartData();
        saveLaws();
        saveVoting();
        saveNews();
        savePopulation();
        saveExpenses();
        saveChaos();
        saveStatistics();
        saveGoals();
        saveSimplification();
        saveAutoHelp();

        // The trailing '#' gives the last section's content the same terminator that every earlier
        // section gets from the next section's '#'.
        builder.append("#");
        return builder.toString();
    }


    /**
     * Writes two booleans separated by one space, for example 'true false', which IwAutoHelp
     * splits back into autoTake and humanAutoRaise.
     */
    private void saveAutoHelp() {
        addSection("auto_help",
                getObjectsLayer().contractsManager.autoTake + " "
                        + getObjectsLayer().votingManager.humanAutoRaise);
    }


    private void saveSimplification() {
        addSection("simplification", getObjectsLayer().simplificationManager.encode());
    }


    private void saveGoals() {
        addSection("goals", getObjectsLayer().goalsManager.encode());
    }


    private void saveStatistics() {
        addSection("statistics", GeneralStatisticsWorker.getInstance().encode());
    }


    private void saveChaos() {
        addSection("chaos", getObjectsLayer().buildingsManager.encodeChaos());
    }


    private void saveExpenses() {
        addSection("expenses", getObjectsLayer().expensesManager.encode());
    }


    private void savePopulation() {
        addSection("population", getObjectsLayer().populationManager.encode());
    }


    private void saveNews() {
        addSection("news", getObjectsLayer().newsManager.encode());
    }


    private void saveVoting() {
        addSection("voting", getObjectsLayer().votingManager.encode());
    }


    private void saveLaws() {
        addSection("laws", getObjectsLayer().lawsManager.encode());
    }


    private void saveRestartData() {
        addSection("restart", getObjectsLayer().gameController.restartManager.encode());
    }


    private void saveReach() {
        addSection("reach", getObjectsLayer().reachManager.encode());
    }


    private void saveCompanies() {
        addSection("companies", getObjectsLayer().companiesManager.encode());
    }


    private void saveDemand() {
        addSection("demand", getObjectsLayer().demandManager.encode());
    }


    private void saveContracts() {
        addSection("contracts", getObjectsLayer().contractsManager.encode());
    }


    private void saveMatchTime() {
        // Concatenation with an empty string turns the time into its text form; IwMatchTime reads
        // it back with Integer.valueOf.
        addSection("match_time", "" + getObjectsLayer().timeSinceMatchStarted);
    }


    private void saveCityData() {
        addSection("city_data", getObjectsLayer().factionsManager.encodeCityData());
    }


    private void saveBuffers() {
        addSection("buffers", getObjectsLayer().buildingsManager.encodeBuffers());
    }


    private void saveInventories() {
        addSection("inventories", getObjectsLayer().buildingsManager.encodeInventories());
    }


    private void saveBuildings() {
        addSection("buildings", getObjectsLayer().buildingsManager.encode());
    }


    private void saveRoads() {
        addSection("roads", getObjectsLayer().roadsManager.encode());
    }


    private void saveNature() {
        addSection("nature", getObjectsLayer().generationData.encode());
    }


    private void saveProgressData() {
        addSection("progress_data", getObjectsLayer().progressDataStorage.encode());
    }


    private void savePmName() {
        addSection("pm_name", getObjectsLayer().gameController.pmName);
    }


    /**
     * The game mode is also written inside launch_data; this section repeats it on its own.
     */
    private void saveGameMode() {
        startSection("game_mode");
        builder.append(getObjectsLayer().gameController.gameMode);
    }


    private void saveLaunchData() {
        startSection("launch_data");

        LevelSize levelSize = getObjectsLayer().gameController.sizeManager.levelSize;
        GameMode gameMode = getObjectsLayer().gameController.gameMode;
        Difficulty difficulty = getObjectsLayer().getDifficulty();
        int factionsQuantity = getObjectsLayer().factionsManager.factionsQuantity;
        boolean aiOnly = getObjectsLayer().factionsManager.aiOnly;

        // Five fields separated by single spaces, in a fixed order: level size, difficulty, game
        // mode, faction count, aiOnly. IwLaunch reads all five by position and IwLaunchImmediately
        // reads only the first three, so inserting a field in front would shift both.
        builder
                .append(levelSize).append(" ")
                .append(difficulty).append(" ")
                .append(gameMode).append(" ")
                .append(factionsQuantity).append(" ")
                .append(aiOnly);
    }


    private void addTitle() {
        builder.append("meow_code");
    }


    private void saveCameraPosition() {
        // With no camera controller, the camera section is left out entirely rather than written
        // empty.
        if (parameters.cameraController == null) return;
        startSection("camera");
        builder.append(parameters.cameraController.encode());
    }


    private void addSection(String sectionName, String content) {
        startSection(sectionName);
        builder.append(content);
    }


    /**
     * Every section starts with '#', its name and ':'; for example, startSection with 'laws'
     * appends '#laws:'.
     */
    private void startSection(String sectionName) {
        builder.append("#").append(sectionName).append(":");
    }


    private ObjectsLayer getObjectsLayer() {
        return parameters.objectsLayer;
    }
}
