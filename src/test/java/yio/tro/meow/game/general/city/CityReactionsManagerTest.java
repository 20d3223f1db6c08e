/*
 * Starts sandbox matches and taps buildings on screen to check which panel each opens. The core of
 * faction 0 opens storage, the core of faction 1 opens nothing, a new factory first asks for a
 * specialty and then opens the factory panel, and a farm opens the extractor panel. spawn places
 * buildings at multiples of the core's radius from it. tapBuilding waits until a building is
 * built, centers the camera on it and taps its screen point. close presses Escape and asserts that
 * all three panels are gone. The second test checks that a produce_minerals goal counts only its
 * own mineral.
 */
package yio.tro.meow.game.general.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.menu.elements.gameplay.SpecialtyChoiceElement;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class CityReactionsManagerTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void tappedBuildingsOpenTheirPanels() {
        GameRunner.startSandbox();
        Building core = GameRunner.get(() -> layer().buildingsManager.getCore(0));
        tapBuilding(core);
        assertTrue(GameRunner.get(() -> Scenes.storageUI.isCurrentlyVisible()));
        close();

        // a building of another faction opens nothing
        Building foreignCore = GameRunner.get(() -> layer().buildingsManager.getCore(1));
        tapBuilding(foreignCore);
        assertFalse(GameRunner.get(() -> Scenes.storageUI.isCurrentlyVisible()));

        // Four core radii to the right of the core, so the factory does not overlap it.
        Building factory = spawn(BType.factory, core, 4, 0);
        tapBuilding(factory);
        assertTrue(GameRunner.get(() -> Scenes.specialtyChoice.isCurrentlyVisible()));
        // find looks through the visible elements on the game thread and returns the first
        // SpecialtyChoiceElement, or null if none is shown.
        SpecialtyChoiceElement choice = GameRunner.get(() -> find(SpecialtyChoiceElement.class));
        // The second button's recipe index is read before tapping, so the factory's specialty can
        // be compared with it afterwards.
        int recipe = GameRunner.get(() -> choice.buttons.get(1).recipeIndex);
        GameRunner.tap(GameRunner.get(() -> choice.buttons.get(1).viewPosition));
        GameRunner.frames(30);
        assertFalse(GameRunner.get(() -> Scenes.specialtyChoice.isCurrentlyVisible()));
        assertEquals(recipe, (int) GameRunner.get(() -> factory.specialty));
        // Once a specialty is set, tapping the same factory opens the factory panel instead of the
        // choice.
        tapBuilding(factory);
        assertTrue(GameRunner.get(() -> Scenes.factoryUI.isCurrentlyVisible()));
        close();

        Building farm = spawn(BType.farm, core, 0, 4);
        tapBuilding(farm);
        assertTrue(GameRunner.get(() -> Scenes.extractorUI.isCurrentlyVisible()));
        close();
    }


    @Test
    public void aProductionGoalCountsOnlyItsOwnMineral() {
        GameRunner.startSandbox();
        Building factory = spawn(BType.factory, GameRunner.get(() -> layer().buildingsManager.getCore(0)), 4, 0);
        // The goal list is replaced by the single cloth goal, and both productions run in the same
        // game-thread call, so no other goal or frame can change the count between them.
        Goal goal = GameRunner.get(() -> {
            Goal cloth = new Goal(layer().goalsManager, GoalType.produce_minerals, 50, MineralType.cloth);
            layer().goalsManager.goals.clear();
            layer().goalsManager.goals.add(cloth);
            factory.onMineralProduced(MineralType.food);
            factory.onMineralProduced(MineralType.cloth);
            return cloth;
        });
        // Food does not match the goal's mineral, so only the cloth production counts, giving 1.
        assertEquals(1, (int) GameRunner.get(() -> goal.currentValue));
    }


    private static ObjectsLayer layer() {
        return Scenes.mechanicsOverlay.getObjectsLayer();
    }


    /**
     * dx and dy are in units of the given building's radius: with radius r, spawn(type, core, 0,
     * 4) puts the point 4r above the core's center.
     */
    private static Building spawn(BType type, Building near, int dx, int dy) {
        return GameRunner.get(() -> {
            PointYio point = new PointYio();
            point.setBy(near.position.center);
            point.x += near.position.radius * dx;
            point.y += near.position.radius * dy;
            return layer().buildingsManager.spawnBuilding(type, 0, point, true);
        });
    }


    /**
     * Waits until the building is built, brings it to the middle of the screen and taps it there.
     */
    private static void tapBuilding(Building building) {
        // Waits for the building to be built before it is tapped.
        GameRunner.waitFor(() -> building.built, 400);
        RectangleYio spot = GameRunner.get(() -> {
            // The camera is centered on the building, and its world point is then converted to
            // screen coordinates. The zero-size rectangle makes the tap land on that exact point.
            CameraController camera = Scenes.mechanicsOverlay.menuControllerYio.yioGdxGame.gameController.cameraController;
            camera.focusImmediately(building.position.center, 1);
            PointYio point = new PointYio();
            point.setBy(building.position.center);
            camera.convertToScreenCoordinates(point);
            return new RectangleYio(point.x, point.y, 0, 0);
        });
        // A few frames pass between moving the camera and tapping.
        GameRunner.frames(5);
        GameRunner.tap(spot);
        GameRunner.frames(30);
    }


    /**
     * The assert covers all three panels, so close() can follow any of the panel taps above.
     */
    private static void close() {
        GameRunner.press(Input.Keys.ESCAPE);
        GameRunner.frames(20);
        assertFalse(GameRunner.get(() -> Scenes.storageUI.isCurrentlyVisible() || Scenes.factoryUI.isCurrentlyVisible() || Scenes.extractorUI.isCurrentlyVisible()));
    }


    /**
     * Returns the first visible element of the requested class, or null when none is visible.
     */
    private static <T> T find(Class<T> type) {
        for (InterfaceElement element : Scenes.mechanicsOverlay.menuControllerYio.visibleElements) {
            if (type.isInstance(element)) return type.cast(element);
        }
        return null;
    }
}
