/*
 * Under Robolectric, commits full_screen = false to the meow.settings preferences and then creates
 * the launcher activity. It checks that the activity passes a YioGdxGame to libGDX, sets the
 * platform to android and leaves immersive mode off. The preference is committed before the
 * activity is built so that create reads it.
 */
package yio.tro.meow.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.backends.android.AndroidApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void handsTheGameToLibgdxWithTheSavedFullScreenChoice() throws Exception {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("meow.settings", Context.MODE_PRIVATE)
                .edit().putBoolean("full_screen", false).commit();

        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().get();

        assertTrue(launcher.getApplicationListener() instanceof YioGdxGame);
        assertEquals(PlatformType.android, YioGdxGame.platformType);
        // useImmersiveMode is a non-public field of AndroidApplication, so it is read through
        // reflection after setAccessible.
        Field immersive = AndroidApplication.class.getDeclaredField("useImmersiveMode");
        immersive.setAccessible(true);
        assertFalse(immersive.getBoolean(launcher));
    }
}
