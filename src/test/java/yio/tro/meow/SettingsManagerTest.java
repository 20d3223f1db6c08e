/*
 * Checks the defaults that resetValues sets for the pc and steam platforms by changing the static
 * platform type and screen ratio first. The finally block restores both and resets again, so later
 * tests see the real settings.
 */
package yio.tro.meow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.stuff.GraphicsYio;

public class SettingsManagerTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void aFirstStartGetsThePlatformsDefaults() {
        PlatformType platform = YioGdxGame.platformType;
        float screenRatio = GraphicsYio.screenRatio;
        SettingsManager sm = SettingsManager.getInstance();
        try {
            YioGdxGame.platformType = PlatformType.pc;
            GraphicsYio.screenRatio = 1.5f;
            // The statics are set from the test thread before resetValues runs on the game thread.
            GameRunner.run(sm::resetValues);
            assertTrue(sm.soundEnabled);
            assertTrue(sm.fullScreenMode);
            assertTrue(sm.autosave);
            assertFalse(sm.pauseInEconomicsMenu);
            assertTrue(sm.highQualityFont);
            assertEquals(1, sm.graphicsQuality);
            assertFalse(sm.thinBezels);
            GraphicsYio.screenRatio = 2;
            // Called directly after raising the ratio: 1.5 gave thinBezels false on pc, while 2
            // must give true.
            assertTrue(sm.getDefaultThinBezelsValue());

            YioGdxGame.platformType = PlatformType.steam;
            GraphicsYio.screenRatio = 1.5f;
            GameRunner.run(sm::resetValues);
            // At the same 1.5 ratio, steam must give graphics quality 2 and thin bezels where pc
            // gave 1 and none.
            assertEquals(2, sm.graphicsQuality);
            assertTrue(sm.thinBezels);
        } finally {
            YioGdxGame.platformType = platform;
            GraphicsYio.screenRatio = screenRatio;
            GameRunner.run(sm::resetValues);
        }
    }
}
