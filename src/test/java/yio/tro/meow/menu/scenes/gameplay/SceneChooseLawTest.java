/*
 * Drives a running game through GameRunner to play out a law vote in a sandbox match. The test
 * opens the economics menu on its second tab and checks that the voting card opens the law chooser
 * only once a vote is active. It then proposes the newspaper ban, raises that bid until it leads,
 * ends the vote and checks that the law passed and the newspaper button went inactive. The helpers
 * read the interface: tapVotingCard finds the voting card on the current page, lawRow finds a law
 * row by key, and find returns the first visible element of a class. Every step reads or changes
 * game state through GameRunner.get and GameRunner.run.
 */
package yio.tro.meow.menu.scenes.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.SettingsManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.VotingBid;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.elements.gameplay.NewspaperButton;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListPage;
import yio.tro.meow.menu.elements.gameplay.economics.EmVotingItem;
import yio.tro.meow.menu.elements.gameplay.economics.EconomicsMenuElement;
import yio.tro.meow.menu.scenes.Scenes;

public class SceneChooseLawTest {

    /**
     * Runs once before the class's test methods, so they all share one started game.
     */
    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    @Test
    public void thePlayerProposesALawOutbidsTheOthersAndItApplies() {
        // the vote has to run on while the economics menu is open
        GameRunner.run(() -> SettingsManager.getInstance().pauseInEconomicsMenu = false);
        GameRunner.startSandbox();
        GameRunner.tap(Scenes.mechanicsOverlay.economicsMenuButton);
        GameRunner.frames(30);
        EconomicsMenuElement element = Scenes.economicsMenu.economicsMenuElement;
        // Tab index 1 is the page that holds the voting card; the economics menu test maps the
        // same index to PageType.laws.
        GameRunner.tap(GameRunner.get(() -> element.tabsArea.icons.get(1).touchArea));
        GameRunner.frames(40);

        // no vote runs yet: the voting card opens nothing
        tapVotingCard(element);
        assertFalse(GameRunner.get(() -> Scenes.chooseLaw.isCurrentlyVisible()));

        // the countdown to the next vote runs out
        GameRunner.run(() -> layer().votingManager.setTimeLeft(1));
        GameRunner.waitFor(() -> layer().votingManager.active, 200);
        tapVotingCard(element);
        assertTrue(GameRunner.get(() -> Scenes.chooseLaw.isCurrentlyVisible()));
        // lawRow matches the enum constant's name against ScrollListItem.key, so the row is found
        // by key and not by its shown title.
        GameRunner.tap(GameRunner.get(() -> lawRow(LawType.ban_newspaper.name()).viewPosition));
        GameRunner.frames(20);
        assertFalse(GameRunner.get(() -> Scenes.chooseLaw.isCurrentlyVisible()));
        // Faction index 0 is the player's; choosing a law is expected to have placed a bid for it.
        VotingBid bid = GameRunner.get(() -> layer().votingManager.getBidByFaction(0));
        assertNotNull(bid);
        assertEquals(LawType.ban_newspaper, bid.law.type);

        // tapping the card again raises the player's bid until it leads
        int price = bid.price;
        // At most five taps, stopping as soon as detectWinner returns this very bid object
        // (compared by reference).
        for (int i = 0; i < 5 && GameRunner.get(() -> layer().votingManager.detectWinner() != bid); i++) {
            tapVotingCard(element);
        }
        // One more tap after the loop makes sure the price rose at least once, even if the bid
        // already led before the loop, so the check on the next line can hold.
        tapVotingCard(element);
        // price is an int copied before the taps, while bid.price is read again here from the live
        // bid.
        assertTrue(GameRunner.get(() -> bid.price) > price);
        assertTrue(GameRunner.get(() -> layer().votingManager.detectWinner() == bid));

        GameRunner.run(() -> {
            // with no political engagement no mob blocks the winning law
            layer().populationManager.politicalEngagement = 0;
            layer().votingManager.setTimeLeft(1);
        });
        GameRunner.waitFor(() -> layer().lawsManager.isPassed(LawType.ban_newspaper), 400);
        assertTrue(LawsManager.newspaperBanned);
        // NewspaperButton is looked up among the visible elements; with the ban in force it must
        // no longer be active.
        NewspaperButton newspaperButton = GameRunner.get(() -> find(NewspaperButton.class));
        assertFalse(GameRunner.get(() -> newspaperButton.isActive()));
    }


    private static ObjectsLayer layer() {
        return Scenes.economicsMenu.getObjectsLayer();
    }


    /**
     * Returns the position of the first EmVotingItem on the current page, which is cast to a list
     * page. It then waits 20 frames so the tap's effects show before the caller checks them.
     */
    private static void tapVotingCard(EconomicsMenuElement element) {
        GameRunner.tap(GameRunner.get(() -> {
            for (AbstractEmListItem item : ((AbstractEmListPage) element.getCurrentPage()).emListView.items) {
                if (item instanceof EmVotingItem) return item.position;
            }
            return null;
        }));
        GameRunner.frames(20);
    }


    /**
     * Returns the first ScrollListItem whose key equals the given key, or null if no row matches;
     * calling equals on the argument also copes with rows whose key is null.
     */
    private static AbstractCustomListItem lawRow(String key) {
        CustomizableListYio list = find(CustomizableListYio.class);
        for (AbstractCustomListItem item : list.items) {
            if (item instanceof ScrollListItem && key.equals(((ScrollListItem) item).key)) return item;
        }
        return null;
    }


    /**
     * Scans the visible elements of the menu controller reached through the economics menu,
     * returning the first instance of the type or null. Callers also rely on this list to hold
     * elements of other scenes on screen, such as the law chooser's list.
     */
    private static <T> T find(Class<T> type) {
        for (InterfaceElement element : Scenes.economicsMenu.menuControllerYio.visibleElements) {
            if (type.isInstance(element)) return type.cast(element);
        }
        return null;
    }
}
