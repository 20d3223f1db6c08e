/*
 * Positions a month's title band and day grid inside the calendar view and shifts it sideways by
 * its index and the view's scroll hook. updateDeltas fixes each day's offset and radius from the
 * tab size, so it must run after position is given the view's size; move then turns those offsets
 * into screen positions every frame. updateStates reads completion for the month and each of its
 * days from the calendar manager.
 */
package yio.tro.meow.menu.elements.calendar;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.calendar.CalendarManager;
import yio.tro.meow.stuff.calendar.CveMonth;

/**
 * One month of the calendar view: a titled band on top and a grid of days, Monday first.
 */
public class CveTab {

    /**
     * Fraction of the tab height taken by the title band; the rest holds six rows of days.
     */
    static final float TOP_AREA_RATIO = 0.14f;
    CalendarViewElement calendarViewElement;
    CveMonth cveMonth;
    int index;
    public RectangleYio position;
    public RectangleYio topArea;
    public RectangleYio accentPosition;
    public RenderableTextYio title;
    public ArrayList<CveDayButton> dayButtons;
    public boolean completed;
    public boolean darken;


    public CveTab(CalendarViewElement calendarViewElement, CveMonth cveMonth, int index) {
        this.calendarViewElement = calendarViewElement;
        this.cveMonth = cveMonth;
        this.index = index;
        position = new RectangleYio();
        topArea = new RectangleYio();
        accentPosition = new RectangleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString(LanguagesManager.getInstance().getString(cveMonth.nameKey) + " " + cveMonth.year);
        title.updateMetrics();
        // Every other month is marked, starting with the second.
        darken = index % 2 == 1;
        dayButtons = new ArrayList<>();
        for (int day = 1; day <= cveMonth.daysQuantity; day++) {
            dayButtons.add(new CveDayButton(this, day));
        }
        completed = false;
    }


    void updateStates() {
        completed = CalendarManager.getInstance().isMonthCompleted(cveMonth);
        for (CveDayButton dayButton : dayButtons) {
            dayButton.updateState();
        }
    }


    void updateDeltas() {
        float topHeight = position.height * TOP_AREA_RATIO;
        float cellWidth = position.width / 7;
        // Six rows fit any month: with firstDayOfWeek 6, a 31-day month fills cells 6 to 36, rows
        // 0 to 5.
        float cellHeight = (position.height - topHeight) / 6;
        // Circles take 80% of the smaller cell side, leaving a gap between neighbours.
        float radius = 0.4f * Math.min(cellWidth, cellHeight);
        for (CveDayButton dayButton : dayButtons) {
            int cell = cveMonth.firstDayOfWeek + dayButton.day - 1;
            int column = cell % 7;
            int row = cell / 7;
            // With a 700-wide tab the cells are 100 wide; day 1 with firstDayOfWeek 2 lands in
            // cell 2, column 2, row 0, so delta.x is 250.
            dayButton.delta.x = cellWidth * (column + 0.5f);
            dayButton.delta.y = topHeight + cellHeight * (row + 0.5f);
            dayButton.position.radius = radius;
        }
    }


    void move() {
        RectangleYio viewPosition = calendarViewElement.getViewPosition();
        position.setBy(viewPosition);
        // With a view width of 300 and a hook of 600, tab 2 sits exactly on the view and tab 1 one
        // width to its left.
        position.x += index * viewPosition.width - calendarViewElement.hook;
        topArea.setBy(position);
        topArea.height = position.height * TOP_AREA_RATIO;
        topArea.y = position.y + position.height - topArea.height;
        accentPosition.setBy(topArea);
        // The accent is a strip 4% of the band's height along the band's bottom edge.
        accentPosition.height = topArea.height * 0.04f;
        title.centerHorizontal(topArea);
        title.centerVertical(topArea);
        title.updateBounds();
        for (CveDayButton dayButton : dayButtons) {
            dayButton.move();
        }
    }


    /**
     * 0 while the tab rests in the view, up to 1 when it is a whole view away.
     */
    public float getDarkenValue() {
        RectangleYio viewPosition = calendarViewElement.getViewPosition();
        // A view of zero width gives 0 instead of dividing by zero.
        if (viewPosition.width == 0) return 0;
        return Math.min(1, Math.abs(position.x - viewPosition.x) / viewPosition.width);
    }


    public boolean isCurrentlyVisible() {
        RectangleYio viewPosition = calendarViewElement.getViewPosition();
        // A tab counts as visible while any part overlaps the view horizontally; touching edges
        // count.
        if (position.x > viewPosition.x + viewPosition.width) return false;
        if (position.x + position.width < viewPosition.x) return false;
        return true;
    }


    CveDayButton getButtonTouchedBy(PointYio touchPoint) {
        // Days of a completed month cannot be picked by touch.
        if (completed) return null;
        for (CveDayButton dayButton : dayButtons) {
            if (dayButton.isTouchedBy(touchPoint)) return dayButton;
        }
        return null;
    }
}
