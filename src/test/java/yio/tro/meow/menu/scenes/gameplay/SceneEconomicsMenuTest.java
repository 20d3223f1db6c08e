/*
 * Checks the economics menu with GameRunner in sandbox matches. The first test switches pages
 * through the tab strip, trades shares on the stock page and checks how the menu changes game
 * speed. It then starts a new match to make sure the old stock page takes no price updates. The
 * second test checks the items built when the menu first opens, that the graph lines move only
 * while game time runs, and that selling minerals pays the price the button shows. Shared helpers
 * return the menu element, the speed manager and the objects layer. graphPoints samples the graph
 * lines, and visibleButton scrolls the company list until a wanted button lies fully inside the
 * page area.
 */
package yio.tro.meow.menu.scenes.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;

import yio.tro.meow.GameRunner;
import yio.tro.meow.SettingsManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.SpeedManager;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListPage;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmPage;
import yio.tro.meow.menu.elements.gameplay.economics.EciButton;
import yio.tro.meow.menu.elements.gameplay.economics.EconomicsMenuElement;
import yio.tro.meow.menu.elements.gameplay.economics.EmCompanyItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmProductionGraphItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmSellMineralsButtonItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmStockGraphItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmVotingItem;
import yio.tro.meow.menu.elements.gameplay.economics.EpgGraph;
import yio.tro.meow.menu.elements.gameplay.economics.EpgPoint;
import yio.tro.meow.menu.elements.gameplay.economics.EsgGraph;
import yio.tro.meow.menu.elements.gameplay.economics.EsgPoint;
import yio.tro.meow.menu.elements.gameplay.economics.PageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RectangleYio;

public class SceneEconomicsMenuTest {

    /**
     * Runs once for the class, so both tests share the same running game and its settings.
     */
    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void thePlayerLeafsThroughThePagesAndTradesShares() {
        // With the menu not pausing the game, time keeps running while it is open, so speed
        // changes and graph movement can be seen.
        GameRunner.run(() -> SettingsManager.getInstance().pauseInEconomicsMenu = false);
        GameRunner.startSandbox();
        // Speed 3 is set before the menu opens: the check below expects the menu to drop it to 1,
        // and closing the menu must bring 3 back.
        GameRunner.run(() -> speed().setCurrentSpeed(3));
        GameRunner.tap(Scenes.mechanicsOverlay.economicsMenuButton);
        GameRunner.frames(30);
        assertTrue(GameRunner.get(() -> Scenes.economicsMenu.isCurrentlyVisible()));
        assertEquals(PageType.contracts, GameRunner.get(() -> element().getCurrentPage().getType()));
        // the simulation is slowed down to normal speed while the menu is open
        assertEquals(1, (int) GameRunner.get(() -> speed().currentSpeed));

        // types[i] is the page expected after tapping tab index tabs[i]; the tabs are visited out
        // of order (1, 3, 2), ending on the stock page that the trades below need.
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
        // visibleButton may scroll the list, so the button found lies inside the page area and can
        // really take the tap.
        GameRunner.tap(visibleButton("sell", false));
        GameRunner.frames(10);
        assertFalse(GameRunner.get(() -> Scenes.stockReport.isCurrentlyVisible()));
        assertEquals(money, (int) GameRunner.get(() -> layer().factionsManager.getHumanCityData().money));

        // Two purchases in a row; afterwards at least one company row has shares held, which the
        // held-only search below needs.
        GameRunner.tap(visibleButton("buy", false));
        GameRunner.frames(10);
        GameRunner.tap(visibleButton("buy", false));
        GameRunner.frames(10);
        int afterPurchase = GameRunner.get(() -> layer().factionsManager.getHumanCityData().money);
        assertTrue(afterPurchase < money);
        // held=true restricts the search to a company the player owns shares of, so this sale goes
        // through and opens the stock report.
        GameRunner.tap(visibleButton("sell", true));
        GameRunner.frames(20);
        assertTrue(GameRunner.get(() -> Scenes.stockReport.isCurrentlyVisible()));
        assertTrue(GameRunner.get(() -> layer().factionsManager.getHumanCityData().money) > afterPurchase);
        // All four companies must show zero held shares after the sale, which means both purchased
        // shares were in one company and were sold together.
        for (int i = 0; i < 4; i++) {
            int company = i;
            assertEquals(0, (int) GameRunner.get(() -> layer().companiesManager.companies[company].getHumanActionsQuantity()));
        }

        // a tap beside the report closes it, a tap beside the menu closes the menu and the speed comes back
        RectangleYio beside = new RectangleYio(10, GameRunner.get(() -> Scenes.economicsMenu.menuControllerYio.yioGdxGame.h) - 200, 1, 1);
        GameRunner.tap(beside);
        GameRunner.frames(20);
        assertFalse(GameRunner.get(() -> Scenes.stockReport.isCurrentlyVisible()));
        // The same point tapped a second time: the first tap only closed the report, and this one
        // closes the menu underneath.
        GameRunner.tap(beside);
        GameRunner.frames(30);
        assertFalse(GameRunner.get(() -> Scenes.economicsMenu.isCurrentlyVisible()));
        assertEquals(3, (int) GameRunner.get(() -> speed().currentSpeed));

        // the stock page built for this match stays behind when the next match starts: price
        // updates of the new companies must not reach it
        GameRunner.startSandbox();
        // Speed 15 for 150 frames runs many price updates in the new match; an exception would
        // bring up the exception report scene, which must stay hidden.
        GameRunner.run(() -> speed().setCurrentSpeed(15));
        GameRunner.frames(150);
        assertFalse(GameRunner.get(() -> Scenes.exceptionReport.isCurrentlyVisible()));
        GameRunner.run(() -> speed().setCurrentSpeed(1));
    }


