/*
 * Checks what the main menu shows and where its buttons lead under different platform types, saved
 * games, one-time flags and amounts of play time. The tests change global state such as
 * YioGdxGame.platformType, the saves list, OneTimeInfo flags and AppTimeTracker. The tests that
 * change the platform or the saves put them back in finally blocks. Before each check the menu is
 * rebuilt with create and given frames to appear. Buttons that are not fields of the scene are
 * found by scanning its local elements, matching on the secret flag, a custom texture, or the
 * first line of text.
 */
package yio.tro.meow.menu.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.OneTimeInfo;
import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.game.save_system.SmItem;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.stuff.AppTimeTracker;

public class SceneMainMenuTest {

    /**
     * Kept from startGame, so tests can reach the controller, the loading manager and
     * applyFullTransitionToUI directly.
     */
    private static YioGdxGame game;


    @BeforeClass
    public static void startGame() {
        game = GameRunner.start();
    }


    @Test
    public void desktopStartOpensTheMainMenu() {
        // The menu is rebuilt from scratch, and 30 frames let its elements appear before their
        // visibility is read.
        GameRunner.run(() -> Scenes.mainMenu.create());
        GameRunner.frames(30);
        assertTrue(GameRunner.get(() -> Scenes.mainMenu.isCurrentlyVisible()));
        assertTrue(GameRunner.get(() -> Scenes.mainMenu.playButton.isVisible()));
        assertTrue(GameRunner.get(() -> Scenes.mainMenu.settingsButton.isVisible()));
        assertTrue(GameRunner.get(() -> Scenes.mainMenu.exitButton.isVisible()));
        assertFalse(GameRunner.get(() -> Scenes.chooseGameMode.isCurrentlyVisible()));
        assertTrue(GameRunner.get(() -> findLogo().isVisible()));
    }


    @Test
    public void resumeAppearsOnceASaveExistsAndCommunityOpens() {
        // The platform type is static, so it is saved here and restored in finally to keep it from
        // leaking into later tests.
        PlatformType platform = YioGdxGame.platformType;
        // A bare item with only a key and the normal type, added straight to the items list. That
        // is enough for Resume to appear.
        SmItem save = new SmItem();
        save.key = "main_menu_test";
        save.type = SaveType.normal;
        try {
            // the release's menu is the same as the developer's
            YioGdxGame.platformType = PlatformType.steam;
            // Removes every normal save first, so Resume starts hidden whatever earlier tests left
            // behind.
            GameRunner.run(() -> game.gameController.savesManager.items.removeIf(item -> item.type == SaveType.normal));
            GameRunner.run(() -> Scenes.mainMenu.create());
            GameRunner.frames(30);
            assertFalse(GameRunner.get(() -> findButton("Resume").isVisible()));
            assertTrue(GameRunner.get(() -> Scenes.mainMenu.exitButton.isVisible()));

            GameRunner.run(() -> game.gameController.savesManager.items.add(save));
            GameRunner.run(() -> Scenes.mainMenu.create());
            GameRunner.frames(30);
            assertTrue(GameRunner.get(() -> findButton("Resume").isVisible()));

            // The community button is looked up on the game side and then tapped. Reaching the
            // community scene within 30 is the expected result.
            GameRunner.tap(GameRunner.get(SceneMainMenuTest::findCommunityButton));
            GameRunner.waitFor(() -> Scenes.community.isCurrentlyVisible(), 30);
        } finally {
            YioGdxGame.platformType = platform;
            // Removes the added item even when an assertion above failed.
            GameRunner.run(() -> game.gameController.savesManager.items.remove(save));
        }
    }


    @Test
    public void firstPressOfPlayRunsTheTutorialOnceThenTheModeChooser() {
        // Clears the tutorial flag and saves it, so the first Play press behaves as on a first
        // start.
        GameRunner.run(() -> {
            OneTimeInfo.getInstance().tutorial = false;
            OneTimeInfo.getInstance().save();
            game.applyFullTransitionToUI();
            Scenes.mainMenu.create();
        });
        GameRunner.frames(20);
        // A different objects layer afterwards means a level was loaded. The wait below also needs
        // loading to have finished and the game to be unpaused, allowing up to 900.
        Object previousLayer = GameRunner.get(() -> game.gameController.objectsLayer);
        GameRunner.tap(Scenes.mainMenu.playButton);
        GameRunner.waitFor(() -> game.gameController.objectsLayer != previousLayer
                && !game.loadingManager.working && !game.gamePaused, 900);
        assertEquals(GameMode.campaign, GameRunner.get(() -> game.gameController.gameMode));
        assertEquals("Level 0", GameRunner.get(() -> game.gameController.pmName));
        assertFalse(GameRunner.get(() -> Scenes.chooseGameMode.isCurrentlyVisible()));
        // kept for the next start
        assertTrue(GameRunner.get(() -> Gdx.app.getPreferences("meow.one_time_info").getBoolean("tutorial")));

        GameRunner.run(() -> {
            game.applyFullTransitionToUI();
            Scenes.mainMenu.create();
        });
        GameRunner.frames(20);
        // On the second press no level loads. The layer must be the same object, compared by
        // reference, and the mode chooser is shown instead.
        Object tutorialLayer = GameRunner.get(() -> game.gameController.objectsLayer);
        GameRunner.tap(Scenes.mainMenu.playButton);
        GameRunner.waitFor(() -> Scenes.chooseGameMode.isCurrentlyVisible(), 30);
        assertFalse(GameRunner.get(() -> game.loadingManager.working));
        assertTrue(tutorialLayer == GameRunner.get(() -> game.gameController.objectsLayer));
    }


