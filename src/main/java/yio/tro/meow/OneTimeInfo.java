/*
 * Keeps six boolean flags in a libGDX Preferences store named "meow.one_time_info". getInstance
 * reads them once. Callers set a public field and then call save, and until save runs the change
 * exists only in memory.
 */
package yio.tro.meow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Flags for things that happen once per install. Each flag is set by whoever shows the thing, and
 * kept by save().
 */
public class OneTimeInfo {

    /**
     * Created and loaded on the first getInstance call only, and every later call returns the same
     * object without reading storage again.
     */
    private static OneTimeInfo instance;
    public boolean tutorial;
    public boolean steamVersion;
    public boolean baldeoujRelease;
    public boolean hintTransferProgress;
    public boolean economicsHotkeyHint;
    public boolean buildHotkeyHint;


    public static OneTimeInfo getInstance() {
        if (instance == null) {
            instance = new OneTimeInfo();
            instance.load();
        }
        return instance;
    }


    private void load() {
        Preferences preferences = getPreferences();
        // A key missing from storage, as on a fresh install, reads as false.
        tutorial = preferences.getBoolean("tutorial", false);
        steamVersion = preferences.getBoolean("steam_version", false);
        baldeoujRelease = preferences.getBoolean("baldeouj_release", false);
        hintTransferProgress = preferences.getBoolean("hint_transfer_progress", false);
        economicsHotkeyHint = preferences.getBoolean("economics_hotkey_hint", false);
        buildHotkeyHint = preferences.getBoolean("build_hotkey_hint", false);
    }


    public void save() {
        Preferences preferences = getPreferences();
        // Keys must match those in load, or a saved flag reads back as false at the next start.
        preferences.putBoolean("tutorial", tutorial);
        preferences.putBoolean("steam_version", steamVersion);
        preferences.putBoolean("baldeouj_release", baldeoujRelease);
        preferences.putBoolean("hint_transfer_progress", hintTransferProgress);
        preferences.putBoolean("economics_hotkey_hint", economicsHotkeyHint);
        preferences.putBoolean("build_hotkey_hint", buildHotkeyHint);
        // Without flush the put calls may not reach storage before the app closes.
        preferences.flush();
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences("meow.one_time_info");
    }
}
