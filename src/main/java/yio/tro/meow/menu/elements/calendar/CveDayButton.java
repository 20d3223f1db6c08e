/*
 * Holds one calendar day's number, circle and highlight, and places them each frame from its tab.
 * The tab sets delta and the radius in updateDeltas, then calls updateState on appearance and move
 * every frame. state decides whether the view element highlights and launches the day.
 */
package yio.tro.meow.menu.elements.calendar;

import yio.tro.meow.Fonts;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.calendar.CalendarManager;

/**
 * One day of a calendar tab. delta places it relative to the tab's top left corner.
 */
public class CveDayButton {

    public enum DayState {
        locked,
        unlocked,
        completed,
    }

    CveTab cveTab;
    public int day;
    public CircleYio position;
    public PointYio delta;
    public RenderableTextYio title;
    public SelectionEngineYio selectionEngineYio;
    public DayState state;


    public CveDayButton(CveTab cveTab, int day) {
        this.cveTab = cveTab;
        this.day = day;
        position = new CircleYio();
        delta = new PointYio();
        selectionEngineYio = new SelectionEngineYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString("" + day);
        title.updateMetrics();
        state = DayState.locked;
    }


    void updateState() {
        CalendarManager calendarManager = CalendarManager.getInstance();
        int year = cveTab.cveMonth.year;
        int month = cveTab.cveMonth.month;
        // Completed is checked first, so a completed day never shows as merely unlocked.
        if (calendarManager.isDayCompleted(year, month, day)) {
            state = DayState.completed;
        } else if (calendarManager.isDayUnlocked(year, month, day)) {
            state = DayState.unlocked;
        } else {
            state = DayState.locked;
        }
    }


    void move() {
        position.center.x = cveTab.position.x + delta.x;
        // delta.y is measured down from the tab's top edge, so it is subtracted from that edge.
        position.center.y = cveTab.position.y + cveTab.position.height - delta.y;
        title.position.x = position.center.x - title.width / 2;
        // The number is offset by half its width and half its height from the circle's center.
        title.position.y = position.center.y + title.height / 2;
        title.updateBounds();
        // The highlight does not fade while a finger is on the calendar.
        if (!cveTab.calendarViewElement.touchedCurrently) {
            selectionEngineYio.move();
        }
    }


    boolean isTouchedBy(PointYio touchPoint) {
        // The touch radius is 20% larger than the drawn circle: a radius of 10 accepts touches
        // closer than 12.
        return position.center.distanceTo(touchPoint) < position.radius * 1.2f;
    }
}
