/*
 * Runs an AI-only skirmish with autosave on, after clearing every existing save. It then goes
 * through the pause menu and the save-to-slot scene: the Escape that opens pause creates the
 * autosave, and two new slots are made, one left unnamed and one named. The slot rows are checked
 * and the unnamed slot is deleted through its context menu and a confirmation. Finally the test
 * leaves to the main menu, taps resume, and compares the buildings in the last normal save's level
 * code with those of the loaded match. The shared static game is set once before the tests.
 */
package yio.tro.meow.game.save_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static yio.tro.meow.GameRunner.button;
import static yio.tro.meow.GameRunner.rows;
import static yio.tro.meow.GameRunner.tapRow;
import static yio.tro.meow.GameRunner.waitUntilShown;

import com.badlogic.gdx.Input;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import yio.tro.meow.GameRunner;
import yio.tro.meow.SettingsManager;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.scenes.Scenes;

public class SavesManagerTest {

    static YioGdxGame game;


    @BeforeClass
    public static void startGame() {
        game = GameRunner.start();
    }


    @Test
    public void matchIsSavedDeletedAndResumed() {
        GameRunner.run(() -> {
            // Items are removed by key from the front until none remain, so the row counts below
            // start from nothing.
            SavesManager savesManager = game.gameController.savesManager;
            while (savesManager.items.size() > 0) savesManager.removeItem(savesManager.items.get(0).key);
            // With autosave on, the Escape below leaves an item under AUTOSAVE_KEY.
            SettingsManager.getInstance().autosave = true;
            LoadingParameters parameters = new LoadingParameters();
            // A fixed seed, a small map, two factions and AI only make a match that needs no
            // player input.
            parameters.setSeed(777);
            parameters.setLevelSize(LevelSize.small);
            parameters.setFactionsQuantity(2);
            parameters.setAiOnly(true);
            game.loadingManager.startInstantly(LoadingType.skirmish, parameters);
        });
        // Lets the match run a few frames before Escape is pressed.
        GameRunner.frames(30);

        // escape opens the pause menu and autosaves
        GameRunner.press(Input.Keys.ESCAPE);
        waitUntilShown(Scenes.skirmishPauseMenu);
        assertNotNull(GameRunner.get(() -> game.gameController.savesManager.getItem(SavesManager.AUTOSAVE_KEY)));

        // two new slots: one left without a name gets the date, one named
        GameRunner.tap(button(Scenes.skirmishPauseMenu, "save"));
        waitUntilShown(Scenes.saveToSlot);
        // Typing an empty name gives the slot a date-and-time name instead.
        tapRow(Scenes.saveToSlot, "New slot");
        GameRunner.typeOnKeyboard("");
        waitUntilShown(Scenes.skirmishPauseMenu);
        GameRunner.tap(button(Scenes.skirmishPauseMenu, "save"));
        waitUntilShown(Scenes.saveToSlot);
        tapRow(Scenes.saveToSlot, "New slot");
        GameRunner.typeOnKeyboard("beta");
        waitUntilShown(Scenes.skirmishPauseMenu);
        GameRunner.tap(button(Scenes.skirmishPauseMenu, "save"));
        waitUntilShown(Scenes.saveToSlot);
        // Rows come back in scene order: the New slot entry, the named slot, the dated slot, and
        // the autosave last.
        ArrayList<String> rows = GameRunner.get(() -> rows(Scenes.saveToSlot));
        assertEquals(4, rows.size());
        assertEquals("New slot", rows.get(0));
        assertEquals("beta", rows.get(1));
        // The pattern is two digits, a dot, two digits, a dot, four digits, a space, then hours
        // and minutes, such as 03.07.2024 14:05.
        assertTrue(rows.get(2).matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
        assertEquals("Autosave", rows.get(3));

        // the dated slot is deleted after its confirmation
        tapRow(Scenes.saveToSlot, rows.get(2));
        waitUntilShown(Scenes.slotContextMenu);
        GameRunner.tap(button(Scenes.slotContextMenu, "delete"));
        waitUntilShown(Scenes.confirmSlotDeletion);
        GameRunner.tap(button(Scenes.confirmSlotDeletion, "yes"));
        GameRunner.frames(30);
        assertEquals(3, (int) GameRunner.get(() -> rows(Scenes.saveToSlot).size()));
        // A manager built anew sees two items, the named slot and the autosave, so the deletion
        // reached what a new manager loads, not only the scene's rows.
        assertEquals(2, (int) GameRunner.get(() -> new SavesManager(game.gameController).items.size()));

        // the main menu resumes the newest save
        String savedCode = GameRunner.get(() -> game.gameController.savesManager.getLastItem(SaveType.normal).levelCode);
        GameRunner.press(Input.Keys.ESCAPE);
        waitUntilShown(Scenes.skirmishPauseMenu);
        GameRunner.tap(button(Scenes.skirmishPauseMenu, "main_menu"));
        waitUntilShown(Scenes.mainMenu);
        // The old layer is kept so the wait below can tell when resume has loaded a new one.
        ObjectsLayer old = GameRunner.get(() -> game.gameController.objectsLayer);
        GameRunner.tap(button(Scenes.mainMenu, "resume"));
        GameRunner.waitFor(() -> game.gameController.objectsLayer != old && !game.loadingManager.working, 300);
        // Takes the text between "#buildings:" and the next "#" in the saved code, then splits it
        // on commas.
        String buildings = savedCode.split("#buildings:")[1].split("#")[0];
        // Compared as sets, so building order does not matter: "a,b" and "b,a" count as equal, and
        // a repeated entry counts once.
        assertEquals(new HashSet<>(Arrays.asList(buildings.split(","))),
                new HashSet<>(Arrays.asList(GameRunner.get(() -> game.gameController.objectsLayer.buildingsManager.encode()).split(","))));
        waitUntilShown(Scenes.mechanicsOverlay);
    }
}