    @Test
    public void theGraphsMoveWithGameTimeAndSoldMineralsArePaid() {
        GameRunner.run(() -> SettingsManager.getInstance().pauseInEconomicsMenu = false);
        GameRunner.startSandbox();
        GameRunner.tap(Scenes.mechanicsOverlay.economicsMenuButton);
        GameRunner.frames(30);
        // on the menu's first opening in the match, the items that the pages build appear too
        int checked = GameRunner.get(() -> {
            int result = 0;
            for (AbstractEmPage page : element().pageList) {
                for (AbstractEmListItem item : ((AbstractEmListPage) page).emListView.items) {
                    if (item instanceof EmStockGraphItem) {
                        for (EsgGraph graph : ((EmStockGraphItem) item).mapGraphs.values()) assertTrue(graph.visible);
                        result++;
                    }
                    if (item instanceof EmVotingItem) {
                        assertTrue(((EmVotingItem) item).bids[0].position.height > 0);
                        result++;
                    }
                }
            }
            return result;
        });
        // Two counted items across all pages together; the first opening builds both kinds.
        assertEquals(2, checked);
        GameRunner.tap(GameRunner.get(() -> element().tabsArea.icons.get(2).touchArea));
        // 300 frames on the stock page, tab index 2, give the graphs time to collect points.
        GameRunner.frames(300);
        // each line runs from its oldest point on the left to its newest on the right
        ArrayList<Float> lines = GameRunner.get(SceneEconomicsMenuTest::graphPoints);
        // Entries come in pairs, one pair per line, so at least 8 entries means at least four
        // lines.
        assertTrue(lines.size() >= 8);
        for (int i = 0; i < lines.size(); i += 2) {
            // Within each pair the oldest point's x must be smaller than the newest point's x.
            assertTrue(lines.get(i) < lines.get(i + 1));
        }
        // while the game is paused, the lines stand still
        GameRunner.run(() -> speed().setCurrentSpeed(0));
        // Ten frames let the paused state take effect before the first sample is taken.
        GameRunner.frames(10);
        ArrayList<Float> paused = GameRunner.get(SceneEconomicsMenuTest::graphPoints);
        GameRunner.frames(60);
        // ArrayList equality compares the Float x values element by element, so any moved point
        // fails the check.
        assertEquals(paused, GameRunner.get(SceneEconomicsMenuTest::graphPoints));

        // each sale pays the price that its button shows
        GameRunner.run(() -> {
            // Adds nine timber to the first building of faction 0 that can store minerals; break
            // stops after that single building.
            for (Building building : layer().factionsManager.getBuildings(0)) {
                if (!building.canStoreMinerals()) continue;
                for (int i = 0; i < 9; i++) building.inventoryComponent.add(MineralType.timber);
                break;
            }
        });
        GameRunner.tap(GameRunner.get(() -> element().tabsArea.icons.get(3).touchArea));
        GameRunner.frames(60);
        // Two sales; the button is looked up again each time, so the second sale checks the title
        // as it reads after the first.
        for (int sale = 0; sale < 2; sale++) {
            EmSellMineralsButtonItem button = GameRunner.get(() -> {
                for (AbstractEmListItem item : ((AbstractEmListPage) element().getCurrentPage()).emListView.items) {
                    if (item instanceof EmSellMineralsButtonItem) return (EmSellMineralsButtonItem) item;
                }
                throw new AssertionError("no sell button");
            });
            // The title is read before the tap so that it shows the price offered for this sale.
            String shown = GameRunner.get(() -> button.title.string);
            int money = GameRunner.get(() -> layer().factionsManager.getHumanCityData().money);
            GameRunner.tap(GameRunner.get(() -> button.incBounds));
            GameRunner.frames(40);
            int gained = GameRunner.get(() -> layer().factionsManager.getHumanCityData().money) - money;
            assertTrue(gained > 0);
            // The shown title must end with the actual gain formatted by MoneySymbol; for example,
            // a gain of 12 requires the title to end with wrap(12). The title is also the
            // assertion message.
            assertTrue(shown, shown.endsWith(GameRunner.get(() -> MoneySymbol.getInstance().wrap(gained))));
        }
        // Speed goes back to 1 so that later tests in the same game don't start fast-forwarded.
        GameRunner.run(() -> speed().setCurrentSpeed(1));
    }


