package yio.tro.meow.stuff;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Preferences;

/**
 * Counts the seconds that the app has run, across starts. Counting begins with the first
 * getInstance and stops while the app is paused; the total is saved whenever the app is paused or
 * closed. The seconds field is brought up to date by getInstance.
 */
public class AppTimeTracker implements LifecycleListener {

    private static final String PREFS = "yio.tro.meow.time";
    private static AppTimeTracker instance;
    public int seconds;
    int savedSeconds;
    long sessionStartTime;
    boolean paused;


    public static AppTimeTracker getInstance() {
        if (instance == null) {
            instance = new AppTimeTracker();
            instance.loadValues();
            Gdx.app.addLifecycleListener(instance);
        }
        instance.updateSeconds();
        return instance;
    }


    private void loadValues() {
        savedSeconds = getPreferences().getInteger("seconds", 0);
        seconds = savedSeconds;
        sessionStartTime = System.currentTimeMillis();
        paused = false;
    }


    private void updateSeconds() {
        if (paused) return;
        seconds = savedSeconds + (int) ((System.currentTimeMillis() - sessionStartTime) / 1000);
    }


    private void saveValues() {
        Preferences preferences = getPreferences();
        preferences.putInteger("seconds", seconds);
        preferences.flush();
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }


    @Override
    public void pause() {
        if (paused) return;
        updateSeconds();
        savedSeconds = seconds;
        paused = true;
        saveValues();
    }


    @Override
    public void resume() {
        if (!paused) return;
        sessionStartTime = System.currentTimeMillis();
        paused = false;
    }


    @Override
    public void dispose() {
        pause();
    }
}
