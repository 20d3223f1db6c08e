/*
 * Exports a running skirmish as a level code, imports it again through IwLaunch or the clipboard
 * import key, and compares the two codes section by section. sections splits a code on '#' into
 * name:value pairs. assertSameMatch compares sections whose order or content may change on loading
 * more loosely. waitForNewMatchAndExport detects the new match by a changed objects layer, so the
 * old layer must be read before the import starts.
 */
package yio.tro.meow.game.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import yio.tro.meow.GameRunner;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.scenes.Scenes;

public class ExportManagerTest {

    /**
     * Set once by GameRunner.start before any test and used by all the static helpers.
     */
    static YioGdxGame game;


    @BeforeClass
    public static void startGame() {
        game = GameRunner.start();
    }


    /**
     * Reads the current controller's objects layer and camera, so it runs on the game thread;
     * callers wrap it in get or a waitFor check.
     */
    static String export() {
        ExportParameters parameters = new ExportParameters();
        parameters.setObjectsLayer(game.gameController.objectsLayer);
        parameters.setCameraController(game.gameController.cameraController);
        return new ExportManager().apply(parameters);
    }


    /**
     * A fixed seed, small size, easy difficulty, three factions and AI-only play keep the match
     * the same from run to run. Speed 15 for 200 frames gives the AI time to build, which
     * exportedMatchComesBackTheSame relies on when it expects more than 3 buildings.
     */
    static String startMatchAndExport() {
        GameRunner.run(() -> {
            LoadingParameters parameters = new LoadingParameters();
            parameters.setSeed(12345);
            parameters.setLevelSize(LevelSize.small);
            parameters.setDifficulty(Difficulty.easy);
            parameters.setFactionsQuantity(3);
            parameters.setAiOnly(true);
            game.loadingManager.startInstantly(LoadingType.skirmish, parameters);
            game.gameController.speedManager.setCurrentSpeed(15);
        });
        GameRunner.frames(200);
        return GameRunner.get(() -> export());
    }


    /**
     * Lets frames pass until a new match is loaded and exports it in the same frame.
     */
    static String waitForNewMatchAndExport(ObjectsLayer old, int maxFrames) {
        // A one-element array, because the lambda cannot assign a local variable.
        String[] code = new String[1];
        GameRunner.waitFor(() -> {
            GameController gameController = game.gameController;
            // The check fails while the layer is still the old one or while loading is running.
            // Exporting inside the same check leaves the new match no frame to run before the
            // export.
            if (gameController.objectsLayer == old || game.loadingManager.working) return false;
            code[0] = export();
            return true;
        }, maxFrames);
        return code[0];
    }


    /**
     * Example: "meow_code#launch_data:small easy skirmish 3 true#camera:..." yields the keys
     * launch_data and camera. The piece "meow_code" has no colon and is skipped. The split is at
     * the first colon, so values may contain colons. If a name repeats, the later value wins.
     */
    static HashMap<String, String> sections(String code) {
        HashMap<String, String> map = new HashMap<>();
        for (String part : code.split("#")) {
            int colon = part.indexOf(':');
            if (colon < 0) continue;
            map.put(part.substring(0, colon), part.substring(colon + 1));
        }
        return map;
    }


    /**
     * The separator is a regex for String.split. Duplicate entries collapse into one, and trailing
     * empty pieces are dropped.
     */
    static HashSet<String> entries(String section, String separator) {
        return new HashSet<>(Arrays.asList(section.split(separator)));
    }


