/*
 * Collects match-wide counters for money, minerals and contracts, plus human-only totals for
 * contract awards and passed laws, in a lazily created singleton. initialize drops the instance so
 * the next getInstance starts fresh, and onBasicStuffCreated zeroes every counter.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.economics.Contract;

public class GeneralStatisticsWorker implements Encodeable {

    public int moneyEarned;
    private static GeneralStatisticsWorker instance;
    public int moneySpent;
    public int mineralsExtracted;
    public int mineralsProduced;
    public int contractsTaken;
    public int contractsCompleted;
    public int humanEarned;
    public int humanLawsPassed;


    public static void initialize() {
        instance = null;
    }


    public static GeneralStatisticsWorker getInstance() {
        if (instance == null) {
            instance = new GeneralStatisticsWorker();
        }
        return instance;
    }


    public void onBasicStuffCreated() {
        moneySpent = 0;
        moneyEarned = 0;
        contractsTaken = 0;
        mineralsExtracted = 0;
        mineralsProduced = 0;
        contractsCompleted = 0;
        humanEarned = 0;
        humanLawsPassed = 0;
    }


    public void onMineralProduced() {
        mineralsProduced++;
    }


    public void onMineralExtracted() {
        mineralsExtracted++;
    }


    public void onContractTaken() {
        contractsTaken++;
    }


    public void onMoneySpent(int moneySpentValue) {
        moneySpent += moneySpentValue;
    }


    public void onMoneyEarned(int moneyEarnedValue) {
        moneyEarned += moneyEarnedValue;
    }

    /**
     * Only faction 0 is counted as human here.
     */
    public void onLawPassed(int faction) {
        if (faction == 0) humanLawsPassed++;
    }


    public void onContractCompleted(int faction, Contract contract) {
        // Completions are counted for every faction, but only faction 0's awards add to
        // humanEarned.
        contractsCompleted++;
        if (faction == 0) {
            humanEarned += contract.award;
        }
    }


    public void decode(String source) {
        // All counters are zeroed first, so contractsCompleted, humanEarned and humanLawsPassed,
        // which the string does not hold, come back as zero. Everything stays zero when the source
        // is short or has fewer than five fields.
        onBasicStuffCreated();
        if (source.length() < 5) return;

        String[] args = source.split(" ");
        if (args.length < 5) return;

        moneySpent = Integer.valueOf(args[0]);
        moneyEarned = Integer.valueOf(args[1]);
        contractsTaken = Integer.valueOf(args[2]);
        mineralsExtracted = Integer.valueOf(args[3]);
        mineralsProduced = Integer.valueOf(args[4]);
    }


    @Override
    public String encode() {
        // Fields are written in the order decode reads them, for example "120 300 2 5 4" for
        // spent, earned, taken, extracted and produced.
        return moneySpent + " "
                + moneyEarned + " "
                + contractsTaken + " "
                + mineralsExtracted + " "
                + mineralsProduced;
    }
}
