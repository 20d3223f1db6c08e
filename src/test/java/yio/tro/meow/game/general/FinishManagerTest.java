/*
 * Plays campaign and sandbox matches to their end and checks the results scene. It looks at the
 * headline, the label of the button that accepts keycode 66, the campaign progress, and where that
 * button leads. Matches start the way a player starts them, and waitForMatch waits until loading
 * is over, the simulation overlay shows and the game is not paused. Outcomes are forced either by
 * marking goals completed or by holding a city's annoyance at 100. Helpers documented as running
 * on the game's thread must be called inside GameRunner.get or run.
 */
package yio.tro.meow.game.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.LabelElement;
import yio.tro.meow.menu.elements.gameplay.goals.GoalAlertsElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.scenes.Scenes;

public class FinishManagerTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    /**
     * Reaches the running game's controller through the game that GameRunner.start returns.
     */
    static GameController controller() {
        return GameRunner.start().gameController;
    }


    /**
     * Launches a campaign level the way the campaign list does and waits until the match runs.
     */
    static void launchCampaignLevel(int index) {
        GameRunner.run(() -> CampaignManager.getInstance().launchCampaignLevel(GameRunner.start(), index));
        waitForMatch();
    }


    /**
     * Waits up to 600 frames for all four conditions to hold at once.
     */
    static void waitForMatch() {
        GameRunner.waitFor(() -> !Scenes.loading.isCurrentlyVisible()
                && Scenes.simulationOverlay.isCurrentlyVisible()
                && !GameRunner.start().loadingManager.working
                && !GameRunner.start().gamePaused, 600);
    }


    /**
     * The headline is the title of the first LabelElement in list order, or null if the results
     * scene has no label.
     */
    static String resultsHeadline() {
        return GameRunner.get(() -> {
            for (InterfaceElement element : Scenes.simulationResults.getLocalElementsList()) {
                if (element instanceof LabelElement) return ((LabelElement) element).title.string;
            }
            return null;
        });
    }


    /**
     * On the game's thread.
     */
    static ButtonYio findNextButton() {
        for (InterfaceElement element : Scenes.simulationResults.getLocalElementsList()) {
            // The element that accepts keycode 66 is taken to be the next button; the cast assumes
            // it is a ButtonYio. Returns null if there is none.
            if (element.acceptsKeycode(66)) return (ButtonYio) element;
        }
        return null;
    }


    static ButtonYio nextButton() {
        return GameRunner.get(FinishManagerTest::findNextButton);
    }


    static String nextButtonText() {
        return GameRunner.get(() -> findNextButton().textContainers.get(0).textList.get(0).string);
    }


    /**
     * On the game's thread: the goal banners shown over the match.
     */
    static int alerts() {
        for (InterfaceElement element : Scenes.mechanicsOverlay.getLocalElementsList()) {
            // Counts the items of the first GoalAlertsElement, and 0 when the overlay has no such
            // element.
            if (element instanceof GoalAlertsElement) return ((GoalAlertsElement) element).items.size();
        }
        return 0;
    }


    /**
     * Keeps the city's annoyance at 100 until its strikes bankrupt it.
     */
    static void strike(int faction) {
        GameRunner.waitFor(() -> {
            CityData cityData = controller().objectsLayer.factionsManager.getCityData(faction);
            cityData.annoyance = 100;
            // Checked once per frame for up to 300 frames, and the annoyance is set back to 100 on
            // each check.
            return !cityData.alive;
        }, 300);
    }


    static void completeAllGoals() {
        GameRunner.run(() -> {
            // Marks every goal completed in one game-thread step.
            for (Goal goal : controller().objectsLayer.goalsManager.goals) goal.completed = true;
        });
    }


    @Test
    public void wonCampaignLevelShowsResultsUnlocksAndNextLaunchesTheFollowingLevel() {
        GameRunner.run(() -> {
            // The completed levels are cleared and saved first, so isLevelCompleted(16) can only
            // turn true through this match.
            CampaignManager.getInstance().completedLevels.clear();
            CampaignManager.getInstance().saveValues();
        });
        launchCampaignLevel(16);
        // goals are shown when the level starts, and the match is running
        assertTrue(GameRunner.get(() -> controller().objectsLayer.goalsManager.goals.size() >= 3));
        assertTrue(GameRunner.get(() -> Scenes.goals.isCurrentlyVisible()));
        GameRunner.run(() -> Scenes.goals.destroy());
        // With the goals scene closed, 90 frames must pass without the match ending by itself.
        GameRunner.frames(90);
        assertFalse(GameRunner.get(() -> Scenes.simulationResults.isCurrentlyVisible()));

        // one goal reached: an alert, and the match goes on
        GameRunner.run(() -> controller().objectsLayer.goalsManager.goals.get(0).completed = true);
        // Completing one goal must show an alert, and the match must still be running 90 frames
        // later.
        GameRunner.waitFor(() -> alerts() > 0, 60);
        GameRunner.frames(90);
        assertFalse(GameRunner.get(() -> Scenes.simulationResults.isCurrentlyVisible()));

        completeAllGoals();
        GameRunner.waitFor(() -> Scenes.simulationResults.isCurrentlyVisible(), 300);
        assertEquals("Level 16 completed", resultsHeadline());
        assertEquals("Next", nextButtonText());
        assertTrue(GameRunner.get(() -> CampaignManager.getInstance().isLevelCompleted(16)));

        // Next must load level 17, still in campaign mode.
        GameRunner.tap(nextButton());
        waitForMatch();
        assertEquals(GameMode.campaign, GameRunner.get(() -> controller().gameMode));
        assertEquals(17, (int) GameRunner.get(() -> controller().objectsLayer.progressDataStorage.levelIndex));
    }


    @Test
    public void bankruptCampaignLevelShowsDefeatAndNextRestartsIt() {
        launchCampaignLevel(18);
        GameRunner.run(() -> {
            Scenes.goals.destroy();
            // The annoyance is set only once here. Within 400 frames the results scene must show
            // Defeat, with Restart on the button, and level 18 must not be recorded as completed.
            controller().objectsLayer.factionsManager.getHumanCityData().annoyance = 100;
        });
        GameRunner.waitFor(() -> Scenes.simulationResults.isCurrentlyVisible(), 400);
        assertEquals("Defeat", resultsHeadline());
        assertEquals("Restart", nextButtonText());
        assertFalse(GameRunner.get(() -> CampaignManager.getInstance().isLevelCompleted(18)));

        GameRunner.tap(nextButton());
        waitForMatch();
        assertEquals(18, (int) GameRunner.get(() -> controller().objectsLayer.progressDataStorage.levelIndex));
    }


    @Test
    public void sandboxIsWonWhenEveryOpponentWentBankruptAndNextOpensItsSetup() {
        GameRunner.run(() -> {
            LoadingParameters parameters = new LoadingParameters();
            parameters.setSeed(11);
            parameters.setLevelSize(LevelSize.average);
            parameters.setDifficulty(Difficulty.easy);
            parameters.setFactionsQuantity(3);
            parameters.setAiOnly(false);
            // createLoadingScene goes through the loading scene, unlike startInstantly elsewhere.
            // aiOnly false leaves faction 0 to the player, with factions 1 and 2 as opponents.
            GameRunner.start().loadingManager.createLoadingScene(LoadingType.skirmish, parameters);
        });
        waitForMatch();
        strike(1);
        // After faction 1 goes bankrupt and 150 more frames pass, there must still be no results,
        // because faction 2 is alive.
        GameRunner.frames(150);
        // one of two opponents is still there
        assertFalse(GameRunner.get(() -> Scenes.simulationResults.isCurrentlyVisible()));
        strike(2);
        GameRunner.waitFor(() -> Scenes.simulationResults.isCurrentlyVisible(), 400);
        assertEquals("Victory", resultsHeadline());
        GameRunner.tap(nextButton());
        GameRunner.frames(20);
        // The button on the Victory screen leads to the skirmish setup within 20 frames.
        assertTrue(GameRunner.get(() -> Scenes.setupSkirmish.isCurrentlyVisible()));
    }
}
