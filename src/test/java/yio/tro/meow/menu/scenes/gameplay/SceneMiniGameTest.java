/*
 * Opens the mini game from the main menu through the secret screen, plays it with the space key
 * until the ball falls, and checks that a score greater than zero is stored in the mini game's
 * preferences and stays after leaving with escape.
 */
package yio.tro.meow.menu.scenes.gameplay;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.scenes.Scenes;

public class SceneMiniGameTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void theMiniGameIsPlayedUntilTheBallFallsAndKeepsItsScore() {
        // The preferences store is cleared and flushed first, so a positive score afterwards can
        // only come from this run.
        Preferences scores = GameRunner.get(() -> Gdx.app.getPreferences("yio.tro.meow.mini_game"));
        GameRunner.run(() -> {
            scores.clear();
            scores.flush();
            Scenes.mainMenu.create();
        });
        GameRunner.frames(10);
        // The C key on the main menu opens the secret screen, which lists the mini game button.
        GameRunner.press(Input.Keys.C);
        GameRunner.waitFor(() -> Scenes.secretScreen.isCurrentlyVisible(), 30);
        GameRunner.frames(10);
        GameRunner.tap(GameRunner.get(() -> button(Scenes.secretScreen.getLocalElementsList(), "Mini game")));
        GameRunner.waitFor(() -> Scenes.miniGame.isCurrentlyVisible(), 30);
        GameRunner.frames(60);

        // space is the mini game's hotkey: the ball jumps a few times, then falls out
        for (int i = 0; i < 3; i++) {
            GameRunner.press(Input.Keys.SPACE);
            GameRunner.frames(12);
        }
        // The wait is bounded at 600, long enough for the ball to fall out and the score to be
        // saved.
        GameRunner.waitFor(() -> scores.getInteger("score", 0) > 0, 600);

        GameRunner.press(Input.Keys.ESCAPE);
        GameRunner.waitFor(() -> Scenes.mainMenu.isCurrentlyVisible(), 30);
        assertTrue(scores.getInteger("score", 0) > 0);
    }


    /**
     * Matches on the first text line of a button's first text container, skipping buttons without
     * text, and throws an AssertionError when no button matches.
     */
    private static ButtonYio button(Iterable<InterfaceElement> elements, String text) {
        for (InterfaceElement element : elements) {
            if (!(element instanceof ButtonYio)) continue;
            ButtonYio button = (ButtonYio) element;
            if (button.textContainers.size() == 0) continue;
            if (button.textContainers.get(0).textList.get(0).string.equals(text)) return button;
        }
        throw new AssertionError("no button " + text);
    }
}