    static void assertSameMatch(String expected, String actual) {
        HashMap<String, String> a = sections(expected);
        HashMap<String, String> b = sections(actual);
        // Both codes must have exactly the same section names before the values are compared.
        assertEquals(a.keySet(), b.keySet());
        for (String name : a.keySet()) {
            switch (name) {
                case "buildings":
                case "inventories":
                case "buffers":
                    // the same entries, the list's order may differ
                    assertEquals(name, entries(a.get(name), ","), entries(b.get(name), ","));
                    break;
                case "roads":
                    // an import finishes the roads that were being built, so compare ids and positions
                    HashSet<String> nodes = new HashSet<>();
                    // The value is split on '!'. Part 1 is a comma list of nodes, and only
                    // space-separated fields 0, 1, 2, 6 and 7 of each node are kept. The loaded
                    // set may hold more nodes than the original, but must contain all of them.
                    for (String node : a.get(name).split("!")[1].split(",")) {
                        String[] v = node.split(" ");
                        nodes.add(v[0] + " " + v[1] + " " + v[2] + " " + v[6] + " " + v[7]);
                    }
                    HashSet<String> loadedNodes = new HashSet<>();
                    for (String node : b.get(name).split("!")[1].split(",")) {
                        String[] v = node.split(" ");
                        loadedNodes.add(v[0] + " " + v[1] + " " + v[2] + " " + v[6] + " " + v[7]);
                    }
                    assertTrue(loadedNodes.containsAll(nodes));
                    // Every entry in part 2 of the original roads must also appear in the loaded
                    // one; extra entries are allowed.
                    assertTrue(entries(b.get(name).split("!")[2], ",").containsAll(entries(a.get(name).split("!")[2], ",")));
                    break;
                case "contracts":
                    // the loading fills the board's empty slots with new offers
                    String[] slots = a.get(name).split(",");
                    String[] loadedSlots = b.get(name).split(",");
                    // The board keeps its number of slots. Slots marked "-" in the original are
                    // skipped, and every other slot must match at the same index.
                    assertEquals(slots.length, loadedSlots.length);
                    for (int i = 0; i < slots.length; i++) {
                        if (!slots[i].equals("-")) assertEquals(name, slots[i], loadedSlots[i]);
                    }
                    break;
                default:
                    assertEquals(name, a.get(name), b.get(name));
            }
        }
    }


    @Test
    public void exportedMatchComesBackTheSame() {
        String code = startMatchAndExport();
        // The launch data must echo the parameters of startMatchAndExport: small, easy, skirmish,
        // 3 factions, AI only.
        assertTrue(code.startsWith("meow_code#launch_data:small easy skirmish 3 true#camera:"));
        int buildings = GameRunner.get(() -> game.gameController.objectsLayer.buildingsManager.buildings.size());
        assertTrue(buildings > 3);

        ObjectsLayer old = GameRunner.get(() -> game.gameController.objectsLayer);
        GameRunner.run(() -> new IwLaunch(game.gameController).perform(code));
        // The import starts by showing the loading scene straight away.
        assertTrue(GameRunner.get(() -> Scenes.loading.isCurrentlyVisible()));
        String loaded = waitForNewMatchAndExport(old, 300);

        assertSameMatch(code, loaded);
        assertSame(Difficulty.easy, GameRunner.get(() -> game.gameController.objectsLayer.getDifficulty()));
        assertEquals(buildings, (int) GameRunner.get(() -> game.gameController.objectsLayer.buildingsManager.buildings.size()));
        // After the reload, the match overlay must be showing.
        assertTrue(GameRunner.get(() -> Scenes.mechanicsOverlay.isCurrentlyVisible()));
    }


    @Test
    public void levelCodeIsImportedFromTheClipboard() {
        String code = startMatchAndExport();
        // to the main menu the player's way: the pause menu's last button
        GameRunner.press(Input.Keys.ESCAPE);
        GameRunner.frames(30);
        // The second ESCAPE presses the pause menu's last button, which leads to the main menu.
        GameRunner.press(Input.Keys.ESCAPE);
        GameRunner.frames(30);
        assertTrue(GameRunner.get(() -> Scenes.mainMenu.isCurrentlyVisible()));

        // something that is not a level code is refused
        GameRunner.run(() -> Gdx.app.getClipboard().setContents("hello"));
        ObjectsLayer old = GameRunner.get(() -> game.gameController.objectsLayer);
        GameRunner.press(Input.Keys.I);
        assertTrue(GameRunner.get(() -> Scenes.toast.isCurrentlyVisible()));
        GameRunner.frames(60);
        assertTrue(GameRunner.get(() -> Scenes.mainMenu.isCurrentlyVisible()));
        assertSame(old, GameRunner.get(() -> game.gameController.objectsLayer));

        GameRunner.run(() -> Gdx.app.getClipboard().setContents(code));
        GameRunner.press(Input.Keys.I);
        // A valid code first opens the launch buffer scene, and the match then loads within 400
        // frames.
        assertTrue(GameRunner.get(() -> Scenes.launchBuffer.isCurrentlyVisible()));
        String loaded = waitForNewMatchAndExport(old, 400);
        assertNotSame(old, GameRunner.get(() -> game.gameController.objectsLayer));
        assertSameMatch(code, loaded);
        assertFalse(GameRunner.get(() -> Scenes.mainMenu.isCurrentlyVisible()));
    }
}
