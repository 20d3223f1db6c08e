/*
 * Checks the menu background manager as scenes change: after the main menu the background is
 * yellow and fully faded in. Opening settings switches to blue, keeps yellow as the previous value
 * and starts a fade. Applying the current background again starts no new fade. The bubble
 * particles must move over a few frames, measured by the sum of their center coordinates.
 */
package yio.tro.meow.menu.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.scenes.Scenes;

public class UiBackgroundManagerTest {

    private static YioGdxGame game;


    @BeforeClass
    public static void startGame() {
        game = GameRunner.start();
    }


    @Test
    public void theMenuBackgroundFadesToTheNextScenesAndItsParticlesMove() {
        GameRunner.run(() -> {
            // The full transition is applied before the main menu is created, then 60 frames pass
            // so the fade can finish before the values are read.
            game.applyFullTransitionToUI();
            Scenes.mainMenu.create();
        });
        GameRunner.frames(60);
        UiBackgroundManager manager = game.uiBackgroundManager;
        assertEquals(BackgroundYio.yellow, manager.currentValue);
        assertEquals(1, GameRunner.get(() -> manager.transitionFactor.getProgress()), 0.001);

        // Tapping the settings button is enough to switch the current value and start a fade,
        // which the next asserts check.
        GameRunner.tap(Scenes.mainMenu.settingsButton);
        assertEquals(BackgroundYio.blue, manager.currentValue);
        assertEquals(BackgroundYio.yellow, manager.previousValue);
        assertTrue(GameRunner.get(() -> manager.transitionFactor.getProgress()) < 1);
        // Waits for the fade to finish so the next step starts from progress 1.
        GameRunner.waitFor(() -> manager.transitionFactor.getProgress() == 1, 120);

        // the same background again starts no fade
        GameRunner.run(() -> game.applyBackground(BackgroundYio.blue));
        assertEquals(BackgroundYio.yellow, manager.previousValue);
        assertEquals(1, GameRunner.get(() -> manager.transitionFactor.getProgress()), 0.001);

        UiParticlesManager particles = manager.particlesManager;
        assertTrue(GameRunner.get(() -> particles.bubbles.size()) > 0);
        // One number for all bubbles: a change in the sum after ten frames shows that at least one
        // bubble moved.
        float before = GameRunner.get(UiBackgroundManagerTest::sumOfPositions);
        GameRunner.frames(10);
        assertNotEquals(before, GameRunner.get(UiBackgroundManagerTest::sumOfPositions), 0.001);
    }


    private static float sumOfPositions() {
        float sum = 0;
        for (UiBubble bubble : game.uiBackgroundManager.particlesManager.bubbles) {
            sum += bubble.basePosition.center.x + bubble.basePosition.center.y;
        }
        return sum;
    }
}
