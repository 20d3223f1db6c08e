/*
 * Runs the AI viability debug test on the live game: perform starts the first AI-only match. The
 * test then forces the last launch and an elapsed match time, and checks that the results scene
 * shows the summary while the game is paused and no test is current. The second test runs the
 * calculation methods on hand-built TavResults without a game.
 */
package yio.tro.meow.game.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

import yio.tro.meow.GameRunner;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RenderableTextYio;

public class TestAiViabilityTest {

    @Test
    public void aDebugTestRunsItsMatchesAndShowsItsResultsWhenItEnds() {
        YioGdxGame game = GameRunner.start();
        TestAiViability test = new TestAiViability();
        // perform is called on the game thread with the game's controller, as the game itself
        // would call it.
        GameRunner.run(() -> test.perform(game.gameController));
        // the first AI-only match is built at once and the test stays the game's current test
        assertSame(test, GameRunner.get(() -> game.currentTest));
        assertEquals(1, test.launches);
        assertTrue(GameRunner.get(() -> game.gameController.objectsLayer.aiManager.mapWorkers.size()) > 0);
        // Waits for step 2 before the test forces the end.
        GameRunner.waitFor(() -> test.step == 2, 200);

        // the smallest run: this is the last match and its time is up
        GameRunner.run(() -> {
            // Setting launches to SIMULATIONS and the match time to DURATION * 60 makes the next
            // check see the last match with its time up, so the whole run ends within a few
            // frames.
            test.launches = TestAiViability.SIMULATIONS;
            game.gameController.objectsLayer.timeSinceMatchStarted = TestAiViability.DURATION * 60;
        });
        GameRunner.waitFor(() -> Scenes.testResults.isCurrentlyVisible(), 30);
        assertEquals(-1, test.step);
        assertEquals(null, GameRunner.get(() -> game.currentTest));
        // Only the one match that ran produced results.
        assertEquals(1, test.resultsList.size());
        assertTrue(GameRunner.get(() -> game.gamePaused));
        StringBuilder shown = new StringBuilder();
        GameRunner.run(() -> {
            for (InterfaceElement element : Scenes.testResults.getLocalElementsList()) {
                if (!(element instanceof AnnounceViewElement)) continue;
                for (RenderableTextYio line : ((AnnounceViewElement) element).visualTextContainer.viewList) {
                    shown.append(line.string).append(' ');
                }
            }
        });
        assertTrue(shown.toString(), shown.toString().startsWith("AI viability finished in"));
        // Returning to the main menu leaves the game out of the paused results scene.
        GameRunner.run(() -> Scenes.mainMenu.create());
    }


    @Test
    public void resultsCountRunsThatNeverWentIntoDebt() {
        TestAiViability test = new TestAiViability();
        test.resultsList = new java.util.ArrayList<>();
        test.resultsList.add(results(10, 20, 30));
        test.resultsList.add(results(10, -5, 30));
        test.resultsList.add(results(40));
        // At index 0 every run has a value of zero or more, so the rate is 100.
        assertEquals(100, test.calculateSuccessRate(0));
        // the second run went into debt at minute 1; the short run is judged on what it has
        assertEquals(66, test.calculateSuccessRate(1));
        assertEquals(66, test.calculateSuccessRate(11));
        // The average uses only runs that have a value at that index: index 0 gives (10 + 10 + 40)
        // / 3 = 20, and index 1 gives (20 - 5) / 2 = 7.5. Index 5 has no values and gives 0
        // instead of a division by zero.
        assertEquals(20, test.calculateAverageMoney(0), 0.001);
        assertEquals(7.5, test.calculateAverageMoney(1), 0.001);
        assertEquals(0, test.calculateAverageMoney(5), 0.001);
        assertTrue(test.isSuccessful(results(), 3));

        // With no contracts taken the rate is 0; then 3 completed of 4 taken gives 75.
        assertEquals(0, test.calculateContractSuccessRate());
        test.takenContracts = 4;
        test.completedContracts = 3;
        assertEquals(75, test.calculateContractSuccessRate());
        // Pads on the left to the given width: "12%" gets five spaces to reach 8, while a string
        // already longer than the width is returned unchanged.
        assertEquals("     12%", test.fillWithSpaces("12%", 8));
        assertEquals("123456789", test.fillWithSpaces("123456789", 8));

        TestPreciseAiMeasure precise = new TestPreciseAiMeasure();
        assertEquals("\u2588\u2588--\u2588\u2588", precise.generateProgressBar(2, 4));
    }


    private static TavResults results(Integer... money) {
        TavResults results = new TavResults();
        results.money.addAll(Arrays.asList(money));
        return results;
    }
}
