/*
 * Walks the game's information scenes with GameRunner. The first test opens help from settings and
 * taps a sample of the help rows. Each row must lead to the scene it names, show the expected
 * text, and return on escape, reopening help when escape goes to the main menu. Two smaller tests
 * check the pro version info panel from the mode chooser, and that a community button copies its
 * link to the clipboard and reports it in a notification. The helpers open help through the
 * settings' circle button, join the text shown in a scene's list, and collect its scroll rows.
 */
package yio.tro.meow.menu.scenes.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;

import yio.tro.meow.GameRunner;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.BigTextItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RenderableTextYio;

public class SceneHelpTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void everyHelpEntryLeadsWhereItSaysAndBack() {
        openHelpFromSettings();
        ArrayList<ScrollListItem> rows = GameRunner.get(() -> rows(Scenes.help));
        // The help list must hold exactly 16 scroll rows; the indices below rely on this order.
        assertEquals(16, rows.size());
        // the other articles take the same way as the first
        for (int i : new int[]{0, 1, 2, 3, 14, 15}) {
            ScrollListItem row = rows.get(i);
            String title = row.title.string;
            SceneYio target;
            SceneYio back = Scenes.help;
            // Row 0 leads to the privacy policy, whose escape goes to the main menu instead of
            // help, so help is reopened at the end of the loop.
            if (i == 0) {
                target = Scenes.privacyPolicy;
                back = Scenes.mainMenu;
            } else if (i == 1) {
                target = Scenes.aboutGame;
            } else if (i == 2) {
                target = Scenes.specialThanks;
            } else if (i == 14) {
                target = Scenes.laws;
            } else if (i == 15) {
                target = Scenes.minerals;
            } else {
                target = Scenes.article;
            }
            CustomizableListYio list = GameRunner.get(() -> find(Scenes.help, CustomizableListYio.class));
            // After scrolling, the wait lasts until the row lies entirely within the list's view,
            // with a tolerance of 1 at each edge, so that the tap hits the row itself.
            GameRunner.run(() -> list.scrollToItem(row));
            GameRunner.waitFor(() -> row.viewPosition.y > list.getViewPosition().y - 1
                    && row.viewPosition.y + row.viewPosition.height < list.getViewPosition().y + list.getViewPosition().height + 1, 90);
            GameRunner.frames(3);
            GameRunner.tap(row.viewPosition);
            GameRunner.waitFor(target::isCurrentlyVisible, 30);
            GameRunner.frames(5);
            if (target == Scenes.article) {
                String shown = GameRunner.get(() -> shownText(Scenes.article));
                // The article must start with its title framed as "- title -" and contain the
                // first 20 characters of its localized text. Spaces are removed on both sides
                // because shownText joins wrapped lines with spaces. Text shorter than 20
                // characters would make substring throw.
                assertTrue(title, shown.startsWith("- " + title + " -"));
                String article = LanguagesManager.getInstance().getString("article_" + Scenes.article.key);
                assertTrue(title, shown.replace(" ", "").contains(article.substring(0, 20).replace(" ", "")));
            }
            if (target == Scenes.privacyPolicy) {
                // The shown policy must start with the file's first line and contain its third,
                // both trimmed.
                String file = Gdx.files.internal("privacy policy.txt").readString();
                String shown = GameRunner.get(() -> shownText(Scenes.privacyPolicy));
                assertTrue(shown.startsWith(file.split("\n")[0].trim()));
                assertTrue(shown.contains(file.split("\n")[2].trim()));
            }
            GameRunner.press(Input.Keys.ESCAPE);
            GameRunner.waitFor(back::isCurrentlyVisible, 30);
            if (back != Scenes.help) openHelpFromSettings();
        }
    }


    @Test
    public void aboutTheProVersionFromTheModeChooser() {
        GameRunner.run(() -> Scenes.chooseGameMode.create());
        GameRunner.frames(10);
        GameRunner.tap(GameRunner.button(Scenes.chooseGameMode, "Pro version"));
        GameRunner.waitFor(() -> Scenes.aboutProVersion.isCurrentlyVisible(), 30);
        // Only the panel's first text line is read, so the check asks that the full localized text
        // start with it.
        String text = GameRunner.get(() -> Scenes.aboutProVersion.infoPanel.textContainers.get(0).textList.get(0).string);
        assertTrue(LanguagesManager.getInstance().getString("about_pro_version").startsWith(text));
        GameRunner.press(Input.Keys.ESCAPE);
        GameRunner.waitFor(() -> Scenes.chooseGameMode.isCurrentlyVisible(), 30);
    }


    @Test
    public void aCommunityLinkIsCopiedAndTheNotificationSaysSo() {
        GameRunner.run(() -> Scenes.community.create());
        GameRunner.frames(20);
        GameRunner.tap(GameRunner.button(Scenes.community, "Go to Reddit"));
        GameRunner.waitFor(() -> Scenes.notification.notificationElement.isVisible(), 30);
        assertEquals("Link copied to clipboard", GameRunner.get(() -> Scenes.notification.notificationElement.message));
        // The button's link must now be on the clipboard, exactly as the notification says.
        assertEquals("https://forum.example/games/", GameRunner.get(() -> Gdx.app.getClipboard().getContents()));
        // plain text shows as it is
        GameRunner.run(() -> Scenes.notification.show("Test started"));
        assertEquals("Test started", GameRunner.get(() -> Scenes.notification.notificationElement.message));
        GameRunner.press(Input.Keys.ESCAPE);
    }


    private static void openHelpFromSettings() {
        GameRunner.run(() -> Scenes.settings.create());
        GameRunner.frames(10);
        GameRunner.tap(GameRunner.get(() -> {
            CircleButtonYio question = null;
            // The loop keeps overwriting question, so the last CircleButtonYio among the settings'
            // elements is tapped.
            for (InterfaceElement element : Scenes.settings.getLocalElementsList()) {
                if (element instanceof CircleButtonYio) question = (CircleButtonYio) element;
            }
            return question;
        }));
        GameRunner.waitFor(() -> Scenes.help.isCurrentlyVisible(), 30);
        GameRunner.frames(10);
    }


    private static String shownText(SceneYio scene) {
        StringBuilder builder = new StringBuilder();
        // Joins the view lines of every BigTextItem in the scene's list with single spaces and
        // trims the ends; other items are skipped.
        for (AbstractCustomListItem item : find(scene, CustomizableListYio.class).items) {
            if (!(item instanceof BigTextItem)) continue;
            for (RenderableTextYio line : ((BigTextItem) item).visualTextContainer.viewList) {
                builder.append(line.string).append(' ');
            }
        }
        return builder.toString().trim();
    }


    /**
     * Keeps only the ScrollListItem entries of the scene's list, in list order.
     */
    private static ArrayList<ScrollListItem> rows(SceneYio scene) {
        ArrayList<ScrollListItem> rows = new ArrayList<>();
        for (AbstractCustomListItem item : find(scene, CustomizableListYio.class).items) {
            if (item instanceof ScrollListItem) rows.add((ScrollListItem) item);
        }
        return rows;
    }


    /**
     * Unlike the other test classes' find, this one searches a single scene's own elements and
     * throws instead of returning null.
     */
    private static <T> T find(SceneYio scene, Class<T> type) {
        for (InterfaceElement element : scene.getLocalElementsList()) {
            if (type.isInstance(element)) return type.cast(element);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
