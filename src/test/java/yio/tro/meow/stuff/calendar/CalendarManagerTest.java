/*
 * Tests the calendar mode in two ways. One test drives the running game from the game mode scene
 * into the calendar, checks that tomorrow is locked and launches today's level. It then completes
 * the goals and checks that the calendar marks the day and stores it in preferences. The other
 * test builds a CalendarManager directly and checks its month range and which days are unlocked
 * against the current date. dayButton and dayPosition find a day's button in the calendar view and
 * a square to tap on it.
 */
package yio.tro.meow.stuff.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.calendar.CalendarViewElement;
import yio.tro.meow.menu.elements.calendar.CveDayButton;
import yio.tro.meow.menu.elements.calendar.CveTab;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RectangleYio;

public class CalendarManagerTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    /**
     * On the game's thread: the button of a day of the month the calendar opens on.
     */
    static CveDayButton dayButton(int day) {
        for (InterfaceElement element : Scenes.calendar.getLocalElementsList()) {
            if (!(element instanceof CalendarViewElement)) continue;
            // The last tab is taken as the month the calendar opens on; buttons are indexed from
            // zero, so day 1 is dayButtons.get(0).
            CveTab tab = ((CalendarViewElement) element).tabsList.get(((CalendarViewElement) element).tabsList.size() - 1);
            return tab.dayButtons.get(day - 1);
        }
        throw new AssertionError("no calendar view");
    }


    /**
     * Returns a tap square of side r centered on the button's circle, half its bounding square:
     * center (50, 80) with radius 8 gives x 46, y 76, side 8.
     */
    static RectangleYio dayPosition(int day) {
        return GameRunner.get(() -> {
            CveDayButton button = dayButton(day);
            float r = button.position.radius;
            return new RectangleYio(button.position.center.x - r / 2, button.position.center.y - r / 2, r, r);
        });
    }


    @Test
    public void calendarLaunchesTodaysLevelAndMarksItWhenWon() {
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_MONTH);
        GameRunner.run(() -> Scenes.chooseGameMode.create());
        GameRunner.frames(30);
        GameRunner.tap(GameRunner.get(() -> {
            for (InterfaceElement element : Scenes.chooseGameMode.getLocalElementsList()) {
                if ("calendar".equals(element.getKey())) return element;
            }
            return null;
        }));
        GameRunner.frames(60);
        assertTrue(GameRunner.get(() -> Scenes.calendar.isCurrentlyVisible()));
        // The current objects layer is kept so the wait below can tell that a new level has loaded
        // when the layer is replaced.
        Object layer = GameRunner.get(() -> GameRunner.start().gameController.objectsLayer);

        // tomorrow is still locked
        if (day < today.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            assertEquals(CveDayButton.DayState.locked, GameRunner.get(() -> dayButton(day + 1).state));
            GameRunner.tap(dayPosition(day + 1));
            GameRunner.frames(20);
            assertTrue(GameRunner.get(() -> Scenes.calendar.isCurrentlyVisible()));
        }

        GameRunner.tap(dayPosition(day));
        GameRunner.waitFor(() -> GameRunner.start().gameController.objectsLayer != layer
                && !GameRunner.start().loadingManager.working
                && Scenes.simulationOverlay.isCurrentlyVisible(), 600);
        assertEquals(GameMode.calendar, GameRunner.get(() -> GameRunner.start().gameController.gameMode));
        // The level name ends with a space and the day number, so day 7 gives a name ending in "
        // 7".
        assertTrue(GameRunner.get(() -> GameRunner.start().gameController.pmName.endsWith(" " + day)));
        assertTrue(GameRunner.get(() -> GameRunner.start().gameController.objectsLayer.goalsManager.goals.size() >= 3));

        // Destroying the goals scene and marking every goal completed ends the level as won
        // without playing it; the results scene is then waited for.
        GameRunner.run(() -> {
            Scenes.goals.destroy();
            for (Goal goal : GameRunner.start().gameController.objectsLayer.goalsManager.goals) goal.completed = true;
        });
        GameRunner.waitFor(() -> Scenes.simulationResults.isCurrentlyVisible(), 300);
        // "next" after a calendar match goes back to the calendar, with the day marked
        GameRunner.press(com.badlogic.gdx.Input.Keys.ENTER);
        GameRunner.frames(60);
        assertTrue(GameRunner.get(() -> Scenes.calendar.isCurrentlyVisible()));
        assertEquals(CveDayButton.DayState.completed, GameRunner.get(() -> dayButton(day).state));
        String stored = GameRunner.get(() -> Gdx.app.getPreferences("yio.tro.meow.calendar").getString("completed"));
        // The stored entry is the year, the zero-based month as Calendar.MONTH gives it, and the
        // day, joined by hyphens.
        assertTrue(stored.contains(today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-" + day));
    }


    @Test
    public void monthsRunToTodayAndOnlyPastDaysAreOpen() {
        CalendarManager manager = new CalendarManager();
        Calendar today = Calendar.getInstance();
        // Months run in order from the first month to the current one, so index 0 and the last
        // index are the two bounds.
        CveMonth first = manager.months.get(0);
        CveMonth last = manager.months.get(manager.months.size() - 1);
        assertEquals(2024, first.year);
        assertEquals(0, first.month);
        // 1 January 2024 was a Monday
        assertEquals(0, first.firstDayOfWeek);
        // Month index 1 is February in Calendar's zero-based months, so 29 days here means a leap
        // year is handled.
        assertEquals(29, manager.getMonth(2024, 1).daysQuantity);
        assertEquals(today.get(Calendar.YEAR), last.year);
        assertEquals(today.get(Calendar.MONTH), last.month);

        int day = today.get(Calendar.DAY_OF_MONTH);
        assertTrue(manager.isDayUnlocked(last.year, last.month, day));
        assertFalse(manager.isDayUnlocked(last.year, last.month, day + 1));
        // The last day of a past month counts as unlocked, while the first day of the next year
        // does not.
        assertTrue(manager.isDayUnlocked(2024, 11, 31));
        assertFalse(manager.isDayUnlocked(last.year + 1, 0, 1));
    }
}
