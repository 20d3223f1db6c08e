/*
 * Checks how DesktopLauncher.isFullScreenRequired depends on the platform and on fullscreen.txt in
 * the working directory. With no file, steam requires full screen and pc does not. Once the file
 * exists, its text decides for either platform. Any earlier file content and the platform type are
 * saved first and restored in finally.
 */
package yio.tro.meow.desktop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;

public class DesktopLauncherTest {

    @Test
    public void fullScreenFollowsTheFileThatTheSettingsWrite() throws Exception {
        PlatformType platform = YioGdxGame.platformType;
        File file = new File("fullscreen.txt");
        // A null here means no file existed before, so cleanup deletes the file the test created.
        byte[] previous = file.exists() ? Files.readAllBytes(file.toPath()) : null;
        try {
            file.delete();
            YioGdxGame.platformType = PlatformType.steam;
            assertTrue(DesktopLauncher.isFullScreenRequired());
            YioGdxGame.platformType = PlatformType.pc;
            assertFalse(DesktopLauncher.isFullScreenRequired());

            Files.write(file.toPath(), "true".getBytes(StandardCharsets.UTF_8));
            // With the file saying "true", pc now requires full screen, and a "false" file
            // overrides steam's default.
            assertTrue(DesktopLauncher.isFullScreenRequired());
            YioGdxGame.platformType = PlatformType.steam;
            Files.write(file.toPath(), "false".getBytes(StandardCharsets.UTF_8));
            assertFalse(DesktopLauncher.isFullScreenRequired());
        } finally {
            YioGdxGame.platformType = platform;
            if (previous == null) {
                file.delete();
            } else {
                Files.write(file.toPath(), previous);
            }
        }
    }
}
