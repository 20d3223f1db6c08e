/*
 * Exercises the settings scene end to end. One test flips every check box and the graphics switch,
 * leaves with Escape and reads the saved preferences. It then rebuilds SettingsManager as at a
 * fresh start and checks both the loaded fields and the boxes shown. The other test sets the
 * platform type to steam and checks that leaving settings writes the full screen state to a text
 * file, and that the pc type writes none. Both tests restore shared state in finally blocks:
 * SettingsManager values, the platform type and the prior file contents.
 */
package yio.tro.meow.menu.scenes.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import yio.tro.meow.GameRunner;
import yio.tro.meow.PlatformType;
import yio.tro.meow.SettingsManager;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.RectangleYio;

public class SceneSettingsTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void changedSettingsAreSavedAndLoadedAtTheNextStart() {
        // Resetting first fixes the starting state, so the defaults asserted below hold whatever
        // earlier tests saved; the finally block resets again so later tests start from the same
        // values.
        GameRunner.run(() -> SettingsManager.getInstance().resetValues());
        try {
            openSettingsFromMainMenu();
            // sound, full screen, thin bezels, autosave, pause in economics menu, high quality font
            ArrayList<CheckButtonYio> boxes = GameRunner.get(SceneSettingsTest::findCheckButtons);
            assertEquals(6, boxes.size());
            boolean[] before = GameRunner.get(() -> states(boxes));
            // Thin bezels (before[2]) is not pinned here, because the later checks only need each
            // box to have flipped.
            assertTrue(before[0] && before[1] && before[3] && !before[4] && before[5]);
            // One tap per box inverts all six, so after the reload each field must equal the
            // negation of its earlier shown state.
            for (CheckButtonYio box : boxes) {
                GameRunner.tap(box);
            }
            SwitchUiElement graphics = GameRunner.get(() -> find(SwitchUiElement.class));
            assertEquals(1, (int) GameRunner.get(graphics::getValueIndex));
            // The switch's first arrow is tapped through the square around its circle, which moves
            // the value index from 1 to 0.
            RectangleYio leftArrow = GameRunner.get(() -> around(graphics.arrows.get(0).position));
            GameRunner.tap(leftArrow);
            assertEquals(0, (int) GameRunner.get(graphics::getValueIndex));
            // sound follows its box at once
            assertFalse(SettingsManager.getInstance().soundEnabled);

            // Escape leaves settings, and the preferences then hold the flipped values: sound is
            // saved false, and pause_in_economics_menu is saved true because it started unchecked.
            GameRunner.press(Input.Keys.ESCAPE);
            GameRunner.waitFor(() -> Scenes.mainMenu.isCurrentlyVisible(), 30);
            Preferences prefs = GameRunner.get(() -> Gdx.app.getPreferences("meow.settings"));
            assertFalse(prefs.getBoolean("sound"));
            assertFalse(prefs.getBoolean("full_screen"));
            assertTrue(prefs.getBoolean("pause_in_economics_menu"));
            assertFalse(prefs.getBoolean("clear_font"));
            assertEquals(0, prefs.getInteger("quality"));

            // the next start
            GameRunner.run(() -> {
                SettingsManager.initialize();
                SettingsManager.getInstance().loadValues();
            });
            SettingsManager sm = SettingsManager.getInstance();
            assertEquals(before[0], !sm.soundEnabled);
            assertEquals(before[1], !sm.fullScreenMode);
            assertEquals(before[2], !sm.thinBezels);
            assertEquals(before[3], !sm.autosave);
            assertEquals(before[4], !sm.pauseInEconomicsMenu);
            assertEquals(before[5], !sm.highQualityFont);
            assertEquals(0, sm.graphicsQuality);
            openSettingsFromMainMenu();
            boolean[] shown = GameRunner.get(() -> states(boxes));
            for (int i = 0; i < shown.length; i++) {
                assertEquals(!before[i], shown[i]);
            }
            assertEquals(0, (int) GameRunner.get(graphics::getValueIndex));
        } finally {
            GameRunner.run(() -> SettingsManager.getInstance().resetValues());
        }
    }


    @Test
    public void fullScreenReachesTheSteamFile() throws Exception {
        // The platform type and any existing file bytes are kept, with null meaning no file, so
        // the finally block can put both back or delete a file that did not exist before.
        PlatformType platform = YioGdxGame.platformType;
        File file = new File("fullscreen.txt");
        byte[] previous = file.exists() ? Files.readAllBytes(file.toPath()) : null;
        try {
            YioGdxGame.platformType = PlatformType.steam;
            GameRunner.run(() -> SettingsManager.getInstance().resetValues());
            openSettingsFromMainMenu();
            // From reset values full screen starts checked, so one tap turns it off and the file
            // then holds "false"; the second visit taps again and the file holds "true".
            GameRunner.tap(Scenes.settings.chkFullScreen);
            GameRunner.press(Input.Keys.ESCAPE);
            GameRunner.waitFor(() -> Scenes.mainMenu.isCurrentlyVisible(), 30);
            assertEquals("false", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

            openSettingsFromMainMenu();
            GameRunner.tap(Scenes.settings.chkFullScreen);
            GameRunner.press(Input.Keys.ESCAPE);
            GameRunner.waitFor(() -> Scenes.mainMenu.isCurrentlyVisible(), 30);
            assertEquals("true", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

            // the developer's desktop keeps no file
            YioGdxGame.platformType = PlatformType.pc;
            // The file is deleted before this visit, so its absence afterwards shows that leaving
            // settings under pc wrote nothing.
            file.delete();
            openSettingsFromMainMenu();
            GameRunner.press(Input.Keys.ESCAPE);
            GameRunner.waitFor(() -> Scenes.mainMenu.isCurrentlyVisible(), 30);
            assertFalse(file.exists());
        } finally {
            YioGdxGame.platformType = platform;
            GameRunner.run(() -> SettingsManager.getInstance().resetValues());
            if (previous == null) {
                file.delete();
            } else {
                Files.write(file.toPath(), previous);
            }
        }
    }


    /**
     * Rebuilds the main menu, lets ten frames pass, taps its settings button and waits with a
     * limit of 30 for the settings scene, then ten more frames; every visit goes through here, so
     * each one starts from a new main menu.
     */
    private static void openSettingsFromMainMenu() {
        GameRunner.run(() -> Scenes.mainMenu.create());
        GameRunner.frames(10);
        GameRunner.tap(Scenes.mainMenu.settingsButton);
        GameRunner.waitFor(() -> Scenes.settings.isCurrentlyVisible(), 30);
        GameRunner.frames(10);
    }


    /**
     * Checked flags in list order, so index i always matches boxes.get(i).
     */
    private static boolean[] states(ArrayList<CheckButtonYio> boxes) {
        boolean[] result = new boolean[boxes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = boxes.get(i).isChecked();
        }
        return result;
    }


    /**
     * Bounding square of a circle: center (100, 200) with radius 10 gives x 90, y 190, width and
     * height 20.
     */
    private static RectangleYio around(CircleYio circle) {
        return new RectangleYio(circle.center.x - circle.radius, circle.center.y - circle.radius,
                2 * circle.radius, 2 * circle.radius);
    }


    private static ArrayList<CheckButtonYio> findCheckButtons() {
        ArrayList<CheckButtonYio> result = new ArrayList<>();
        for (InterfaceElement element : Scenes.settings.getLocalElementsList()) {
            if (element instanceof CheckButtonYio) result.add((CheckButtonYio) element);
        }
        return result;
    }


    /**
     * Returns the first settings element that is an instance of type, cast to it; throws an
     * AssertionError naming the type when there is none.
     */
    private static <T> T find(Class<T> type) {
        for (InterfaceElement element : Scenes.settings.getLocalElementsList()) {
            if (type.isInstance(element)) return type.cast(element);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
