/*
 * Stores the chosen language name under "language" in its own preferences file and applies it to
 * LanguagesManager.
 */
package yio.tro.meow.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Keeps the language that the player chose in the preferences and loads it.
 */
public class LocaleWorker {

    private static final String PREFS = "yio.tro.meow.language";


    public static void loadLanguage() {
        // en_UK is used when nothing is stored.
        String language = getPreferences().getString("language", LanguagesManager.DEFAULT_LANGUAGE);
        LanguagesManager.getInstance().setLanguage(language);
    }


    public static void setManuallyChosenLanguage(String language) {
        Preferences preferences = getPreferences();
        preferences.putString("language", language);
        // Only stores the language; it takes effect on the next loadLanguage.
        preferences.flush();
    }


    private static Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }

}
