/*
 * Keeps the set of completed campaign levels, stores it in libGDX preferences and derives from it
 * what each level shows and which level comes next. A single lazily created instance loads the
 * saved list once, and every change made through onLevelCompleted, transferProgress or
 * resetProgress is written back at once and passed to the campaign scene. Progress uses
 * getLastLevelIndex as the last level, and a level counts as unlocked when any of the three levels
 * before it is completed. Launching a level picks a preset and a difficulty from the index and
 * opens the loading scene.
 */
package yio.tro.meow.game.general.campaign;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.elements.customizable_list.CciType;
import yio.tro.meow.menu.scenes.Scenes;

public class CampaignManager {

    private static final String PREFS = "yio.tro.meow.campaign";
    private static CampaignManager instance;
    /**
     * Holds no duplicates, because onLevelCompleted and transferProgress add an index only after
     * isLevelCompleted says it is absent.
     */
    public ArrayList<Integer> completedLevels;
    /**
     * Bounds the code range that CampaignTransferWorker scans; progression logic here uses
     * getLastLevelIndex instead.
     */
    public static final int LAST_LEVEL_INDEX = 257;


    public CampaignManager() {
        completedLevels = new ArrayList<>();
    }


    /**
     * Drops the cached instance so the next one rereads the saved progress.
     */
    public static void initialize() {
        instance = null;
        getInstance();
    }


    public static CampaignManager getInstance() {
        if (instance == null) {
            instance = new CampaignManager();
            instance.loadValues();
        }
        return instance;
    }


    public void loadValues() {
        // Reads the space-separated list that saveValues writes; libGDX returns "" when the key is
        // missing, which splits to one empty token and leaves the list empty.
        String source = getPreferences().getString("progress");
        String[] split = source.split(" ");
        completedLevels.clear();
        for (String s : split) {
            // Skips the empty token left by the trailing space, so "0 1 3 " loads as [0, 1, 3]; a
            // non-numeric token makes Integer.valueOf throw.
            if (s.length() < 1) continue;
            completedLevels.add(Integer.valueOf(s));
        }
    }


    public void onLevelCompleted(int levelIndex) {
        // A level completed a second time adds nothing, notifies nobody and saves nothing.
        if (isLevelCompleted(levelIndex)) return;
        completedLevels.add(levelIndex);
        onLevelMarkedAsCompleted();
        saveValues();
    }


    /**
     * Marks every level from 0 to highestLevelIndex as completed; it notifies the scene and saves
     * even when nothing was added.
     */
    public void transferProgress(int highestLevelIndex) {
        for (int i = 0; i <= highestLevelIndex; i++) {
            if (isLevelCompleted(i)) continue;
            completedLevels.add(i);
        }
        onLevelMarkedAsCompleted();
        saveValues();
    }


    private void onLevelMarkedAsCompleted() {
        Scenes.campaign.onLevelMarkedAsCompleted();
    }


    public int getNextLevelIndex(int currentLevelIndex) {
        // The last level, or anything beyond it, has no successor and returns itself.
        if (currentLevelIndex >= getLastLevelIndex()) return currentLevelIndex;

        int br = currentLevelIndex + 1;
        if (DebugFlags.consecutiveCampaign) return br;
        // Scans forward and wraps to 0 for the first uncompleted level: with current 3 and {4, 5}
        // completed it returns 6; if every level is completed the scan comes back to current and
        // returns it.
        while (true) {
            if (br == currentLevelIndex) return br;
            if (!isLevelCompleted(br)) return br;
            br++;
            if (br > getLastLevelIndex()) br = 0;
        }
    }


    public boolean isLevelCompleted(int index) {
        // Index -1 counts as completed so that level 0 is always unlocked through getLevelType.
        if (index == -1) return true;
        for (Integer integer : completedLevels) {
            // The Integer is unboxed here, so the comparison is by value.
            if (integer == index) return true;
        }
        return false;
    }


    public boolean areAllLevelsCompleted() {
        // Relies on the list holding no duplicates: 42 distinct entries, indices 0 to 41, mean
        // every level is done.
        return completedLevels.size() > getLastLevelIndex();
    }


    public void saveValues() {
        Preferences preferences = getPreferences();

        StringBuilder stringBuilder = new StringBuilder();
        // Produces a string such as "0 1 3 ", the format loadValues parses.
        for (Integer index : completedLevels) {
            stringBuilder.append(index);
            stringBuilder.append(" ");
        }

        preferences.putString("progress", stringBuilder.toString());

        // flush makes libGDX write the preferences to storage.
        preferences.flush();
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }


    public static int getLastLevelIndex() {
        return 41;
    }


    public int getIndexOfFirstUnlockedLevel() {
        // Indices up to and including getLastLevelIndex() are scanned. Returns 0 when none is unlocked.
        for (int i = 0; i <= getLastLevelIndex(); i++) {
            if (getLevelType(i) == CciType.unlocked) return i;
        }
        return 0;
    }


    public int getIndexOfHighestUnlockedLevel() {
        // The last unlocked index wins; 0 is returned when none is unlocked.
        int result = 0;
        for (int i = 0; i <= getLastLevelIndex(); i++) {
            if (getLevelType(i) == CciType.unlocked) result = i;
        }
        return result;
    }


    public void launchCampaignLevel(YioGdxGame yioGdxGame, int levelIndex) {
        LoadingParameters parameters = new LoadingParameters();
        parameters.setLevelIndex(levelIndex);
        // Levels 0 to 4 force the def generation preset; later levels keep whatever
        // LoadingParameters defaults to.
        if (levelIndex < 5) parameters.setPresetType(LgPresetType.def);
        LoadingManager loadingManager = yioGdxGame.loadingManager;

        String levelCode = CampaignLevelStorage.getLevelCode(levelIndex);
        // A code longer than two characters means a saved level; "-" has length 1, so the
        // random-generation branch is taken.
        boolean loadingSavedLevel = levelCode.length() > 2;
        if (loadingSavedLevel) {
            System.out.println("CampaignManager.launchCampaignLevel: load level code");
        } else {
            parameters.setDifficulty(getDifficulty(levelIndex));
            loadingManager.createLoadingScene(LoadingType.campaign_random, parameters);
        }
    }


    private Difficulty getDifficulty(int levelIndex) {
        // Bands: 0–11 absent, 12–23 easy, 24–35 normal, and from 36 on every third index is hard,
        // e.g. 36 and 39 hard, 37 and 40 normal.
        if (levelIndex < 12) return Difficulty.absent;
        if (levelIndex < 24) return Difficulty.easy;
        if (levelIndex < 36) return Difficulty.normal;
        if (levelIndex % 3 == 0) return Difficulty.hard;
        return Difficulty.normal;
    }


    public CciType getLevelType(int levelIndex) {
        if (isLevelCompleted(levelIndex)) return CciType.completed;

        // Checking three predecessors lets a player skip up to two levels: with only 0 completed,
        // levels 1–3 are unlocked and 4 is unknown.
        boolean available = isLevelCompleted(levelIndex - 1) ||
                isLevelCompleted(levelIndex - 2) ||
                isLevelCompleted(levelIndex - 3);

        if (available) return CciType.unlocked; else return CciType.unknown;
    }


    public void resetProgress() {
        completedLevels.clear();
        saveValues();
        // The scene is notified and then rebuilt, so the cleared progress shows at once.
        Scenes.campaign.onLevelMarkedAsCompleted();
        Scenes.campaign.create();
    }
}
