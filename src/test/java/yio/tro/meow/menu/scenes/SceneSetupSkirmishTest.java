/*
 * Sets up a skirmish through its switches, starts the sandbox, checks the generated match, and
 * then runs the game fast until the AI faction grows. The switches are collected from all menu
 * elements owned by the setup scene, in list order, and indexes 0 and 2 are taken as the level
 * size and cities switches. Faction 1 is the AI faction watched for new roads and buildings. Speed
 * is set back to 1 at the end.
 */
package yio.tro.meow.menu.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class SceneSetupSkirmishTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    private static GameController controller() {
        return ((YioGdxGame) Gdx.app.getApplicationListener()).gameController;
    }


    @Test
    public void sandboxSetupStartsAMatchWhereTheAiBuilds() {
        GameRunner.run(() -> Scenes.setupSkirmish.create());
        GameRunner.frames(60);
        // Kept in the menu controller's element order, which the indexes below rely on.
        List<SwitchUiElement> switches = GameRunner.get(() -> {
            List<SwitchUiElement> list = new ArrayList<>();
            for (InterfaceElement element : ((YioGdxGame) Gdx.app.getApplicationListener()).menuControllerYio.getInterfaceElements()) {
                if (element.sceneOwner == Scenes.setupSkirmish && element instanceof SwitchUiElement) list.add((SwitchUiElement) element);
            }
            return list;
        });
        SwitchUiElement sizeSwitch = switches.get(0);
        // Taps the left arrow at most six times, stopping as soon as index 0 is reached. If index
        // 0 is not reached within six taps, the assertion below fails.
        for (int i = 0; i < 6 && sizeSwitch.getValueIndex() != 0; i++) {
            PointYio arrow = sizeSwitch.arrows.get(0).position.center;
            GameRunner.tap(new RectangleYio(arrow.x - 1, arrow.y - 1, 2, 2));
        }
        assertEquals(0, sizeSwitch.getValueIndex());
        // the cities switch is shown but takes no taps
        SwitchUiElement citiesSwitch = switches.get(2);
        int cities = citiesSwitch.getValueIndex();
        PointYio citiesArrow = citiesSwitch.arrows.get(1).position.center;
        GameRunner.tap(new RectangleYio(citiesArrow.x - 1, citiesArrow.y - 1, 2, 2));
        GameRunner.frames(10);
        assertEquals(cities, citiesSwitch.getValueIndex());

        GameRunner.startSandbox();

        assertEquals(GameMode.skirmish, GameRunner.get(() -> controller().gameMode));
        assertEquals(LevelSize.small, GameRunner.get(() -> controller().sizeManager.levelSize));
        assertTrue(GameRunner.get(() -> Scenes.mechanicsOverlay.isCurrentlyVisible()));
        assertFalse(GameRunner.get(() -> Scenes.setupSkirmish.isCurrentlyVisible()));
        // the defaults: two cities, the player's and one AI's, each with its core; nature around
        assertEquals(2, (int) GameRunner.get(() -> controller().objectsLayer.factionsManager.factionsQuantity));
        assertEquals(1, (int) GameRunner.get(() -> controller().objectsLayer.factionsManager.getNumberOfAiFactions()));
        assertNotNull(GameRunner.get(() -> controller().objectsLayer.factionsManager.getCore(0)));
        assertNotNull(GameRunner.get(() -> controller().objectsLayer.factionsManager.getCore(1)));
        assertTrue(GameRunner.get(() -> controller().objectsLayer.treesManager.trees.size() > 0));
        // the choices are kept for the next visit
        assertEquals(0, (int) GameRunner.get(() -> Scenes.setupSkirmish.getPreferences().getInteger("level_size", -1)));

        // Counted before the speed-up so the wait below sees growth made by the AI after the
        // start.
        int aiBuildingsBefore = GameRunner.get(() -> controller().objectsLayer.factionsManager.getBuildings(1).size());
        int aiRoadsBefore = GameRunner.get(() -> controller().objectsLayer.factionsManager.getNodes(1).size());
        GameRunner.press(Input.Keys.O); // the developer's fast speed
        // Polls up to 400 until faction 1 has both more road nodes and more buildings than before.
        GameRunner.waitFor(() -> {
            ObjectsLayer layer = controller().objectsLayer;
            return layer.factionsManager.getNodes(1).size() > aiRoadsBefore
                    && layer.factionsManager.getBuildings(1).size() > aiBuildingsBefore;
        }, 400);
        GameRunner.run(() -> controller().speedManager.setCurrentSpeed(1));
    }
}
