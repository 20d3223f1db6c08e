/*
 * Drives the campaign list inside the running game and checks that locked levels don't load,
 * unlocked ones load in campaign mode with a script and goals, completing a level unlocks more and
 * survives re-initializing the manager, and the reset dialog clears progress. The helpers reach
 * into scene state, so cell() must be called from inside GameRunner.get lambdas; cellPosition and
 * types wrap it that way. The second test needs no game: it fills completedLevels on a fresh
 * manager and checks the next-level search and each level's lock type.
 */
package yio.tro.meow.game.general.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.meow.menu.elements.customizable_list.CciInnerItem;
import yio.tro.meow.menu.elements.customizable_list.CciType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RectangleYio;

public class CampaignManagerTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    /**
     * On the game's thread: the level's cell in the campaign list as shown.
     */
    static CciInnerItem cell(int index) {
        // Only CampaignCustomItem entries hold level cells, so other list items are skipped; a
        // missing index throws an AssertionError, which fails the test with the index named
        // instead of a null pointer later.
        for (AbstractCustomListItem item : Scenes.campaign.customizableListYio.items) {
            if (!(item instanceof CampaignCustomItem)) continue;
            for (CciInnerItem innerItem : ((CampaignCustomItem) item).innerItems) {
                if (innerItem.index == index) return innerItem;
            }
        }
        throw new AssertionError("no cell " + index);
    }


    /**
     * Returns a copy taken on the game thread, so the caller holds plain numbers rather than the
     * live selection rectangle.
     */
    static RectangleYio cellPosition(int index) {
        return GameRunner.get(() -> {
            RectangleYio p = cell(index).selectionPosition;
            return new RectangleYio(p.x, p.y, p.width, p.height);
        });
    }


    /**
     * The range is inclusive and the words are joined by spaces, so types(0, 4) gives five words;
     * trim drops the space after the last one.
     */
    static String types(int from, int to) {
        return GameRunner.get(() -> {
            StringBuilder builder = new StringBuilder();
            for (int i = from; i <= to; i++) builder.append(cell(i).type).append(" ");
            return builder.toString().trim();
        });
    }


    /**
     * The scene is created on the game thread, then 40 frames pass so the list is built and laid
     * out before cells are read or tapped.
     */
    static void openCampaign() {
        GameRunner.run(() -> Scenes.campaign.create());
        GameRunner.frames(40);
    }


    @Test
    public void campaignListLaunchesUnlocksKeepsAndResetsProgress() {
        // Progress is reset first so the expected types do not depend on earlier tests or stored
        // progress: with nothing completed, levels 0 to 2 are unlocked and the rest unknown.
        GameRunner.run(() -> CampaignManager.getInstance().resetProgress());
        openCampaign();
        assertEquals("unlocked unlocked unlocked unknown unknown", types(0, 4));

        // a locked level doesn't start
        Object layer = GameRunner.get(() -> GameRunner.start().gameController.objectsLayer);
        // The objects layer captured just above is compared by identity afterwards; a new layer
        // object is the sign that a level was loaded.
        GameRunner.tap(cellPosition(3));
        GameRunner.frames(20);
        assertTrue(GameRunner.get(() -> Scenes.campaign.isCurrentlyVisible()));
        assertTrue(GameRunner.get(() -> GameRunner.start().gameController.objectsLayer == layer));

        // an unlocked one starts with its script and goals
        GameRunner.tap(cellPosition(2));
        // Loading is done only when a new layer exists, the loading manager has stopped working
        // and the simulation overlay is shown; all three are checked together.
        GameRunner.waitFor(() -> GameRunner.start().gameController.objectsLayer != layer
                && !GameRunner.start().loadingManager.working
                && Scenes.simulationOverlay.isCurrentlyVisible(), 600);
        assertEquals(GameMode.campaign, GameRunner.get(() -> GameRunner.start().gameController.gameMode));
        assertEquals(2, (int) GameRunner.get(() -> GameRunner.start().gameController.objectsLayer.progressDataStorage.levelIndex));
        assertTrue(GameRunner.get(() -> GameRunner.start().gameController.objectsLayer.scriptsManager.isActive()));
        assertTrue(GameRunner.get(() -> GameRunner.start().gameController.objectsLayer.goalsManager.goals.size() > 0));

        // winning level 2 unlocks the next three, and the progress is kept over a new start
        GameRunner.run(() -> CampaignManager.getInstance().onLevelCompleted(2));
        // Re-running initialize() after onLevelCompleted is how the test checks that completion is
        // kept over a new start.
        GameRunner.run(() -> CampaignManager.initialize());
        GameRunner.press(Input.Keys.X);
        GameRunner.frames(40);
        // With level 2 completed, levels 3, 4 and 5 become unlocked and level 6 stays unknown.
        assertEquals("unlocked unlocked completed unlocked unlocked unlocked unknown", types(0, 6));

        // resetting from the debug tests asks first, then clears it
        GameRunner.run(() -> Scenes.confirmResetCampaignProgress.create());
        GameRunner.frames(20);
        // Enter confirms the dialog that was created just before.
        GameRunner.press(Input.Keys.ENTER);
        GameRunner.frames(40);
        assertTrue(GameRunner.get(() -> Scenes.campaign.isCurrentlyVisible()));
        assertFalse(GameRunner.get(() -> CampaignManager.getInstance().isLevelCompleted(2)));
        assertEquals("unlocked unlocked unlocked unknown", types(0, 3));
    }


    @Test
    public void nextLevelSkipsCompletedOnesAndStopsAtTheEnd() {
        // The manager is built off the game thread and only its completedLevels set is filled, so
        // these checks involve no scenes.
        CampaignManager manager = new CampaignManager();
        manager.completedLevels.add(5);
        manager.completedLevels.add(6);
        // Starting from 4, levels 5 and 6 are completed, so the search lands on 7; with 6
        // completed, level 8 is unlocked while 10 is still unknown.
        assertEquals(7, manager.getNextLevelIndex(4));
        assertEquals(CciType.unlocked, manager.getLevelType(8));
        assertEquals(CciType.unknown, manager.getLevelType(10));
        // past the last level the search wraps to the first uncompleted one
        manager.completedLevels.add(41);
        // From 40, level 41 is completed and level 0 is not, so the search wraps around and
        // returns 0.
        assertEquals(0, manager.getNextLevelIndex(40));
        // the last level has no next one, so the results screen ends the campaign
        assertEquals(CampaignManager.getLastLevelIndex(), manager.getNextLevelIndex(CampaignManager.getLastLevelIndex()));
        // with all before it completed, the last level is the one the campaign list scrolls to
        manager.completedLevels.clear();
        // Completes every level from 0 up to, but not including, the last one.
        for (int i = 0; i < CampaignManager.getLastLevelIndex(); i++) manager.completedLevels.add(i);
        assertEquals(CampaignManager.getLastLevelIndex(), manager.getIndexOfFirstUnlockedLevel());
    }
}
