/*
 * Drives the running game by key presses, which GameRunner passes to the game's keyDown and keyUp
 * on the game thread, then checks the resulting scenes and state. Both tests share the one game
 * started in @BeforeClass. Each test puts the main menu back at its end (the second in a finally
 * block), since JUnit 4 doesn't fix the order in which tests run.
 */
package yio.tro.meow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.gameplay.CmbType;
import yio.tro.meow.menu.scenes.Scenes;

public class OnKeyReactionsTest {

    private static YioGdxGame game;


    @BeforeClass
    public static void startGame() {
        game = GameRunner.start();
    }


    @Test
    public void enterAndEscapePressButtonsAndTheOnScreenKeyboardTakesPcKeys() {
        GameRunner.run(() -> {
            OneTimeInfo.getInstance().tutorial = true;
            Scenes.mainMenu.create();
        });
        GameRunner.frames(10);
        // On the main menu, Enter leads to the choose game mode scene.
        GameRunner.press(Keys.ENTER);
        GameRunner.waitFor(() -> Scenes.chooseGameMode.isCurrentlyVisible(), 30);
        GameRunner.frames(10);
        GameRunner.press(Keys.ESCAPE);
        GameRunner.waitFor(() -> Scenes.mainMenu.isCurrentlyVisible(), 30);
        GameRunner.frames(10);

        // pc debug key G asks for a campaign level on the on-screen keyboard
        GameRunner.press(Keys.G);
        GameRunner.frames(8);
        // Typing 1 and 2 and then DEL must leave "1", so DEL removes the last character typed.
        GameRunner.press(Keys.NUM_1);
        GameRunner.press(Keys.NUM_2);
        GameRunner.press(Keys.DEL);
        assertEquals("1", GameRunner.get(() -> Scenes.keyboard.customKeyboardElement.value));
        // Escape closes the keyboard only: the main menu stays
        GameRunner.press(Keys.ESCAPE);
        // The keyboard scene counts as hidden right after Escape, while its element is still
        // sliding out; the wait below lets the slide reach 0.2.
        assertFalse(GameRunner.get(() -> Scenes.keyboard.isCurrentlyVisible()));
        // while it slides away it still takes the keys
        GameRunner.waitFor(() -> Scenes.keyboard.customKeyboardElement.getFactor().getProgress() < 0.2, 60);
        assertTrue(GameRunner.get(() -> Scenes.mainMenu.isCurrentlyVisible()));

        // a letter is no level number: the failure is reported, and the game goes on
        GameRunner.press(Keys.G);
        GameRunner.frames(8);
        GameRunner.press(Keys.X);
        // Enter on a non-numeric value must open the exception report scene, and Escape then
        // returns to the main menu.
        GameRunner.press(Keys.ENTER);
        GameRunner.waitFor(() -> Scenes.exceptionReport.isCurrentlyVisible(), 30);
        GameRunner.frames(10);
        GameRunner.press(Keys.ESCAPE);
        GameRunner.waitFor(() -> Scenes.mainMenu.isCurrentlyVisible(), 30);

        // the debug actions key
        GameRunner.press(Keys.D);
        GameRunner.waitFor(() -> Scenes.attraction.isCurrentlyVisible(), 30);
        // The attraction scene opened by D is left for the main menu, so that the other test
        // starts from it.
        GameRunner.run(() -> Scenes.mainMenu.create());
    }


    @Test
    public void steamNumberKeysPickInTheConstructionMenuAndPcKeysSetTheSpeed() {
        GameRunner.run(() -> {
            LoadingParameters parameters = new LoadingParameters();
            parameters.setSeed(5);
            parameters.setLevelSize(LevelSize.small);
            parameters.setDifficulty(Difficulty.easy);
            parameters.setFactionsQuantity(2);
            game.loadingManager.startInstantly(LoadingType.skirmish, parameters);
        });
        GameRunner.waitFor(() -> Scenes.mechanicsOverlay.isCurrentlyVisible() && !game.gamePaused, 100);
        GameRunner.frames(10);

        // Starting at a known speed of 1: one right bracket gives 4, and two left brackets come
        // back to 1.
        GameRunner.run(() -> game.gameController.fastForwardSpeed = 1);
        GameRunner.press(Keys.RIGHT_BRACKET);
        assertEquals(4, game.gameController.fastForwardSpeed);
        GameRunner.press(Keys.LEFT_BRACKET);
        GameRunner.press(Keys.LEFT_BRACKET);
        assertEquals(1, game.gameController.fastForwardSpeed);

        // The platform type is static and the game outlives this test, so the value is saved here
        // and restored in the finally block.
        PlatformType platformType = YioGdxGame.platformType;
        GameRunner.run(() -> YioGdxGame.platformType = PlatformType.steam);
        try {
            // with the construction menu closed a number key does nothing
            GameRunner.press(Keys.NUM_2);
            assertSame(TouchMode.tmDefault, GameRunner.get(() -> game.gameController.touchMode));
            GameRunner.press(Keys.B);
            GameRunner.waitFor(() -> Scenes.constructionMenu.isCurrentlyVisible(), 30);
            GameRunner.frames(10);
            // The type is read at run time, so the expected mode follows whatever the second
            // button is: roads expects tmBuildRoads, and any other type tmPlaceBuildings.
            CmbType second = GameRunner.get(() -> Scenes.constructionMenu.constructionMenuElement.buttons.get(1).type);
            // the number of a hidden button chooses nothing
            GameRunner.run(() -> Scenes.constructionMenu.constructionMenuElement.hide(second));
            GameRunner.press(Keys.NUM_2);
            GameRunner.frames(5);
            assertSame(TouchMode.tmDefault, GameRunner.get(() -> game.gameController.touchMode));
            // Unhides the button through its field, so the next NUM_2 must select it.
            GameRunner.run(() -> Scenes.constructionMenu.constructionMenuElement.buttons.get(1).hidden = false);
            GameRunner.press(Keys.NUM_2);
            GameRunner.frames(5);
            TouchMode expected = second == CmbType.roads ? TouchMode.tmBuildRoads : TouchMode.tmPlaceBuildings;
            assertSame(expected, GameRunner.get(() -> game.gameController.touchMode));
            // Picking a button must also close the construction menu.
            assertFalse(GameRunner.get(() -> Scenes.constructionMenu.isCurrentlyVisible()));
        } finally {
            GameRunner.run(() -> {
                YioGdxGame.platformType = platformType;
                game.gameController.setTouchMode(TouchMode.tmDefault);
                Scenes.mainMenu.create();
            });
        }
    }
}
