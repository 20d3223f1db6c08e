/*
 * The slots live in the libGDX preferences file "meow.saves". A space-separated "keys" entry lists
 * the slots in order, and each key has three entries of its own: _name, _type and _code.
 * loadValues reads them into items once at construction. Every change edits items and then
 * rewrites all entries through saveValues, which flushes, so the file follows the list.
 */
package yio.tro.meow.game.save_system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

import yio.tro.meow.game.export.ExportManager;
import yio.tro.meow.game.export.ExportParameters;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.menu.LanguagesManager;

/**
 * Keeps the save slots in preferences. Items are ordered from the most recently written to the
 * oldest, so the first item of a type is the one "resume" loads.
 */
public class SavesManager {

    public static final String AUTOSAVE_KEY = "autosave";

    GameController gameController;
    public ArrayList<SmItem> items;


    public SavesManager(GameController gameController) {
        this.gameController = gameController;
        items = new ArrayList<>();
        loadValues();
    }


    private void loadValues() {
        items.clear();
        Preferences preferences = getPreferences();
        // An empty stored list splits into one empty token, which is skipped.
        for (String key : preferences.getString("keys", "").split(" ")) {
            if (key.length() == 0) continue;
            SmItem item = new SmItem();
            item.key = key;
            item.name = preferences.getString(key + "_name", "");
            // A missing type falls back to normal; Enum.valueOf throws on a name that no SaveType
            // has.
            item.type = SaveType.valueOf(preferences.getString(key + "_type", "" + SaveType.normal));
            item.levelCode = preferences.getString(key + "_code", "");
            items.add(item);
        }
    }


    /**
     * The keys are written in list order, so recency order survives a restart.
     */
    private void saveValues() {
        Preferences preferences = getPreferences();
        StringBuilder builder = new StringBuilder();
        for (SmItem item : items) {
            builder.append(item.key).append(" ");
            preferences.putString(item.key + "_name", item.name);
            preferences.putString(item.key + "_type", "" + item.type);
            preferences.putString(item.key + "_code", item.levelCode);
        }
        preferences.putString("keys", builder.toString());
        preferences.flush();
    }


    /**
     * Writes the running match to a new slot.
     */
    public SmItem saveCurrentMatch(String name, SaveType type) {
        SmItem item = new SmItem();
        // The key comes from the current milliseconds; a second save in the same millisecond gets
        // "a" appended, e.g. slot123 then slot123a.
        item.key = "slot" + System.currentTimeMillis();
        while (getItem(item.key) != null) {
            item.key += "a";
        }
        item.name = name;
        item.type = type;
        item.levelCode = exportCurrentMatch();
        items.add(0, item);
        saveValues();
        return item;
    }


    /**
     * Writes the running match over an existing slot, which becomes the most recent one.
     */
    public void rewriteItem(String key) {
        SmItem item = getItem(key);
        if (item == null) return;
        item.levelCode = exportCurrentMatch();
        // The slot is moved to the front so that it becomes the most recent one.
        items.remove(item);
        items.add(0, item);
        saveValues();
    }


    /**
     * There is one autosave slot; each autosave replaces it.
     */
    public void applyAutosave() {
        // The slot is created on first use with a localized name; rewriteItem then fills its code
        // and saves it.
        if (getItem(AUTOSAVE_KEY) == null) {
            SmItem item = new SmItem();
            item.key = AUTOSAVE_KEY;
            item.name = LanguagesManager.getInstance().getString("autosave");
            item.type = SaveType.normal;
            items.add(0, item);
        }
        rewriteItem(AUTOSAVE_KEY);
    }


    public void removeItem(String key) {
        SmItem item = getItem(key);
        if (item == null) return;
        items.remove(item);
        Preferences preferences = getPreferences();
        // The slot's own entries are removed here; saveValues drops the key from "keys".
        preferences.remove(key + "_name");
        preferences.remove(key + "_type");
        preferences.remove(key + "_code");
        saveValues();
    }


    public String exportCurrentMatch() {
        ExportParameters exportParameters = new ExportParameters();
        exportParameters.setObjectsLayer(gameController.objectsLayer);
        exportParameters.setCameraController(gameController.cameraController);
        return new ExportManager().apply(exportParameters);
    }


    public SmItem getItem(String key) {
        for (SmItem item : items) {
            // Returns the first slot whose key matches, or null.
            if (item.key.equals(key)) return item;
        }
        return null;
    }


    public ArrayList<SmItem> getItems(SaveType type) {
        ArrayList<SmItem> result = new ArrayList<>();
        for (SmItem item : items) {
            // The result keeps recency order.
            if (item.type != type) continue;
            result.add(item);
        }
        return result;
    }


    public SmItem getLastItem(SaveType type) {
        for (SmItem item : items) {
            // The first match is the most recent slot of that type.
            if (item.type == type) return item;
        }
        return null;
    }


    public boolean contains(SaveType type) {
        return getLastItem(type) != null;
    }


    public String getLevelCode(String key) {
        // Reads the preferences directly rather than items; both hold the same code once
        // saveValues has run.
        return getPreferences().getString(key + "_code", "");
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences("meow.saves");
    }
}
