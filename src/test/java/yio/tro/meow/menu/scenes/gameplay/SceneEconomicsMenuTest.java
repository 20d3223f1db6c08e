package yio.tro.meow.menu.scenes.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.SettingsManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.SpeedManager;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListPage;
import yio.tro.meow.menu.elements.gameplay.economics.EciButton;
import yio.tro.meow.menu.elements.gameplay.economics.EconomicsMenuElement;
import yio.tro.meow.menu.elements.gameplay.economics.EmCompanyItem;
import yio.tro.meow.menu.elements.gameplay.economics.PageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RectangleYio;

public class SceneEconomicsMenuTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void thePlayerLeafsThroughThePagesAndTradesShares() {
        GameRunner.run(() -> SettingsManager.getInstance().pauseInEconomicsMenu = false);
        GameRunner.startSandbox();
        GameRunner.run(() -> speed().setCurrentSpeed(3));
        GameRunner.tap(Scenes.mechanicsOverlay.economicsMenuButton);
        GameRunner.frames(30);
        assertTrue(GameRunner.get(() -> Scenes.economicsMenu.isCurrentlyVisible()));
        assertEquals(PageType.contracts, GameRunner.get(() -> element().getCurrentPage().getType()));
        // the simulation is slowed down to normal speed while the menu is open
        assertEquals(1, (int) GameRunner.get(() -> speed().currentSpeed));

        PageType[] types = {PageType.laws, PageType.statistics, PageType.stock};
        int[] tabs = {1, 3, 2};
        for (int i = 0; i < tabs.length; i++) {
            int tab = tabs[i];
            GameRunner.tap(GameRunner.get(() -> element().tabsArea.icons.get(tab).touchArea));
            GameRunner.frames(40);
            assertEquals(types[i], GameRunner.get(() -> element().getCurrentPage().getType()));
        }

        // selling shares that the player doesn't hold does nothing
        int money = GameRunner.get(() -> layer().factionsManager.getHumanCityData().money);
        GameRunner.tap(visibleButton("sell", false));
        GameRunner.frames(10);
        assertFalse(GameRunner.get(() -> Scenes.stockReport.isCurrentlyVisible()));
        assertEquals(money, (int) GameRunner.get(() -> layer().factionsManager.getHumanCityData().money));

        GameRunner.tap(visibleButton("buy", false));
        GameRunner.frames(10);
        GameRunner.tap(visibleButton("buy", false));
        GameRunner.frames(10);
        int afterPurchase = GameRunner.get(() -> layer().factionsManager.getHumanCityData().money);
        assertTrue(afterPurchase < money);
        GameRunner.tap(visibleButton("sell", true));
        GameRunner.frames(20);
        assertTrue(GameRunner.get(() -> Scenes.stockReport.isCurrentlyVisible()));
        assertTrue(GameRunner.get(() -> layer().factionsManager.getHumanCityData().money) > afterPurchase);
        for (int i = 0; i < 4; i++) {
            int company = i;
            assertEquals(0, (int) GameRunner.get(() -> layer().companiesManager.companies[company].getHumanActionsQuantity()));
        }

        // a tap beside the report closes it, a tap beside the menu closes the menu and the speed comes back
        RectangleYio beside = new RectangleYio(10, GameRunner.get(() -> Scenes.economicsMenu.menuControllerYio.yioGdxGame.h) - 200, 1, 1);
        GameRunner.tap(beside);
        GameRunner.frames(20);
        assertFalse(GameRunner.get(() -> Scenes.stockReport.isCurrentlyVisible()));
        GameRunner.tap(beside);
        GameRunner.frames(30);
        assertFalse(GameRunner.get(() -> Scenes.economicsMenu.isCurrentlyVisible()));
        assertEquals(3, (int) GameRunner.get(() -> speed().currentSpeed));

        // the stock page built for this match stays behind when the next match starts: price
        // updates of the new companies must not reach it
        GameRunner.startSandbox();
        GameRunner.run(() -> speed().setCurrentSpeed(15));
        GameRunner.frames(150);
        assertFalse(GameRunner.get(() -> Scenes.exceptionReport.isCurrentlyVisible()));
        GameRunner.run(() -> speed().setCurrentSpeed(1));
    }


    private static EconomicsMenuElement element() {
        return Scenes.economicsMenu.economicsMenuElement;
    }


    private static SpeedManager speed() {
        return Scenes.economicsMenu.menuControllerYio.yioGdxGame.gameController.speedManager;
    }


    private static ObjectsLayer layer() {
        return Scenes.economicsMenu.getObjectsLayer();
    }


    /**
     * The given button of a company row that lies inside the page area, e.g. below the tab strip's
     * edge; with held set, only of a company whose shares the player holds.
     */
    private static RectangleYio visibleButton(String type, boolean held) {
        for (int attempt = 0; attempt < 6; attempt++) {
            RectangleYio result = GameRunner.get(() -> {
                AbstractEmListPage page = (AbstractEmListPage) element().getCurrentPage();
                RectangleYio area = element().pageArea;
                for (AbstractEmListItem item : page.emListView.items) {
                    if (!(item instanceof EmCompanyItem)) continue;
                    if (held && ((EmCompanyItem) item).company.getHumanActionsQuantity() == 0) continue;
                    for (EciButton button : ((EmCompanyItem) item).buttons) {
                        RectangleYio r = button.incBounds;
                        if (!button.type.name().equals(type)) continue;
                        if (r.y > area.y && r.y + r.height < area.y + area.height) return new RectangleYio(r.x, r.y, r.width, r.height);
                    }
                }
                return null;
            });
            if (result != null) return result;
            // the mouse wheel scrolls the list down by a step
            GameRunner.run(() -> {
                Scenes.economicsMenu.menuControllerYio.yioGdxGame.mouseMoved(200, 500);
                Scenes.economicsMenu.menuControllerYio.yioGdxGame.scrolled(0, 1);
            });
            GameRunner.frames(30);
        }
        throw new AssertionError("no " + type + " button in view");
    }
}
