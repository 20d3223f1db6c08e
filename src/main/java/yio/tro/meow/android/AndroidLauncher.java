/*
 * Android entry point: it reads the "full_screen" flag from the "meow.settings" preferences,
 * defaulting to true, to choose immersive mode, tags the platform as Android, then starts the
 * game; back presses are ignored.
 */
package yio.tro.meow.android;

import android.os.Bundle;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;

public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The preferences must be read before initialize so the immersive setting is already in
        // the config.
        Preferences preferences = getPreferences("meow.settings");
        config.useImmersiveMode = preferences.getBoolean("full_screen", true);
        YioGdxGame.platformType = PlatformType.android;
        initialize(new YioGdxGame(), config);
    }


    @Override
    public void onBackPressed() {
        // do not finish application
    }
}
