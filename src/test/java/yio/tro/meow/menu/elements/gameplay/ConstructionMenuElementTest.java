/*
 * Drives the construction menu end to end in a sandbox match. It opens the build button, picks a
 * road or house entry, and then acts on the map with simulated drags, taps and raw touch events.
 * Game state is read through GameRunner.get or changed through GameRunner.run, and each step waits
 * or advances frames before it asserts. The single test depends on its order: the first road it
 * draws is where the later house tap is aimed, and the camera is put back on the player's core
 * before each menu choice. Faction 0 is taken as the human player throughout.
 */
package yio.tro.meow.menu.elements.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.FactionsManager;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class ConstructionMenuElementTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    /**
     * Reaches the controller through the running application listener, so it only works after
     * startGame has launched the game.
     */
    private static GameController controller() {
        return ((YioGdxGame) Gdx.app.getApplicationListener()).gameController;
    }


    private static FactionsManager factions() {
        return controller().objectsLayer.factionsManager;
    }


    /**
     * Waits for the build button's factor to reach 1 and, after the tap, for the menu element to
     * be appearing, so that neither tap lands on a half-shown element. The chosen entry is tapped
     * through a 2x2 box around its view center, not through its whole area. If no button has the
     * requested type, button stays null and the next line throws.
     */
    private static void chooseInConstructionMenu(CmbType type) {
        GameRunner.waitFor(() -> Scenes.mechanicsOverlay.buildButton.getFactor().getValue() == 1, 120);
        GameRunner.tap(Scenes.mechanicsOverlay.buildButton);
        GameRunner.waitFor(() -> Scenes.constructionMenu.constructionMenuElement.getFactor().isInAppearState(), 120);
        CmButton button = GameRunner.get(() -> {
            for (CmButton cmButton : Scenes.constructionMenu.constructionMenuElement.buttons) {
                if (cmButton.type == type) return cmButton;
            }
            return null;
        });
        PointYio center = button.viewPosition.center;
        GameRunner.tap(new RectangleYio(center.x - 1, center.y - 1, 2, 2));
        GameRunner.frames(10);
    }


    /**
     * Moves the camera straight to the point, so the screen fractions used by the drags and taps
     * that follow land around it.
     */
    private static void lookAt(PointYio point) {
        GameRunner.run(() -> controller().cameraController.focusImmediately(point, 1));
    }


    @Test
    public void constructionMenuBuildsRoadsAndHouses() {
        GameRunner.startSandbox();
        int w = GameRunner.get(() -> controller().w);
        int h = GameRunner.get(() -> controller().h);
        PointYio core = GameRunner.get(() -> factions().getCore(0).position.center);
        lookAt(core);

        chooseInConstructionMenu(CmbType.roads);
        assertEquals(TouchMode.tmBuildRoads, GameRunner.get(() -> controller().touchMode));
        assertTrue(GameRunner.get(() -> Scenes.tmBuildRoadsOverlay.isCurrentlyVisible()));
        int nodesBefore = GameRunner.get(() -> factions().getNodes(0).size());
        int moneyBefore = GameRunner.get(() -> factions().getHumanCityData().money);
        // A vertical stroke from the middle of the screen, near the core the camera was just
        // focused on, down to 70% of the screen height.
        GameRunner.drag(0.5f * w, 0.5f * h, 0.5f * w, 0.7f * h, 15);
        // Polls until the human faction has more road nodes, and only then compares money, so the
        // cost is checked after the road exists.
        GameRunner.waitFor(() -> factions().getNodes(0).size() > nodesBefore, 60);
        assertTrue(GameRunner.get(() -> factions().getHumanCityData().money) < moneyBefore);

        // a road drawn far from the city is refused
        GameRunner.run(() -> {
            PointYio far = new PointYio();
            // Mirrors the core through the level bounds, which puts the camera far from the city.
            // For example, a core at (200, 300) in a 1000x800 level sends the camera to (800,
            // 500).
            far.set(controller().sizeManager.levelBounds.width - core.x, controller().sizeManager.levelBounds.height - core.y);
            controller().cameraController.focusImmediately(far, 1);
        });
        // Counted after the first road, so the assertion below covers only the horizontal drag
        // made far away.
        int nodesAfterRoad = GameRunner.get(() -> factions().getNodes(0).size());
        GameRunner.drag(0.3f * w, 0.5f * h, 0.7f * w, 0.5f * h, 15);
        GameRunner.frames(10);
        assertEquals(nodesAfterRoad, (int) GameRunner.get(() -> factions().getNodes(0).size()));

        // space presses "apply"
        GameRunner.press(Input.Keys.SPACE);
        // Back in the default touch mode with the mechanics overlay shown, so the build button is
        // usable again for the house choice.
        assertEquals(TouchMode.tmDefault, GameRunner.get(() -> controller().touchMode));
        assertTrue(GameRunner.get(() -> Scenes.mechanicsOverlay.isCurrentlyVisible()));

        lookAt(core);
        chooseInConstructionMenu(CmbType.house);
        assertEquals(TouchMode.tmPlaceBuildings, GameRunner.get(() -> controller().touchMode));
        // a second finger makes the touch a pinch, which places nothing
        int housesBefore = GameRunner.get(() -> housesOfPlayer().size());
        // Pointer 0 goes down, then pointer 1 while 0 is still held, and they are released in
        // reverse order.
        GameRunner.run(() -> {
            controller().yioGdxGame.touchDown((int) (0.6f * w), (int) (0.4f * h), 0, 0);
            controller().yioGdxGame.touchDown((int) (0.8f * w), (int) (0.4f * h), 1, 0);
            controller().yioGdxGame.touchUp((int) (0.8f * w), (int) (0.4f * h), 1, 0);
            controller().yioGdxGame.touchUp((int) (0.6f * w), (int) (0.4f * h), 0, 0);
        });
        GameRunner.frames(10);
        assertEquals(housesBefore, (int) GameRunner.get(() -> housesOfPlayer().size()));

        // a tap on the middle of the new road places houses beside it at once; they are built later
        PointYio roadMiddle = GameRunner.get(() -> {
            // Looks for the road node farthest from the core, starting from the core itself, so an
            // empty node list gives the core as the end. The midpoint is converted to screen
            // coordinates in place: a core at (100, 100) and a far node at (100, 300) give a world
            // middle of (100, 200).
            PointYio end = core;
            for (RoadNode node : factions().getNodes(0)) {
                if (node.position.center.distanceTo(core) > end.distanceTo(core)) end = node.position.center;
            }
            PointYio middle = new PointYio();
            middle.set((core.x + end.x) / 2, (core.y + end.y) / 2);
            controller().cameraController.convertToScreenCoordinates(middle);
            return middle;
        });
        int moneyBeforeHouses = GameRunner.get(() -> factions().getHumanCityData().money);
        GameRunner.tap(new RectangleYio(roadMiddle.x - 1, roadMiddle.y - 1, 2, 2));
        List<Building> houses = GameRunner.get(() -> housesOfPlayer());
        assertTrue(houses.size() > housesBefore);
        assertTrue(GameRunner.get(() -> factions().getHumanCityData().money) < moneyBeforeHouses);
        // Takes the last house in the list as the one just placed.
        Building placed = houses.get(houses.size() - 1);
        assertFalse(placed.built);
        // The house counts at once but is not built yet, so this allows up to 300 for it to be
        // built and added to faction 0's buildings.
        GameRunner.waitFor(() -> placed.built && factions().getBuildings(0).contains(placed), 300);
    }


    /**
     * Reads the buildings manager directly, so callers run it inside GameRunner.get. It keeps
     * houses of faction 0 only.
     */
    private static List<Building> housesOfPlayer() {
        List<Building> houses = new ArrayList<>();
        for (Building building : controller().objectsLayer.buildingsManager.buildings) {
            if (building.faction == 0 && building.type == BType.house) houses.add(building);
        }
        return houses;
    }
}
