/*
 * The month list is built once at construction, from January 2024 through the current month.
 * getInstance then loads the completed days from libGDX Preferences. Completed days are kept as
 * string keys in a list; onDayCompleted adds one and writes the whole list back. launch hands the
 * date and a seed made only from that date to the loading manager, so the same day always gets the
 * same seed. Months are 0-based, as in java.util.Calendar.
 */
package yio.tro.meow.stuff.calendar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Calendar;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;

/**
 * Knows the months of the calendar, from January 2024 up to the current month, which days are
 * open (today and before) and which are completed. Each day has its own level, generated from a
 * seed made of its date. Completed days are stored in preferences as "year-month-day" pieces
 * separated by spaces.
 */
public class CalendarManager {

    private static final String PREFS = "yio.tro.meow.calendar";
    private static final int START_YEAR = 2024;
    private static final String[] MONTH_KEYS = {
            "january", "february", "march", "april", "may", "june",
            "july", "august", "september", "october", "november", "december"
    };
    private static CalendarManager instance;
    public ArrayList<CveMonth> months;
    /**
     * Keys use the 0-based month, so 15 March 2024 is stored as "2024-2-15", whereas the seed uses
     * month + 1.
     */
    ArrayList<String> completedDays;


    public CalendarManager() {
        months = new ArrayList<>();
        completedDays = new ArrayList<>();
        initMonths();
    }


    public static CalendarManager getInstance() {
        if (instance == null) {
            instance = new CalendarManager();
            instance.loadValues();
        }
        return instance;
    }


    private void initMonths() {
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // clear() wipes the time fields so that only the date set next counts.
        calendar.clear();
        calendar.set(START_YEAR, Calendar.JANUARY, 1);
        // The loop stops once it passes the current month, so today's month is always the last
        // entry.
        while (!isLaterMonth(calendar, today)) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            // getActualMaximum accounts for leap years, for example 29 for February 2024.
            int daysQuantity = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Calendar counts Sunday as 1 and Saturday as 7
            int firstDayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            months.add(new CveMonth(year, month, MONTH_KEYS[month], daysQuantity, firstDayOfWeek));
            calendar.add(Calendar.MONTH, 1);
        }
    }


    /**
     * Years are compared first and months only within the same year; the same month does not count
     * as later.
     */
    private boolean isLaterMonth(Calendar calendar, Calendar today) {
        if (calendar.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
            return calendar.get(Calendar.YEAR) > today.get(Calendar.YEAR);
        }
        return calendar.get(Calendar.MONTH) > today.get(Calendar.MONTH);
    }


    /**
     * Null for a month outside the calendar.
     */
    public CveMonth getMonth(int year, int month) {
        for (CveMonth cveMonth : months) {
            if (cveMonth.year == year && cveMonth.month == month) return cveMonth;
        }
        return null;
    }


    public boolean isDayUnlocked(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        // Reads the device's date on every call: any day of an earlier month is open, and any
        // later date is closed.
        if (year != today.get(Calendar.YEAR)) return year < today.get(Calendar.YEAR);
        if (month != today.get(Calendar.MONTH)) return month < today.get(Calendar.MONTH);
        return day <= today.get(Calendar.DAY_OF_MONTH);
    }


    public boolean isDayCompleted(int year, int month, int day) {
        return completedDays.contains(getDayKey(year, month, day));
    }


    public boolean isMonthCompleted(CveMonth cveMonth) {
        // Every day has to be completed, including days that are not unlocked yet.
        for (int day = 1; day <= cveMonth.daysQuantity; day++) {
            if (!isDayCompleted(cveMonth.year, cveMonth.month, day)) return false;
        }
        return true;
    }


    public void onDayCompleted(int year, int month, int day) {
        // A repeat is ignored, so each key is stored once and nothing is written to storage.
        if (isDayCompleted(year, month, day)) return;
        completedDays.add(getDayKey(year, month, day));
        saveValues();
    }


    public void launch(YioGdxGame yioGdxGame, int year, int month, int day) {
        LoadingParameters parameters = new LoadingParameters();
        parameters.setYear(year);
        parameters.setMonth(month);
        parameters.setDay(day);
        parameters.setSeed(getSeed(year, month, day));
        yioGdxGame.loadingManager.createLoadingScene(LoadingType.calendar, parameters);
    }


    /**
     * The date as a number, e.g. 20240315 for the 15th of March 2024.
     */
    private long getSeed(int year, int month, int day) {
        return year * 10000L + (month + 1) * 100L + day;
    }


    private String getDayKey(int year, int month, int day) {
        // The key has no zero padding. Loading matches keys exactly, so a change of format would
        // stop saved days from counting as completed.
        return year + "-" + month + "-" + day;
    }


    private void loadValues() {
        completedDays.clear();
        // A missing key yields the empty string; split gives one empty piece, which the length
        // check skips.
        String source = getPreferences().getString("completed", "");
        for (String piece : source.split(" ")) {
            if (piece.length() == 0) continue;
            completedDays.add(piece);
        }
    }


    private void saveValues() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : completedDays) {
            // Each key is followed by a space, so the saved string ends with one; loadValues
            // tolerates this.
            stringBuilder.append(key).append(" ");
        }
        Preferences preferences = getPreferences();
        preferences.putString("completed", stringBuilder.toString());
        // libGDX Preferences write changes to storage only on flush.
        preferences.flush();
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }
}
