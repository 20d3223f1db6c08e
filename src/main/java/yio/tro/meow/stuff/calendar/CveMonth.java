package yio.tro.meow.stuff.calendar;

/**
 * One month of the calendar. Months are counted from 0 (January), days from 1.
 */
public class CveMonth {

    public int year;
    public int month;
    public String nameKey;
    public int daysQuantity;
    public int firstDayOfWeek; // 0 is Monday, 6 is Sunday


    public CveMonth(int year, int month, String nameKey, int daysQuantity, int firstDayOfWeek) {
        this.year = year;
        this.month = month;
        this.nameKey = nameKey;
        this.daysQuantity = daysQuantity;
        this.firstDayOfWeek = firstDayOfWeek;
    }
}
