/*
 * Goes from the main menu through the C key to the secret screen and toggles the super user check
 * button twice. It then walks to debug tests, research factor behavior and spawn by speed, and
 * checks the plotted lines. Each scene is reached by a tap followed by a wait, then 8 frames so
 * that its elements have appeared before the next tap. The plot checks rebuild a single approach
 * plot directly on the scene to compare the direction of its curve.
 */
package yio.tro.meow.menu.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;

import yio.tro.meow.GameRunner;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.DtCustomItem;
import yio.tro.meow.menu.elements.plot_view.PlotViewElement;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneSecretScreenTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void theDeveloperReachesTheDebugTestsAndPlotsFactorBehaviour() {
        GameRunner.run(() -> Scenes.mainMenu.create());
        GameRunner.frames(8);
        GameRunner.press(Input.Keys.C);
        GameRunner.waitFor(() -> Scenes.secretScreen.isCurrentlyVisible(), 30);
        GameRunner.frames(8);

        // the super user switch is what the in-game debug keys and buttons check
        boolean superUser = DebugFlags.superUserEnabled;
        // The value is recorded first so that the second tap can be checked to restore it, since
        // DebugFlags is static and shared.
        CheckButtonYio check = GameRunner.get(() -> find(Scenes.secretScreen, CheckButtonYio.class));
        GameRunner.tap(check);
        assertEquals(!superUser, DebugFlags.superUserEnabled);
        GameRunner.tap(check);
        assertEquals(superUser, DebugFlags.superUserEnabled);

        GameRunner.tap(GameRunner.button(Scenes.secretScreen, "Debug tests"));
        GameRunner.waitFor(() -> Scenes.debugTests.isCurrentlyVisible(), 30);
        GameRunner.frames(8);
        GameRunner.tap(findRow("Research factor behavior").viewPosition);
        GameRunner.waitFor(() -> Scenes.researchFactorBehavior.isCurrentlyVisible(), 30);
        GameRunner.frames(8);

        GameRunner.tap(GameRunner.button(Scenes.researchFactorBehavior, "By speed"));
        GameRunner.waitFor(() -> Scenes.spawnPlotsBySpeed.isCurrentlyVisible(), 30);
        GameRunner.frames(8);
        GameRunner.tap(GameRunner.button(Scenes.spawnPlotsBySpeed, "Apply"));
        PlotViewElement plotView = GameRunner.get(() -> find(Scenes.researchFactorBehavior, PlotViewElement.class));
        // Apply spawns one plot line per movement type, so the count equals
        // MovementType.values().length.
        assertEquals(MovementType.values().length, (int) GameRunner.get(() -> plotView.lines.size()));

        // a factor that is destroyed falls from the top, one that appears rises from the bottom
        GameRunner.run(() -> {
            Scenes.researchFactorBehavior.upwards = false;
            Scenes.researchFactorBehavior.clearPlots();
            Scenes.researchFactorBehavior.addPlot(MovementType.approach, 1);
        });
        GameRunner.frames(2);
        ArrayList<PointYio> points = GameRunner.get(() -> plotView.lines.get(0).points);
        assertTrue(points.get(0).y > points.get(points.size() - 1).y);
        GameRunner.run(() -> {
            Scenes.researchFactorBehavior.upwards = true;
            Scenes.researchFactorBehavior.clearPlots();
            Scenes.researchFactorBehavior.addPlot(MovementType.approach, 1);
        });
        GameRunner.frames(2);
        // With upwards true the comparison flips: the first point is lower than the last.
        points = GameRunner.get(() -> plotView.lines.get(0).points);
        assertTrue(points.get(0).y < points.get(points.size() - 1).y);

        // Escape goes back one scene, to debug tests, and closes the research screen.
        GameRunner.press(Input.Keys.ESCAPE);
        GameRunner.waitFor(() -> Scenes.debugTests.isCurrentlyVisible(), 30);
        assertFalse(GameRunner.get(() -> Scenes.researchFactorBehavior.isCurrentlyVisible()));
    }


    /**
     * Runs the scan on the game side and throws AssertionError there when no DtCustomItem has a
     * test of that name.
     */
    private static DtCustomItem findRow(String name) {
        return GameRunner.get(() -> {
            for (AbstractCustomListItem item : Scenes.debugTests.customizableListYio.items) {
                if (item instanceof DtCustomItem && ((DtCustomItem) item).test.getName().equals(name)) {
                    return (DtCustomItem) item;
                }
            }
            throw new AssertionError("no row " + name);
        });
    }


    /**
     * Returns the first local element of the scene that is an instance of the class, subclasses
     * included. Callers run it inside GameRunner.get.
     */
    private static <T> T find(SceneYio scene, Class<T> type) {
        for (InterfaceElement element : scene.getLocalElementsList()) {
            if (type.isInstance(element)) return type.cast(element);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
