package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;

/**
 * Rolling record of how much of one mineral was made: count gathers the current window, and list
 * keeps the most recent window totals.
 */
public class SmTrace implements Comparable<SmTrace>{

    public MineralType mineralType;
    public int count;
    public ArrayList<Integer> list;
    public float averageValue;
    public int sum;


    public SmTrace(MineralType mineralType) {
        this.mineralType = mineralType;
        count = 0;
        list = new ArrayList<>();
        averageValue = 0;
        sum = 0;
    }


    void updateAverageValue() {
        averageValue = calculateAverageValue();
    }


    /**
     * Keeps only the last TRACE_LENGTH totals; adding a 16th drops the oldest. It always appends
     * first, so the list is never empty when the average is taken.
     */
    void add(int count) {
        list.add(count);
        if (list.size() > StatisticsManager.TRACE_LENGTH) {
            list.remove(0);
        }
        updateAverageValue();
        updateSum();
    }


    void updateSum() {
        sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum += list.get(i);
        }
    }


    private float calculateAverageValue() {
        float sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum += list.get(i);
        }
        return sum / list.size();
    }


    @Override
    public int compareTo(SmTrace o) {
        return (int) ((o.averageValue - averageValue) * 100);
    }


    @Override
    public String toString() {
        return "[" + mineralType + ": " + Yio.roundUp(averageValue) + "]";
    }
}
