package yio.tro.meow.desktop;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;

/**
 * Desktop start. The argument "pc" starts the developer's desktop; anything else the desktop
 * release (steam). Full screen follows the fullscreen.txt that the game writes when its settings
 * change, so a change shows at the next start.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        YioGdxGame.platformType = PlatformType.steam;
        if (args.length > 0 && args[0].equals("pc")) {
            YioGdxGame.platformType = PlatformType.pc;
        }

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Meow");
        Graphics.DisplayMode displayMode = Lwjgl3ApplicationConfiguration.getDisplayMode();
        if (isFullScreenRequired()) {
            config.setFullscreenMode(displayMode);
        } else {
            applyWindowSize(config, displayMode);
        }
        config.useVsync(true);
        config.setForegroundFPS(getRefreshRate(displayMode));
        new Lwjgl3Application(new YioGdxGame(), config);
    }


    /**
     * Without the file the setting's default applies: full screen for steam, a window for pc.
     */
    static boolean isFullScreenRequired() {
        Path path = Paths.get("fullscreen.txt");
        if (!Files.exists(path)) {
            return YioGdxGame.platformType == PlatformType.steam;
        }
        try {
            String content = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
            return content.trim().equals("true");
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * The release gets a wide window, the developer's desktop an upright one shaped like a phone.
     */
    static void applyWindowSize(Lwjgl3ApplicationConfiguration config, Graphics.DisplayMode displayMode) {
        int height = (int) (0.85 * displayMode.height);
        if (YioGdxGame.platformType == PlatformType.pc) {
            config.setWindowedMode((int) (0.5625 * height), height);
            return;
        }
        config.setWindowedMode(Math.min(displayMode.width, (int) (1.6 * height)), height);
    }


    /**
     * The game moves once a frame, so frames are capped at the display's rate, which is also what
     * RefreshRateDetector reports.
     */
    static int getRefreshRate(Graphics.DisplayMode displayMode) {
        int value = displayMode.refreshRate;
        if (value < 30 || value > 360) return 60;
        return value;
    }
}