    @Test
    public void longPlayOnPhoneOrPcAnnouncesTheNewGameThenTheSteamVersionOnce() {
        PlatformType platform = YioGdxGame.platformType;
        OneTimeInfo info = OneTimeInfo.getInstance();
        // Clears both one-time flags so each announcement can still fire once.
        GameRunner.run(() -> {
            info.baldeoujRelease = false;
            info.steamVersion = false;
            // a paused tracker keeps the seconds it is given
            AppTimeTracker.getInstance().pause();
        });
        try {
            // 31 minutes is 1860 seconds. On steam that shows nothing and leaves the flag false,
            // while the same time on pc below shows the attraction scene and stores its flag.
            GameRunner.run(() -> AppTimeTracker.getInstance().seconds = 31 * 60);
            YioGdxGame.platformType = PlatformType.steam;
            openMainMenu();
            assertFalse(GameRunner.get(() -> Scenes.attraction.isCurrentlyVisible()));
            assertFalse(info.baldeoujRelease);

            YioGdxGame.platformType = PlatformType.pc;
            openMainMenu();
            assertTrue(GameRunner.get(() -> Scenes.attraction.isCurrentlyVisible()));
            assertFalse(GameRunner.get(() -> Scenes.aboutSteamVersion.isCurrentlyVisible()));
            assertTrue(GameRunner.get(() -> Gdx.app.getPreferences("meow.one_time_info").getBoolean("baldeouj_release")));

            // once only; the steam version waits for 45 minutes
            openMainMenu();
            assertFalse(GameRunner.get(() -> Scenes.attraction.isCurrentlyVisible()));
            assertFalse(GameRunner.get(() -> Scenes.aboutSteamVersion.isCurrentlyVisible()));

            // 46 minutes is 2760 seconds, past the 45 noted above, so the steam notice shows on
            // the next opening and not on the one after it.
            GameRunner.run(() -> AppTimeTracker.getInstance().seconds = 46 * 60);
            openMainMenu();
            assertTrue(GameRunner.get(() -> Scenes.aboutSteamVersion.isCurrentlyVisible()));
            openMainMenu();
            assertFalse(GameRunner.get(() -> Scenes.aboutSteamVersion.isCurrentlyVisible()));
        } finally {
            YioGdxGame.platformType = platform;
            // Resumes the tracker paused above, even if an assertion failed.
            GameRunner.run(() -> AppTimeTracker.getInstance().resume());
        }
    }


    /**
     * Destroys both announcement scenes before rebuilding the menu. Any scene visible afterwards
     * was therefore opened by this create, not left over from the previous call.
     */
    private static void openMainMenu() {
        GameRunner.run(() -> {
            Scenes.attraction.destroy();
            Scenes.aboutSteamVersion.destroy();
            Scenes.mainMenu.create();
        });
        GameRunner.frames(10);
    }


    /**
     * Returns the first ButtonYio with the secret flag set. It throws AssertionError so that a
     * missing logo fails the test with a message. Callers run it on the game side.
     */
    private static ButtonYio findLogo() {
        for (InterfaceElement element : Scenes.mainMenu.getLocalElementsList()) {
            if (element instanceof ButtonYio && ((ButtonYio) element).secret) return (ButtonYio) element;
        }
        throw new AssertionError("no logo");
    }


    /**
     * The first touchable ButtonYio with a custom texture that is not the secret logo. The check
     * depends on the order of the local elements.
     */
    private static ButtonYio findCommunityButton() {
        for (InterfaceElement element : Scenes.mainMenu.getLocalElementsList()) {
            if (!(element instanceof ButtonYio)) continue;
            ButtonYio button = (ButtonYio) element;
            if (button.customTexture == null || button.secret || !button.isTouchable()) continue;
            return button;
        }
        throw new AssertionError("no community button");
    }


    /**
     * Matches only the first line of the first text container, and skips buttons without
     * containers. A container with no lines would throw here.
     */
    private static ButtonYio findButton(String text) {
        for (InterfaceElement element : Scenes.mainMenu.getLocalElementsList()) {
            if (!(element instanceof ButtonYio)) continue;
            ButtonYio button = (ButtonYio) element;
            if (button.textContainers.size() == 0) continue;
            if (button.textContainers.get(0).textList.get(0).string.equals(text)) return button;
        }
        throw new AssertionError("no button " + text);
    }
}
