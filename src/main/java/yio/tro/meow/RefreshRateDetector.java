package yio.tro.meow;

import com.badlogic.gdx.Gdx;

import yio.tro.meow.game.debug.DebugFlags;

/**
 * Everything that moves per frame was tuned for 60 frames a second. The multiplier scales those
 * steps to the display's real rate: 1 at 60 Hz, 0.5 at 120 Hz, 2 at 30 Hz.
 */
public class RefreshRateDetector {

    private static RefreshRateDetector instance;
    public int refreshRate;
    public float multiplier;


    public static RefreshRateDetector getInstance() {
        if (instance == null) {
            instance = new RefreshRateDetector();
        }
        return instance;
    }


    private RefreshRateDetector() {
        refreshRate = detectRefreshRate();
        updateMultiplier();
    }


    /**
     * Some displays (and virtual ones) report 0 or nonsense, which counts as 60.
     */
    private int detectRefreshRate() {
        int value = Gdx.graphics.getDisplayMode().refreshRate;
        if (value < 30 || value > 360) return 60;
        return value;
    }


    public void updateMultiplier() {
        multiplier = 60f / refreshRate;
        if (DebugFlags.slowMo) {
            multiplier *= 0.1f;
        }
    }
}
