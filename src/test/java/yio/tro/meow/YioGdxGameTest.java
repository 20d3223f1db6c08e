/*
 * Drives the running game through the debug tests scene and checks what happens when an exception
 * is thrown in the game loop. This includes an exception thrown while a match is being drawn. In
 * each case the exception report scene must open with the stack trace, and its back key must lead
 * to the main menu. Two helpers locate interface elements. find returns the first element of a
 * class among a scene's local elements. findTestRow uses find on the game thread to pick out the
 * debug-tests row whose test has a given name.
 */
package yio.tro.meow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.cache.CacheBlock;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.menu.elements.ExceptionViewElement;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.DtCustomItem;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RenderableTextYio;

public class YioGdxGameTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void anExceptionInTheGameLoopOpensTheReportWithItsTrace() {
        GameRunner.run(() -> Scenes.debugTests.create());
        GameRunner.frames(30);
        // the row's click runs in the game loop's move, inside render
        GameRunner.tap(findTestRow(Scenes.debugTests, "Force exception").viewPosition);
        GameRunner.waitFor(() -> Scenes.exceptionReport.isCurrentlyVisible(), 30);
        GameRunner.frames(30);
        // Once the report opens, the debug tests scene must be gone and no test may be recorded as
        // current.
        assertFalse(GameRunner.get(() -> Scenes.debugTests.isCurrentlyVisible()));
        assertNull(GameRunner.get(() -> GameRunner.start().currentTest));
        ExceptionViewElement view = GameRunner.get(() -> find(Scenes.exceptionReport, ExceptionViewElement.class));
        StringBuilder text = new StringBuilder();
        for (RenderableTextYio line : view.lines) {
            // long frames are cut to the element's width, not drawn past it
            assertTrue(line.width <= view.getViewPosition().width);
            text.append(line.string);
        }
        // The joined lines must start with the exception class and include the frame of the method
        // that threw.
        assertTrue(text.toString().startsWith("java.lang.NullPointerException"));
        assertTrue(text.toString().contains("at yio.tro.meow.Yio.forceException("));
        // the game goes on: the report's back button leads to the main menu
        GameRunner.press(com.badlogic.gdx.Input.Keys.ESCAPE);
        GameRunner.waitFor(() -> Scenes.mainMenu.isCurrentlyVisible(), 30);
    }


    @Test
    public void aMatchLoadedByAnInstantTestIsDrawnAndADrawingFailureOpensTheReport() {
        YioGdxGame game = GameRunner.start();
        GameRunner.run(() -> Scenes.debugTests.create());
        GameRunner.frames(10);
        // loads a level the way check campaign does, while its own map cache is skipped
        AbstractTest test = new AbstractTest() {
            @Override
            public String getName() {
                return "Load a level";
            }

            @Override
            protected void execute() {
                LoadingParameters parameters = new LoadingParameters();
                parameters.setLevelIndex(12);
                parameters.setDifficulty(Difficulty.hard);
                gameController.yioGdxGame.loadingManager.startInstantly(LoadingType.campaign_random, parameters);
            }

            @Override
            public boolean isInstant() {
                return true;
            }
        };
        GameRunner.run(() -> test.perform(game.gameController));
        GameRunner.frames(60);
        // Sixty frames after the load there must be no report, and the game view must cover the
        // screen, so the match is really being drawn.
        assertFalse(GameRunner.get(() -> Scenes.exceptionReport.isCurrentlyVisible()));
        assertTrue(GameRunner.get(() -> game.gameView.coversAllScreen()));

        GameRunner.run(() -> {
            // Clearing every cache block's texture region breaks the next drawing of the
            // simulation cache. The report that follows must then carry
            // RenderSimulationCache.render in its trace.
            for (CacheBlock block : game.gameController.objectsLayer.cacheManager.blocks) block.textureRegion = null;
        });
        GameRunner.waitFor(() -> Scenes.exceptionReport.isCurrentlyVisible(), 30);
        ExceptionViewElement view = GameRunner.get(() -> find(Scenes.exceptionReport, ExceptionViewElement.class));
        StringBuilder text = new StringBuilder();
        for (RenderableTextYio line : view.lines) text.append(line.string);
        assertTrue(text.toString().contains("at yio.tro.meow.game.view.game_renders.RenderSimulationCache.render("));
        GameRunner.press(com.badlogic.gdx.Input.Keys.ESCAPE);
        GameRunner.waitFor(() -> Scenes.mainMenu.isCurrentlyVisible(), 30);
    }


    /**
     * Runs on the game thread through GameRunner.get. List items that are not DtCustomItem are
     * skipped. If no name matches, an AssertionError carrying the name fails the test.
     */
    static DtCustomItem findTestRow(SceneYio scene, String name) {
        return GameRunner.get(() -> {
            for (AbstractCustomListItem item : find(scene, CustomizableListYio.class).items) {
                if (item instanceof DtCustomItem && ((DtCustomItem) item).test.getName().equals(name)) {
                    return (DtCustomItem) item;
                }
            }
            throw new AssertionError("no row " + name);
        });
    }


    /**
     * Must be called on the game thread, as both callers do through get. It returns the first
     * match in list order and throws an AssertionError naming the type and the scene when nothing
     * matches.
     */
    static <T> T find(SceneYio scene, Class<T> type) {
        for (InterfaceElement element : scene.getLocalElementsList()) {
            if (type.isInstance(element)) return type.cast(element);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + scene);
    }
}
