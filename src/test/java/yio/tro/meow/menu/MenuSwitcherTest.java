/*
 * For a tutorial campaign level, a later campaign level and a sandbox skirmish, it checks which
 * pause menu Escape brings up and the keys of its buttons in order. It also checks that restart
 * followed by No keeps the match, that resume unpauses it, that save opens the slot scene, that a
 * confirmed restart builds a new match, and that main menu leaves. waitForMatch must follow each
 * launch before pause is called; the helpers run their scene reads through GameRunner.get.
 */
package yio.tro.meow.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.scenes.AbstractPauseMenu;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;

public class MenuSwitcherTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    /**
     * A match is ready when loading has stopped, the simulation overlay is shown and the game is
     * not paused; the goals scene is then destroyed so it is not on screen while keys are pressed.
     */
    static void waitForMatch() {
        GameRunner.waitFor(() -> !GameRunner.start().loadingManager.working
                && Scenes.simulationOverlay.isCurrentlyVisible()
                && !GameRunner.start().gamePaused, 600);
        GameRunner.run(() -> Scenes.goals.destroy());
        GameRunner.frames(5);
    }


    /**
     * Escape, as the player presses it, until the pause menu is up (a tutorial message takes the
     * first one).
     */
    static void pause(AbstractPauseMenu expected) {
        // Presses Escape at most four times, stopping as soon as the expected menu is shown; if
        // none of the presses brings it up, the assert after the loop fails.
        for (int i = 0; i < 4 && !GameRunner.get(expected::isCurrentlyVisible); i++) {
            GameRunner.press(Input.Keys.ESCAPE);
            GameRunner.frames(10);
        }
        assertTrue(GameRunner.get(expected::isCurrentlyVisible));
    }


    /**
     * Only buttons with a key are collected, in the scene's element order, so comparing the list's
     * toString also checks the order of the buttons.
     */
    static ArrayList<String> buttonKeys(SceneYio scene) {
        return GameRunner.get(() -> {
            ArrayList<String> keys = new ArrayList<>();
            for (InterfaceElement element : scene.getLocalElementsList()) {
                if (element instanceof ButtonYio && element.getKey() != null) keys.add(element.getKey());
            }
            return keys;
        });
    }


    /**
     * Returns the first button with that key, or throws so a missing button fails the test with
     * its key named.
     */
    static ButtonYio button(SceneYio scene, String key) {
        return GameRunner.get(() -> {
            for (InterfaceElement element : scene.getLocalElementsList()) {
                if (element instanceof ButtonYio && key.equals(element.getKey())) return (ButtonYio) element;
            }
            throw new AssertionError("no button " + key);
        });
    }


    static boolean visible(Callable<Boolean> condition) {
        return GameRunner.get(condition);
    }


    @Test
    public void eachModeGetsItsPauseMenuAndItsButtonsWork() {
        // campaign level 0 is the tutorial: no save
        GameRunner.run(() -> CampaignManager.getInstance().launchCampaignLevel(GameRunner.start(), 0));
        waitForMatch();
        pause(Scenes.tutorialPauseMenu);
        assertEquals("[resume, restart, main_menu]", buttonKeys(Scenes.tutorialPauseMenu).toString());
        assertEquals("Level 0", GameRunner.get(() -> GameRunner.start().gameController.pmName));

        // restart asks first; "no" keeps the match
        Object layer = GameRunner.get(() -> GameRunner.start().gameController.objectsLayer);
        // The layer captured just above lets the test check by identity that declining the restart
        // kept the same match.
        GameRunner.tap(button(Scenes.tutorialPauseMenu, "restart"));
        GameRunner.frames(10);
        assertTrue(visible(Scenes.confirmRestart::isCurrentlyVisible));
        // The confirmation's buttons are found by the text of their first line, not by key, and
        // the one reading No is tapped.
        GameRunner.tap(GameRunner.get(() -> {
            for (InterfaceElement element : Scenes.confirmRestart.getLocalElementsList()) {
                if (element instanceof ButtonYio && ((ButtonYio) element).textContainers.size() > 0
                        && "No".equals(((ButtonYio) element).textContainers.get(0).textList.get(0).string)) return (ButtonYio) element;
            }
            throw new AssertionError("no 'No' button");
        }));
        GameRunner.frames(10);
        assertFalse(visible(Scenes.confirmRestart::isCurrentlyVisible));
        assertTrue(visible(Scenes.tutorialPauseMenu::isCurrentlyVisible));
        assertTrue(GameRunner.get(() -> GameRunner.start().gameController.objectsLayer == layer));

        // resume goes back to the running match
        GameRunner.tap(button(Scenes.tutorialPauseMenu, "resume"));
        GameRunner.frames(20);
        assertFalse(visible(Scenes.tutorialPauseMenu::isCurrentlyVisible));
        assertTrue(visible(Scenes.simulationOverlay::isCurrentlyVisible));
        assertFalse(GameRunner.get(() -> GameRunner.start().gamePaused));

        // another campaign level: the default menu, with save
        GameRunner.run(() -> CampaignManager.getInstance().launchCampaignLevel(GameRunner.start(), 20));
        waitForMatch();
        pause(Scenes.defaultPauseMenu);
        assertEquals("[resume, restart, save, main_menu]", buttonKeys(Scenes.defaultPauseMenu).toString());
        GameRunner.tap(button(Scenes.defaultPauseMenu, "save"));
        GameRunner.frames(10);
        assertTrue(visible(Scenes.saveToSlot::isCurrentlyVisible));

        // sandbox: its own menu; restart confirmed starts the match anew, main menu leaves
        GameRunner.run(() -> {
            // Seed 5, an average map, easy difficulty and two factions with a human player; unlike
            // the tutorial launch, this goes through the loading scene.
            LoadingParameters parameters = new LoadingParameters();
            parameters.setSeed(5);
            parameters.setLevelSize(LevelSize.average);
            parameters.setDifficulty(Difficulty.easy);
            parameters.setFactionsQuantity(2);
            parameters.setAiOnly(false);
            GameRunner.start().loadingManager.createLoadingScene(LoadingType.skirmish, parameters);
        });
        waitForMatch();
        pause(Scenes.skirmishPauseMenu);
        assertEquals("[resume, restart, save, main_menu]", buttonKeys(Scenes.skirmishPauseMenu).toString());
        Object skirmishLayer = GameRunner.get(() -> GameRunner.start().gameController.objectsLayer);
        GameRunner.tap(button(Scenes.skirmishPauseMenu, "restart"));
        GameRunner.frames(10);
        // Enter confirms the restart dialog that the restart button opened.
        GameRunner.press(Input.Keys.ENTER);
        waitForMatch();
        assertEquals(GameMode.skirmish, GameRunner.get(() -> GameRunner.start().gameController.gameMode));
        // A new layer object shows that the match was built again, while its mode stays skirmish.
        assertFalse(GameRunner.get(() -> GameRunner.start().gameController.objectsLayer == skirmishLayer));
        pause(Scenes.skirmishPauseMenu);
        GameRunner.tap(button(Scenes.skirmishPauseMenu, "main_menu"));
        GameRunner.frames(20);
        assertTrue(visible(Scenes.mainMenu::isCurrentlyVisible));
    }
}
