package yio.tro.meow.menu.scenes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;

public class SceneMainMenuTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void desktopStartOpensTheMainMenu() {
        GameRunner.run(() -> Scenes.mainMenu.create());
        GameRunner.frames(30);
        assertTrue(GameRunner.get(() -> Scenes.mainMenu.isCurrentlyVisible()));
        assertTrue(GameRunner.get(() -> Scenes.mainMenu.playButton.isVisible()));
        assertTrue(GameRunner.get(() -> Scenes.mainMenu.settingsButton.isVisible()));
        assertTrue(GameRunner.get(() -> Scenes.mainMenu.exitButton.isVisible()));
        assertFalse(GameRunner.get(() -> Scenes.chooseGameMode.isCurrentlyVisible()));
    }
}
