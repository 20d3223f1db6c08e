/*
 * Checks the newspaper in a sandbox match. Eight news items are queued and the next edition is
 * forced out. The test checks that the edition keeps seven of them, including the strikes article,
 * and then opens it through the newspaper button. It orders the praise service, checks the charge
 * and that a repeat order is refused, then orders an advert, which first asks for a mineral. The
 * helpers tap a service button in the newspaper's blocks, tap the confirm scene's button and find
 * visible elements by class.
 */
package yio.tro.meow.menu.scenes.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.news.NewsType;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.gameplay.ChooseMineralTypeElement;
import yio.tro.meow.menu.elements.gameplay.CmtIcon;
import yio.tro.meow.menu.elements.gameplay.NewspaperButton;
import yio.tro.meow.menu.elements.gameplay.newspaper.ArticleType;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbType;
import yio.tro.meow.menu.elements.gameplay.newspaper.NewsBlock;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RectangleYio;

public class SceneNewspaperTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void thePlayerReadsTheNewspaperAndOrdersServices() {
        GameRunner.startSandbox();
        // Eight news items go in against an edition size of seven, so one must be left out; a
        // countdown of 1 makes the edition appear at the next update.
        GameRunner.run(() -> {
            // of more than seven news, the edition keeps the weightiest
            for (NewsType type : new NewsType[]{NewsType.population_milestone_100k, NewsType.population_milestone_500k,
                    NewsType.population_milestone_1m, NewsType.contract_failed, NewsType.holiday,
                    NewsType.law_repealed, NewsType.labor_unions, NewsType.strikes_started}) {
                layer().newsManager.add(type);
            }
            layer().newsManager.nextEditionCountDown = 1;
        });
        // editionNumber rises above zero once the forced edition is out; the wait is bounded at
        // 300.
        GameRunner.waitFor(() -> layer().newsManager.editionNumber > 0, 300);
        assertTrue(GameRunner.get(() -> layer().newsManager.currentEdition.contains(ArticleType.strikes_started)));
        // paused, so that the city's running costs don't move the money
        GameRunner.run(() -> Scenes.newspaper.menuControllerYio.yioGdxGame.gameController.speedManager.setCurrentSpeed(0));
        GameRunner.tap(GameRunner.get(() -> find(NewspaperButton.class)));
        GameRunner.frames(120);
        assertTrue(GameRunner.get(() -> Scenes.newspaper.isCurrentlyVisible()));
        // Seven of the eight queued news items made it into the edition.
        assertEquals(7, (int) GameRunner.get(() -> layer().newsManager.currentEdition.size()));

        int money = GameRunner.get(() -> layer().factionsManager.getHumanCityData().money);
        tapService(NbType.praise);
        assertTrue(GameRunner.get(() -> Scenes.confirmNewspaperService.isCurrentlyVisible()));
        tapConfirm();
        assertFalse(GameRunner.get(() -> Scenes.confirmNewspaperService.isCurrentlyVisible()));
        assertTrue(GameRunner.get(() -> layer().newsManager.isRequested(NbType.praise)));
        // The expected charge is read from the price manager, and the money must have dropped by
        // exactly that amount.
        int price = GameRunner.get(() -> layer().priceManager.getNewspaperServicePrice(NbType.praise));
        assertEquals(money - price, (int) GameRunner.get(() -> layer().factionsManager.getHumanCityData().money));

        // ordering it again is refused with a toast and costs nothing
        tapService(NbType.praise);
        assertTrue(GameRunner.get(() -> Scenes.toast.isCurrentlyVisible()));
        assertFalse(GameRunner.get(() -> Scenes.confirmNewspaperService.isCurrentlyVisible()));
        assertEquals(money - price, (int) GameRunner.get(() -> layer().factionsManager.getHumanCityData().money));

        // an advert asks for the mineral first
        GameRunner.frames(60);
        tapService(NbType.ad);
        assertTrue(GameRunner.get(() -> Scenes.chooseMineralType.isCurrentlyVisible()));
        ChooseMineralTypeElement choice = GameRunner.get(() -> find(ChooseMineralTypeElement.class));
        // The third icon is chosen, whichever mineral it stands for; the checks compare against
        // icon.mineralType, not a fixed mineral.
        CmtIcon icon = GameRunner.get(() -> choice.icons.get(2));
        // A zero-size rectangle at the icon's center, so the tap lands on one point inside it.
        GameRunner.tap(new RectangleYio(icon.position.center.x, icon.position.center.y, 0, 0));
        GameRunner.frames(30);
        assertEquals(icon.mineralType, GameRunner.get(() -> Scenes.confirmNewspaperService.npService.mineralType));
        tapConfirm();
        assertTrue(GameRunner.get(() -> layer().newsManager.isRequested(NbType.ad)));
        // Index 1 is the advert's entry, the second service ordered after praise.
        MineralType ordered = GameRunner.get(() -> layer().newsManager.services.get(1).mineralType);
        assertEquals(icon.mineralType, ordered);
    }


    private static ObjectsLayer layer() {
        return Scenes.newspaper.getObjectsLayer();
    }


    /**
     * Taps the touch area of the first active block button of the given type, or throws if none is
     * shown, then waits 30 frames for the reaction.
     */
    private static void tapService(NbType type) {
        GameRunner.tap(GameRunner.get(() -> {
            for (NewsBlock block : Scenes.newspaper.newspaperElement.blocks) {
                if (block.button.active && block.button.type == type) return block.button.touchArea;
            }
            throw new AssertionError("no " + type + " button in the newspaper");
        }));
        GameRunner.frames(30);
    }


    /**
     * Picks the first visible ButtonYio owned by the confirm scene whose toString lacks "close",
     * which leaves out the close button; it returns null if there is none.
     */
    private static void tapConfirm() {
        GameRunner.tap(GameRunner.get(() -> {
            for (InterfaceElement element : Scenes.newspaper.menuControllerYio.visibleElements) {
                if (element.sceneOwner != Scenes.confirmNewspaperService) continue;
                if (element instanceof ButtonYio && !element.toString().contains("close")) return element;
            }
            return null;
        }));
        GameRunner.frames(30);
    }


    /**
     * Returns the first visible element of the given class in the newspaper's menu controller, or
     * null.
     */
    private static <T> T find(Class<T> type) {
        for (InterfaceElement element : Scenes.newspaper.menuControllerYio.visibleElements) {
            if (type.isInstance(element)) return type.cast(element);
        }
        return null;
    }
}