    /**
     * The x of the oldest and the newest point of every stock and production line, in pairs.
     */
    private static ArrayList<Float> graphPoints() {
        ArrayList<Float> result = new ArrayList<>();
        for (AbstractEmPage page : element().pageList) {
            // Unlike the check in the second test, pages that are not list pages are skipped here
            // instead of being cast.
            if (!(page instanceof AbstractEmListPage)) continue;
            for (AbstractEmListItem item : ((AbstractEmListPage) page).emListView.items) {
                if (item instanceof EmStockGraphItem) {
                    for (EsgGraph graph : ((EmStockGraphItem) item).mapGraphs.values()) {
                        ArrayList<EsgPoint> points = graph.points;
                        // Index 0 is the oldest point and the last index the newest; a graph with
                        // no points would throw IndexOutOfBoundsException here.
                        result.add(points.get(0).viewPosition.center.x);
                        result.add(points.get(points.size() - 1).viewPosition.center.x);
                    }
                }
                if (item instanceof EmProductionGraphItem) {
                    for (EpgGraph graph : ((EmProductionGraphItem) item).mapGraphs.values()) {
                        ArrayList<EpgPoint> points = graph.points;
                        result.add(points.get(0).viewPosition.center.x);
                        result.add(points.get(points.size() - 1).viewPosition.center.x);
                    }
                }
            }
        }
        return result;
    }


    private static EconomicsMenuElement element() {
        return Scenes.economicsMenu.economicsMenuElement;
    }


    private static SpeedManager speed() {
        // The speed manager is reached through the game object held by the economics menu's
        // controller.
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
        // Up to six attempts, each followed by a scroll step, before giving up.
        for (int attempt = 0; attempt < 6; attempt++) {
            RectangleYio result = GameRunner.get(() -> {
                AbstractEmListPage page = (AbstractEmListPage) element().getCurrentPage();
                RectangleYio area = element().pageArea;
                for (AbstractEmListItem item : page.emListView.items) {
                    if (!(item instanceof EmCompanyItem)) continue;
                    // With held set, rows of companies where the player holds no shares are
                    // skipped.
                    if (held && ((EmCompanyItem) item).company.getHumanActionsQuantity() == 0) continue;
                    for (EciButton button : ((EmCompanyItem) item).buttons) {
                        RectangleYio r = button.incBounds;
                        if (!button.type.name().equals(type)) continue;
                        // Only buttons lying strictly inside the page area vertically count, and a
                        // copy of their bounds is returned so later layout changes don't move the
                        // tapped rectangle.
                        if (r.y > area.y && r.y + r.height < area.y + area.height) return new RectangleYio(r.x, r.y, r.width, r.height);
                    }
                }
                return null;
            });
            if (result != null) return result;
            // the mouse wheel scrolls the list down by a step
            GameRunner.run(() -> {
                // The pointer is first moved to (200, 500) so that the scroll event goes to the
                // list under it; 30 frames then let the scroll settle before the next search.
                Scenes.economicsMenu.menuControllerYio.yioGdxGame.mouseMoved(200, 500);
                Scenes.economicsMenu.menuControllerYio.yioGdxGame.scrolled(0, 1);
            });
            GameRunner.frames(30);
        }
        // Reached only if six scroll steps still left no matching button inside the page area.
        throw new AssertionError("no " + type + " button in view");
    }
}
