/*
 * Holds the game's user settings in one shared object and moves them to and from a libGDX
 * Preferences store. loadValues fills the public fields from stored keys, or from platform-based
 * defaults where a key is missing. saveValues writes the fields back and flushes them. resetValues
 * wipes the store and reloads, so every field returns to its default. Until loadValues runs, the
 * fields keep Java defaults (false, 0).
 */
package yio.tro.meow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import yio.tro.meow.stuff.GraphicsYio;

public class SettingsManager {

    public boolean soundEnabled;
    public boolean fullScreenMode;
    public int graphicsQuality;
    public boolean thinBezels;
    public boolean autosave;
    public boolean pauseInEconomicsMenu;
    public boolean highQualityFont;


    private static SettingsManager instance;


    public static SettingsManager getInstance() {
        if (instance == null) instance = new SettingsManager();
        return instance;
    }


    /**
     * Drops the shared object, so the next getInstance builds a fresh one whose fields are not yet
     * loaded.
     */
    public static void initialize() {
        instance = null;
    }


    public void saveValues() {
        Preferences prefs = getPreferences();
        prefs.putBoolean("sound", soundEnabled);
        prefs.putBoolean("full_screen", fullScreenMode);
        prefs.putBoolean("thin_bezels", thinBezels);
        prefs.putInteger("quality", graphicsQuality);
        prefs.putBoolean("autosave", autosave);
        prefs.putBoolean("pause_in_economics_menu", pauseInEconomicsMenu);
        // This field is stored under "clear_font" rather than its own name, so loadValues must
        // read that same key.
        prefs.putBoolean("clear_font", highQualityFont);
        // Without flush the puts may stay in memory and never reach storage.
        prefs.flush();
    }


    public void loadValues() {
        Preferences prefs = getPreferences();
        soundEnabled = prefs.getBoolean("sound", true);
        fullScreenMode = prefs.getBoolean("full_screen", true);
        thinBezels = prefs.getBoolean("thin_bezels", getDefaultThinBezelsValue());
        graphicsQuality = prefs.getInteger("quality", getDefaultGraphicsQualityValue());
        autosave = prefs.getBoolean("autosave", true);
        pauseInEconomicsMenu = prefs.getBoolean("pause_in_economics_menu", false);
        highQualityFont = prefs.getBoolean("clear_font", true);

        onValuesChanged();
    }


    /**
     * Steam builds default to quality 2 and all others to 1.
     */
    private int getDefaultGraphicsQualityValue() {
        if (YioGdxGame.platformType == PlatformType.steam) return 2;
        return 1;
    }


    boolean getDefaultThinBezelsValue() {
        if (YioGdxGame.platformType == PlatformType.steam) return true;
        // A wide screen ratio also turns thin bezels on: 2.0 passes, while 1.6 does not.
        if (GraphicsYio.screenRatio > 1.7f) return true;
        return false;
    }


    public void resetValues() {
        Preferences prefs = getPreferences();
        // Clearing empties every key, so the following loadValues falls back to each default.
        prefs.clear();
        prefs.flush();
        loadValues();
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences("meow.settings");
    }


    public void onValuesChanged() {
    }
}
