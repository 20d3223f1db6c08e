/*
 * Holds the settings used to start a game and converts them to and from one line of
 * space-separated text. The constructor sets defaults: normal difficulty, -1 for the date parts
 * and level index, density 0.75 and null for the other enums. setBy copies every field from
 * another instance, and decode reads the 13 fields by position in the order encode writes them.
 * levelCode is carried by setBy and its setter only, because encode and decode leave it out.
 */
package yio.tro.meow.game.loading;

import yio.tro.meow.Yio;
import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.generation.LgPresetType;

public class LoadingParameters implements Encodeable {

    public LevelSize levelSize;
    public Difficulty difficulty;
    public long seed;
    public int year;
    public int month;
    public int day;
    public int levelIndex;
    public String levelCode;
    public GameMode gameMode;
    public int factionsQuantity;
    public boolean flyUp;
    public boolean aiOnly;
    public double objectDensity;
    public LgPresetType presetType;


    public LoadingParameters() {
        levelSize = null;
        difficulty = Difficulty.normal;
        seed = 0;
        year = -1;
        month = -1;
        day = -1;
        levelIndex = -1;
        // Defaults to "-" rather than null.
        levelCode = "-";
        gameMode = null;
        factionsQuantity = 0;
        flyUp = false;
        aiOnly = false;
        // Default density used unless a setter or decode replaces it.
        objectDensity = 0.75;
        presetType = null;
    }


    /**
     * Copies references, which is enough here because the fields are primitives, enum constants or
     * an immutable String.
     */
    public void setBy(LoadingParameters loadingParameters) {
        levelSize = loadingParameters.levelSize;
        difficulty = loadingParameters.difficulty;
        seed = loadingParameters.seed;
        year = loadingParameters.year;
        month = loadingParameters.month;
        day = loadingParameters.day;
        levelIndex = loadingParameters.levelIndex;
        levelCode = loadingParameters.levelCode;
        gameMode = loadingParameters.gameMode;
        factionsQuantity = loadingParameters.factionsQuantity;
        flyUp = loadingParameters.flyUp;
        aiOnly = loadingParameters.aiOnly;
        objectDensity = loadingParameters.objectDensity;
        presetType = loadingParameters.presetType;
    }


    public void setPresetType(LgPresetType presetType) {
        this.presetType = presetType;
    }


    public void setObjectDensity(double objectDensity) {
        this.objectDensity = objectDensity;
    }


    public void setAiOnly(boolean aiOnly) {
        this.aiOnly = aiOnly;
    }


    public void setFlyUp(boolean flyUp) {
        this.flyUp = flyUp;
    }


    public void setLevelSize(LevelSize levelSize) {
        this.levelSize = levelSize;
    }


    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }


    public void setSeed(long factoryRandomSeed) {
        this.seed = factoryRandomSeed;
    }


    public void setYear(int year) {
        this.year = year;
    }


    public void setMonth(int month) {
        this.month = month;
    }


    public void setDay(int day) {
        this.day = day;
    }


    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }


    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }


    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }


    public void setFactionsQuantity(int factionsQuantity) {
        this.factionsQuantity = factionsQuantity;
    }


    public void decode(String data) {
        // Text under 5 characters, or with fewer than 5 space-separated tokens, returns with every
        // field unchanged.
        if (data.length() < 5) return;
        String[] parts = data.split(" ");
        if (parts.length < 5) return;
        int index = 0;

        // 0
        if (!parts[index].equals("null")) {
            levelSize = LevelSize.valueOf(parts[index]);
        }
        index++;

        // 1
        if (!parts[index].equals("null")) {
            difficulty = Difficulty.valueOf(parts[index]);
        }
        index++;

        // 2
        seed = Long.valueOf(parts[index]);
        index++;

        // 3
        year = Integer.valueOf(parts[index]);
        index++;

        // 4
        month = Integer.valueOf(parts[index]);
        index++;

        // 5
        day = Integer.valueOf(parts[index]);
        index++;

        // 6
        levelIndex = Integer.valueOf(parts[index]);
        index++;

        // 7
        if (!parts[index].equals("null")) {
            gameMode = GameMode.valueOf(parts[index]);
        }
        index++;

        // 8
        factionsQuantity = Integer.valueOf(parts[index]);
        index++;

        // 9
        flyUp = Boolean.valueOf(parts[index]);
        index++;

        // 10
        aiOnly = Boolean.valueOf(parts[index]);
        index++;

        // 11
        objectDensity = Double.valueOf(parts[index]);
        index++;

        // 12
        if (!parts[index].equals("null")) {
            presetType = LgPresetType.valueOf(parts[index]);
        }
    }


    @Override
    public String encode() {
        // Writes the fields in the order decode expects. decode reads enums back with valueOf, so
        // the text for each enum must be its constant name. For example, with defaults plus
        // levelSize small, the line starts "small normal 0 -1 -1 -1 -1 null 0 false false" and
        // ends with the rounded density and "null ".
        return "" + levelSize + " " + difficulty + " " + seed + " " + year + " " + month + " " + day
                + " " + levelIndex + " " + gameMode + " "
                + factionsQuantity + " " + flyUp + " " + aiOnly
                + " " + Yio.roundUp(objectDensity) + " " + presetType + " ";
    }
}
