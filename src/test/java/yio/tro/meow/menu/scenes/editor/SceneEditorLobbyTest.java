package yio.tro.meow.menu.scenes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.game.save_system.SavesManager;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;

public class SceneEditorLobbyTest {

    static YioGdxGame game;


    @BeforeClass
    public static void startGame() {
        game = GameRunner.start();
    }


    @Test
    public void lobbyListsEditorSlotsAndOpensANewLevel() {
        GameRunner.run(() -> {
            // nothing in the editor writes editor slots yet, so two are written from a small match
            SavesManager savesManager = game.gameController.savesManager;
            while (savesManager.items.size() > 0) savesManager.removeItem(savesManager.items.get(0).key);
            LoadingParameters parameters = new LoadingParameters();
            parameters.setSeed(5);
            parameters.setLevelSize(LevelSize.small);
            parameters.setFactionsQuantity(1);
            game.loadingManager.startInstantly(LoadingType.skirmish, parameters);
            savesManager.saveCurrentMatch("first", SaveType.editor);
            savesManager.saveCurrentMatch("second", SaveType.editor);
            savesManager.saveCurrentMatch("normal", SaveType.normal);
            Scenes.mainMenu.create();
        });
        waitUntilShown(Scenes.mainMenu);

        // the developer's secret screen leads to the lobby, which lists the editor slots only
        GameRunner.press(Input.Keys.C);
        waitUntilShown(Scenes.secretScreen);
        GameRunner.tap(button(Scenes.secretScreen, "Editor"));
        waitUntilShown(Scenes.editorLobby);
        assertEquals("[second, first]", GameRunner.get(() -> rows(Scenes.editorLobby)).toString());

        // a slot's deletion that is not confirmed keeps it, a confirmed one removes it
        tapRow(Scenes.editorLobby, "first");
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

        // a clipboard without a level code is refused
        GameRunner.run(() -> Gdx.app.getClipboard().setContents("not a code"));
        GameRunner.tap(button(Scenes.editorLobby, "import"));
        assertTrue(GameRunner.get(() -> Scenes.toast.isCurrentlyVisible()));
        assertTrue(GameRunner.get(() -> Scenes.editorLobby.isCurrentlyVisible()));

        // a new level asks for its size
        GameRunner.tap(button(Scenes.editorLobby, "new_level"));
        waitUntilShown(Scenes.setupNewEditorLevel);
        button(Scenes.setupNewEditorLevel, "create");
    }


    @Test
    public void editorSlotOpensTheEditorWithItsOverlaySetupAndPauseMenu() {
        GameRunner.run(() -> {
            // the editor's new level builds no map (see ProcessEditorCreate), so a slot saved while
            // a small match ran in editor mode stands for one the editor wrote
            SavesManager savesManager = game.gameController.savesManager;
            while (savesManager.items.size() > 0) savesManager.removeItem(savesManager.items.get(0).key);
            LoadingParameters parameters = new LoadingParameters();
            parameters.setSeed(7);
            parameters.setLevelSize(LevelSize.small);
            parameters.setFactionsQuantity(1);
            game.loadingManager.startInstantly(LoadingType.skirmish, parameters);
            game.gameController.gameMode = GameMode.editor;
            savesManager.saveCurrentMatch("island", SaveType.editor);
            Scenes.editorLobby.create();
        });
        waitUntilShown(Scenes.editorLobby);
        Object previousLayer = GameRunner.get(() -> game.gameController.objectsLayer);

        // the slot's context menu loads it in the editor, with its overlay and touch mode
        tapRow(Scenes.editorLobby, "island");
        waitUntilShown(Scenes.slotContextMenu);
        GameRunner.tap(button(Scenes.slotContextMenu, "load"));
        GameRunner.waitFor(() -> game.gameController.objectsLayer != previousLayer && !game.loadingManager.working, 600);
        waitUntilShown(Scenes.editorOverlay);
        assertEquals(GameMode.editor, GameRunner.get(() -> game.gameController.gameMode));
        assertFalse(GameRunner.get(() -> Scenes.mechanicsOverlay.isCurrentlyVisible()));
        assertTrue(GameRunner.get(() -> game.gameController.touchMode == TouchMode.tmEditor));
        float cameraX = GameRunner.get(() -> game.gameController.cameraController.position.x);
        GameRunner.drag(game.w * 0.3f, game.h * 0.5f, game.w * 0.6f, game.h * 0.5f, 6);
        assertNotEquals(cameraX, GameRunner.get(() -> game.gameController.cameraController.position.x), 0.001);

        // the overlay's button opens the setup (difficulty, export); export closes it
        GameRunner.tap(GameRunner.get(() -> (InterfaceElement) Scenes.editorOverlay.getLocalElementsList().get(0)));
        waitUntilShown(Scenes.editorSetup);
        GameRunner.tap(button(Scenes.editorSetup, "export"));
        GameRunner.frames(20);
        assertFalse(GameRunner.get(() -> Scenes.editorSetup.isCurrentlyVisible()));

        // Esc opens the editor's pause menu: resume goes back, main menu leaves the editor
        GameRunner.press(Input.Keys.ESCAPE);
        waitUntilShown(Scenes.editorPauseMenu);
        button(Scenes.editorPauseMenu, "launch");
        GameRunner.tap(button(Scenes.editorPauseMenu, "resume"));
        waitUntilShown(Scenes.editorOverlay);
        assertFalse(GameRunner.get(() -> Scenes.editorPauseMenu.isCurrentlyVisible()));
        GameRunner.press(Input.Keys.ESCAPE);
        waitUntilShown(Scenes.editorPauseMenu);
        GameRunner.tap(button(Scenes.editorPauseMenu, "main_menu"));
        waitUntilShown(Scenes.mainMenu);
    }
}
