/*
 * Drives the running game through GameRunner to check the language screen. It clears the stored
 * language preference, opens settings, taps the Language button and reads the list rows. It then
 * taps the only row and checks the saved preference, the LanguagesManager state and that the fonts
 * and the main menu were replaced. findRows and findButton walk a scene's elements and are called
 * inside GameRunner.get, so they read the interface from the game's side.
 */
package yio.tro.meow.menu.scenes.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.GameRunner;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.scenes.SceneMainMenu;
import yio.tro.meow.menu.scenes.Scenes;

public class SceneLanguagesTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void theShippedLanguageIsListedAndChoosingItReloadsTextsAndFonts() {
        // Clearing the preference first means the value checked after the tap comes only from that
        // tap, not from an earlier run.
        GameRunner.run(() -> Gdx.app.getPreferences("yio.tro.meow.language").clear());
        GameRunner.run(() -> Scenes.settings.create());
        GameRunner.waitFor(() -> Scenes.settings.isCurrentlyVisible(), 30);
        GameRunner.frames(10);
        GameRunner.tap(GameRunner.get(() -> findButton("Language")));
        GameRunner.waitFor(() -> Scenes.languages.isCurrentlyVisible(), 30);
        GameRunner.frames(10);

        // Exactly one row is expected, so a second bundled language would make the size check
        // fail.
        ArrayList<ScrollListItem> rows = GameRunner.get(SceneLanguagesTest::findRows);
        assertEquals(1, rows.size());
        assertEquals("English", rows.get(0).title.string);
        assertEquals("en_UK", rows.get(0).key);

        // The font and main menu are held from before the tap so assertNotSame can tell whether
        // they were rebuilt rather than reused.
        BitmapFont font = Fonts.buttonFont;
        SceneMainMenu mainMenu = Scenes.mainMenu;
        GameRunner.tap(rows.get(0).viewPosition);
        GameRunner.waitFor(() -> Scenes.mainMenu.isCurrentlyVisible(), 30);
        assertEquals("en_UK", GameRunner.get(() -> Gdx.app.getPreferences("yio.tro.meow.language").getString("language")));
        assertEquals("en_UK", LanguagesManager.getInstance().getLanguage());
        assertEquals("Settings", LanguagesManager.getInstance().getString("settings"));
        // fonts and the whole menu are built anew
        assertNotSame(font, Fonts.buttonFont);
        assertNotSame(mainMenu, Scenes.mainMenu);
        assertTrue(GameRunner.get(() -> Scenes.mainMenu.playButton.isVisible()));
    }


    /**
     * Collects every ScrollListItem from every CustomizableListYio on the languages scene, in
     * element order and then item order; when no list or no rows exist the result is empty and the
     * test fails on its size check.
     */
    private static ArrayList<ScrollListItem> findRows() {
        ArrayList<ScrollListItem> rows = new ArrayList<>();
        for (InterfaceElement element : Scenes.languages.getLocalElementsList()) {
            if (!(element instanceof CustomizableListYio)) continue;
            for (AbstractCustomListItem item : ((CustomizableListYio) element).items) {
                if (item instanceof ScrollListItem) rows.add((ScrollListItem) item);
            }
        }
        return rows;
    }


    /**
     * Returns the first settings button whose first text line equals text exactly. Buttons without
     * text containers are skipped so get(0) cannot fail on them, and when nothing matches an
     * AssertionError names the text.
     */
    private static ButtonYio findButton(String text) {
        for (InterfaceElement element : Scenes.settings.getLocalElementsList()) {
            if (!(element instanceof ButtonYio)) continue;
            ButtonYio button = (ButtonYio) element;
            if (button.textContainers.size() == 0) continue;
            if (button.textContainers.get(0).textList.get(0).string.equals(text)) return button;
        }
        throw new AssertionError("no button " + text);
    }
}
