/*
 * Two scenario tests on the level editor. The first empties the saves, opens the lobby through the
 * secret screen, and covers a refused import, a new small level, saving to two slots and deleting
 * one. The second creates an editor level directly, changes and exports its difficulty, then
 * launches and restarts it as a played level. The helpers button, rows, tapRow and waitUntilShown
 * come from GameRunner. Loads are awaited by comparing objects layers and checking that the
 * loading manager has stopped.
 */
package yio.tro.meow.menu.scenes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static yio.tro.meow.GameRunner.button;
import static yio.tro.meow.GameRunner.rows;
import static yio.tro.meow.GameRunner.tapRow;
import static yio.tro.meow.GameRunner.waitUntilShown;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import org.junit.BeforeClass;
import org.junit.Test;


import yio.tro.meow.GameRunner;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.game.save_system.SavesManager;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.SliderElement;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class SceneEditorLobbyTest {

    /**
     * Set once in startGame; both tests reach the controller and the loading manager through it.
     */
    static YioGdxGame game;


    @BeforeClass
    public static void startGame() {
        game = GameRunner.start();
    }


    @Test
    public void newLevelOfTheChosenSizeIsEditedAndSavedToTheLobbysSlots() {
        // Removes items by key through the saves manager until the list is empty, so the lobby
        // starts with zero rows.
        GameRunner.run(() -> {
            SavesManager savesManager = game.gameController.savesManager;
            while (savesManager.items.size() > 0) savesManager.removeItem(savesManager.items.get(0).key);
            Scenes.mainMenu.create();
        });
        openLobby();
        assertEquals(0, GameRunner.get(() -> rows(Scenes.editorLobby)).size());

        // a clipboard without a level code is refused
        GameRunner.run(() -> Gdx.app.getClipboard().setContents("not a code"));
        // The clipboard holds text with no level code, so import shows a toast and the lobby stays
        // open.
        GameRunner.tap(button(Scenes.editorLobby, "import"));
        assertTrue(GameRunner.get(() -> Scenes.toast.isCurrentlyVisible()));
        assertTrue(GameRunner.get(() -> Scenes.editorLobby.isCurrentlyVisible()));

        // a new level of the chosen size: the player's city on a generated map, in the editor
        GameRunner.tap(button(Scenes.editorLobby, "new_level"));
        waitUntilShown(Scenes.setupNewEditorLevel);
        // Sets every slider on the setup scene to the small size's ordinal. The scene is expected
        // to have only the size slider.
        GameRunner.run(() -> {
            for (InterfaceElement element : Scenes.setupNewEditorLevel.getLocalElementsList()) {
                if (element instanceof SliderElement) ((SliderElement) element).setValueIndex(LevelSize.small.ordinal());
            }
        });
        GameRunner.tap(button(Scenes.setupNewEditorLevel, "create"));
        // Waits up to 600 for the editor mode with loading finished, before the overlay is
        // checked.
        GameRunner.waitFor(() -> game.gameController.gameMode == GameMode.editor && !game.loadingManager.working, 600);
        waitUntilShown(Scenes.editorOverlay);
        assertTrue(GameRunner.get(() -> !Scenes.exceptionReport.isCurrentlyVisible() && !Scenes.mechanicsOverlay.isCurrentlyVisible()));
        assertEquals(LevelSize.small, GameRunner.get(() -> game.gameController.sizeManager.levelSize));
        assertEquals(1, (int) GameRunner.get(() -> game.gameController.objectsLayer.factionsManager.factionsQuantity));
        assertNotNull(GameRunner.get(() -> game.gameController.objectsLayer.factionsManager.getCore(0)));
        assertTrue(GameRunner.get(() -> game.gameController.touchMode == TouchMode.tmEditor));
        // In the editor touch mode a drag pans the camera, so x must move by more than 0.001.
        float cameraX = GameRunner.get(() -> game.gameController.cameraController.position.x);
        GameRunner.drag(game.w * 0.3f, game.h * 0.5f, game.w * 0.6f, game.h * 0.5f, 6);
        assertNotEquals(cameraX, GameRunner.get(() -> game.gameController.cameraController.position.x), 0.001);

        // the editor's pause menu saves it to editor slots, which the lobby lists alone
        for (String name : new String[]{"first", "second"}) {
            // Each pass saves through a new slot named by the typed text and then resumes editing,
            // so two editor slots exist.
            GameRunner.press(Input.Keys.ESCAPE);
            waitUntilShown(Scenes.editorPauseMenu);
            GameRunner.tap(button(Scenes.editorPauseMenu, "save"));
            waitUntilShown(Scenes.saveToSlot);
            tapRow(Scenes.saveToSlot, "New slot");
            GameRunner.typeOnKeyboard(name);
            waitUntilShown(Scenes.editorPauseMenu);
            GameRunner.tap(button(Scenes.editorPauseMenu, "resume"));
            waitUntilShown(Scenes.editorOverlay);
        }
        GameRunner.press(Input.Keys.ESCAPE);
        waitUntilShown(Scenes.editorPauseMenu);
        GameRunner.tap(button(Scenes.editorPauseMenu, "main_menu"));
        waitUntilShown(Scenes.mainMenu);
        openLobby();
        // The later save is listed first: "second" comes before "first".
        assertEquals("[second, first]", GameRunner.get(() -> rows(Scenes.editorLobby)).toString());

        // a slot's deletion that is not confirmed keeps it, a confirmed one removes it
        tapRow(Scenes.editorLobby, "first");
        // The same steps run twice: "no" keeps both rows, and "yes" removes "first".
        waitUntilShown(Scenes.slotContextMenu);
        GameRunner.tap(button(Scenes.slotContextMenu, "delete"));
        waitUntilShown(Scenes.confirmSlotDeletion);
        GameRunner.tap(button(Scenes.confirmSlotDeletion, "no"));
        GameRunner.frames(8);
        assertEquals(2, GameRunner.get(() -> rows(Scenes.editorLobby)).size());
        tapRow(Scenes.editorLobby, "first");
        waitUntilShown(Scenes.slotContextMenu);
        GameRunner.tap(button(Scenes.slotContextMenu, "delete"));
        waitUntilShown(Scenes.confirmSlotDeletion);
        GameRunner.tap(button(Scenes.confirmSlotDeletion, "yes"));
        GameRunner.frames(8);
        assertEquals("[second]", GameRunner.get(() -> rows(Scenes.editorLobby)).toString());
    }


    private static void openLobby() {
        // Waits for the main menu first, because C opens the secret screen only from there.
        waitUntilShown(Scenes.mainMenu);
        GameRunner.press(Input.Keys.C);
        waitUntilShown(Scenes.secretScreen);
        GameRunner.tap(button(Scenes.secretScreen, "Editor"));
        waitUntilShown(Scenes.editorLobby);
    }


    @Test
    public void setupsDifficultyGoesIntoTheExportAndLaunchPlaysTheLevel() {
        GameRunner.run(() -> {
            // Creates an editor level straight through the loading manager, with the small size,
            // one faction and seed 3, without passing through the lobby.
            LoadingParameters parameters = new LoadingParameters();
            parameters.setLevelSize(LevelSize.small);
            parameters.setFactionsQuantity(1);
            parameters.setSeed(3);
            game.loadingManager.startInstantly(LoadingType.editor_create, parameters);
        });
        waitUntilShown(Scenes.editorOverlay);

        // the setup shows the level's difficulty; its choice goes into the exported code
        GameRunner.tap(GameRunner.get(() -> (InterfaceElement) Scenes.editorOverlay.getLocalElementsList().get(0)));
        // The editor overlay's first local element is the one that opens the setup.
        waitUntilShown(Scenes.editorSetup);
        // The switch starts at normal. Its right arrow moves it to hard before the export.
        assertEquals(Difficulty.normal.ordinal(), GameRunner.get(() -> difficultySwitch().getValueIndex()).intValue());
        PointYio arrow = GameRunner.get(() -> difficultySwitch().arrows.get(1).position.center);
        GameRunner.tap(new RectangleYio(arrow.x - 1, arrow.y - 1, 2, 2));
        GameRunner.tap(button(Scenes.editorSetup, "export"));
        GameRunner.waitFor(() -> !Scenes.editorSetup.isCurrentlyVisible(), 60);
        // The exported code carries the launch data with the size and the chosen difficulty, hard.
        assertTrue(GameRunner.get(() -> Gdx.app.getClipboard().getContents()).contains("#launch_data:small hard editor 1 false#"));
        // opened again, it keeps the choice
        GameRunner.tap(GameRunner.get(() -> (InterfaceElement) Scenes.editorOverlay.getLocalElementsList().get(0)));
        waitUntilShown(Scenes.editorSetup);
        // Reopened, the setup still shows hard, so the choice was stored on the level.
        assertEquals(Difficulty.hard.ordinal(), GameRunner.get(() -> difficultySwitch().getValueIndex()).intValue());
        GameRunner.tap(button(Scenes.editorSetup, "export"));
        GameRunner.waitFor(() -> !Scenes.editorSetup.isCurrentlyVisible(), 60);

        // launch plays the level as it stands, out of the editor; stop (main menu) leaves it
        Object editedLayer = GameRunner.get(() -> game.gameController.objectsLayer);
        // The edited layer is recorded so a different layer shows that launch loaded the level.
        GameRunner.press(Input.Keys.ESCAPE);
        waitUntilShown(Scenes.editorPauseMenu);
        GameRunner.tap(button(Scenes.editorPauseMenu, "launch"));
        GameRunner.waitFor(() -> game.gameController.objectsLayer != editedLayer && !game.loadingManager.working, 600);
        waitUntilShown(Scenes.mechanicsOverlay);
        // A launched level runs as the custom mode and keeps the hard difficulty and the small
        // size.
        assertEquals(GameMode.custom, GameRunner.get(() -> game.gameController.gameMode));
        assertEquals(Difficulty.hard, GameRunner.get(() -> game.gameController.objectsLayer.getDifficulty()));
        assertEquals(LevelSize.small, GameRunner.get(() -> game.gameController.sizeManager.levelSize));
        assertTrue(GameRunner.get(() -> game.gameController.touchMode == TouchMode.tmDefault));
        // its restart plays it again as launched, not a new editor level
        Object launchedLayer = GameRunner.get(() -> game.gameController.objectsLayer);
        // Restart must load a new layer that is still custom and hard, and not a new editor level.
        GameRunner.press(Input.Keys.ESCAPE);
        waitUntilShown(Scenes.defaultPauseMenu);
        GameRunner.tap(button(Scenes.defaultPauseMenu, "restart"));
        waitUntilShown(Scenes.confirmRestart);
        GameRunner.tap(button(Scenes.confirmRestart, "yes"));
        GameRunner.waitFor(() -> game.gameController.objectsLayer != launchedLayer && !game.loadingManager.working, 600);
        waitUntilShown(Scenes.mechanicsOverlay);
        assertEquals(GameMode.custom, GameRunner.get(() -> game.gameController.gameMode));
        assertEquals(Difficulty.hard, GameRunner.get(() -> game.gameController.objectsLayer.getDifficulty()));
        GameRunner.press(Input.Keys.ESCAPE);
        waitUntilShown(Scenes.defaultPauseMenu);
        // The test ends at the main menu, out of the played level.
        GameRunner.tap(button(Scenes.defaultPauseMenu, "main_menu"));
        waitUntilShown(Scenes.mainMenu);
    }


    /**
     * Returns the first SwitchUiElement on the editor setup, taken as the difficulty switch.
     * Callers run it inside GameRunner.get.
     */
    private static SwitchUiElement difficultySwitch() {
        for (InterfaceElement element : Scenes.editorSetup.getLocalElementsList()) {
            if (element instanceof SwitchUiElement) return (SwitchUiElement) element;
        }
        throw new AssertionError("no difficulty switch");
    }
}
