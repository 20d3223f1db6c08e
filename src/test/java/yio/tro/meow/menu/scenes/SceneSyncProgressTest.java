/*
 * Checks the progress sync screen, which shows a symbol code for the current campaign progress and
 * accepts a code typed on a dial. Progress is reset first, so the shown code must equal
 * CampaignTransferWorker.encrypt(0). Codes are compared as PceType arrays in icon order. Symbols
 * are entered by tapping their icons and confirmed with the Apply button. A partial code must
 * leave progress unchanged, and the full code for level 7 must complete levels 0 to 7.
 */
package yio.tro.meow.menu.scenes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.general.campaign.CampaignTransferWorker;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.progress_sync.EceIcon;
import yio.tro.meow.menu.elements.progress_sync.EnterCodeElement;
import yio.tro.meow.menu.elements.progress_sync.PceIcon;
import yio.tro.meow.menu.elements.progress_sync.PceType;
import yio.tro.meow.menu.elements.progress_sync.ProgressCodeElement;
import yio.tro.meow.stuff.RectangleYio;

public class SceneSyncProgressTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    /**
     * On the game's thread.
     */
    static <T> T find(Class<T> type) {
        for (InterfaceElement element : Scenes.syncProgress.getLocalElementsList()) {
            if (type.isInstance(element)) return type.cast(element);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }


    /**
     * Wraps find in GameRunner.get, so the test thread can call it.
     */
    static <T> T element(Class<T> type) {
        return GameRunner.get(() -> find(type));
    }


    /**
     * Copies the icon types in order into an array for assertArrayEquals.
     */
    static PceType[] shownCode() {
        return GameRunner.get(() -> {
            ArrayList<PceIcon> icons = find(ProgressCodeElement.class).icons;
            PceType[] types = new PceType[icons.size()];
            for (int i = 0; i < types.length; i++) types[i] = icons.get(i).type;
            return types;
        });
    }


    /**
     * Taps the symbol on the dial, where it is drawn.
     */
    static void tapSymbol(EnterCodeElement element, PceType type) {
        // Builds a square of side r centered on the icon. Its half-diagonal is about 0.71 r, so
        // the whole square stays inside the drawn circle of radius r.
        RectangleYio position = GameRunner.get(() -> {
            for (EceIcon icon : element.icons) {
                if (icon.type != type) continue;
                float r = icon.viewPosition.radius;
                return new RectangleYio(icon.viewPosition.center.x - r / 2, icon.viewPosition.center.y - r / 2, r, r);
            }
            throw new AssertionError("no symbol " + type);
        });
        GameRunner.tap(position);
        GameRunner.frames(5);
    }


    static void tapApply() {
        // Finds Apply by the first text line of its first container, then gives 20 frames for the
        // screen to react.
        GameRunner.tap(GameRunner.get(() -> {
            for (InterfaceElement element : Scenes.syncProgress.getLocalElementsList()) {
                if (element instanceof ButtonYio && ((ButtonYio) element).textContainers.size() > 0
                        && "Apply".equals(((ButtonYio) element).textContainers.get(0).textList.get(0).string)) return (ButtonYio) element;
            }
            throw new AssertionError("no apply button");
        }));
        GameRunner.frames(20);
    }


    @Test
    public void syncScreenShowsTheCodeAndTakesOneTypedIn() {
        GameRunner.run(() -> CampaignManager.getInstance().resetProgress());
        GameRunner.run(() -> Scenes.syncProgress.create());
        GameRunner.frames(40);
        CampaignTransferWorker worker = CampaignTransferWorker.getInstance();
        assertArrayEquals(worker.encrypt(0), shownCode());

        // a code of only three symbols is refused and changes nothing
        EnterCodeElement enterCodeElement = element(EnterCodeElement.class);
        // The five symbols of level 7's code; only the first three are entered before Apply.
        PceType[] code = worker.encrypt(7);
        for (int i = 0; i < 3; i++) tapSymbol(enterCodeElement, code[i]);
        tapApply();
        assertTrue(GameRunner.get(() -> Scenes.syncProgress.isCurrentlyVisible()));
        assertFalse(GameRunner.get(() -> CampaignManager.getInstance().isLevelCompleted(1)));

        // the whole code of another device's level 7 completes the levels up to it
        for (int i = 3; i < 5; i++) tapSymbol(enterCodeElement, code[i]);
        // After all five taps, the entered code equals the whole encrypt(7) array.
        assertArrayEquals(code, GameRunner.get(enterCodeElement::getCode));
        tapApply();
        assertTrue(GameRunner.get(() -> Scenes.campaign.isCurrentlyVisible()));
        // Eight completed levels are levels 0 through 7.
        assertEquals(8, (int) GameRunner.get(() -> CampaignManager.getInstance().completedLevels.size()));
        assertTrue(GameRunner.get(() -> CampaignManager.getInstance().isLevelCompleted(7)));

        // and this device's code now tells level 7
        GameRunner.run(() -> Scenes.syncProgress.create());
        GameRunner.frames(40);
        // After the screen is rebuilt, the shown code is encrypt(7) instead of encrypt(0).
        assertArrayEquals(code, shownCode());
    }
}
