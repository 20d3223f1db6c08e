/*
 * Runs many AI-only skirmish matches one after another, records how faction 0's economy develops
 * in each, and prints statistics comparing successful and failed runs. Each run loads a level,
 * ticks the game loop by hand, and samples money and building counts into a TavResults record,
 * which is appended to resultsList when the target minute is reached. The game calls back into the
 * contract and stuck hooks while a run is in progress, so these hooks write into the same
 * currentResults record that the sampling fills. A run counts as a winner when its sampled money
 * never drops below zero through sample 11. After all runs, the test prints its report and
 * terminates the JVM.
 */
package yio.tro.meow.game.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ai.AiFactionWorker;
import yio.tro.meow.game.general.ai.AiSelfBlockDetector;
import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.DemandManager;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MineralsManager;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;

public class TestPreciseAiMeasure extends AbstractTest{

    /**
     * Number of matches simulated per execution. It also sets the pace of the progress bar.
     */
    public static final int SIMULATIONS = 500;
    /**
     * Length of each match in game minutes. It also sets the number of columns in the index,
     * average and win-rate rows.
     */
    public static final int DURATION = 12;
    /**
     * Counts launches so far, including the one being started. It drives the progress bar.
     */
    int launches;
    ArrayList<TavResults> resultsList;
    /**
     * Totals across all runs. Per-run contract counts are kept in currentResults instead.
     */
    int takenContracts, completedContracts;
    /**
     * Starts at -1 so the first progress check always prints, even when zero bars are filled.
     */
    int previousBars;
    public static final int COLUMN_WIDTH = 8;
    /**
     * Record for the run in progress. It is replaced in launchSimulation and appended to
     * resultsList in onTargetTimeReached.
     */
    TavResults currentResults;


    @Override
    public String getName() {
        return "Precise AI measure";
    }


    @Override
    protected void execute() {
        // Resets shared counters so a repeated execution starts from empty totals.
        launches = 0;
        resultsList = new ArrayList<>();
        takenContracts = 0;
        completedContracts = 0;
        previousBars = -1;
        // Sets a global static flag for every run. Nothing here resets it, and the process exits
        // at the end anyway.
        DebugFlags.disableLaws = true;
        for (int i = 0; i < SIMULATIONS; i++) {
            performSingleSimulation();
        }
        onTestFinished();
    }


    /**
     * Each loop pass is one hand-driven game tick. The loop ends only once timeSinceMatchStarted /
     * 60 reaches DURATION. Sampling runs before the exit check, so the final minute's money sample
     * is taken before onTargetTimeReached finalises the record.
     */
    private void performSingleSimulation() {
        launchSimulation();
        updateBasicDemand();
        while (true) {
            GameController.tick++;
            getObjectsLayer().moveActually();
            getObjectsLayer().moveVisually();
            int minutes = getObjectsLayer().timeSinceMatchStarted / 60;
            populateResults(minutes);
            if (minutes >= DURATION) {
                onTargetTimeReached();
                break;
            }
        }
    }


    /**
     * Called once, right after loading, so it captures the demand at match start. It counts the
     * basic mineral types whose profit multiplier is at least 1. For example, multipliers of 0.8,
     * 1.0 and 1.3 give 2.
     */
    private void updateBasicDemand() {
        DemandManager demandManager = getObjectsLayer().demandManager;
        int basicCounter = 0;
        for (MineralType mineralType : MineralsManager.basicTypes) {
            if (demandManager.getProfitMultiplier(mineralType) < 1) continue;
            basicCounter++;
        }
        currentResults.basicDemand = basicCounter;
    }


    /**
     * Appends at most one money sample per call, and only while the list is shorter than the
     * elapsed minutes. When minutes advance one at a time, money.get(k) holds the money at the
     * first tick of minute k+1, and the list ends with DURATION entries, indices 0 to 11. Each
     * snapshot is written only while its field still holds -1. The values written are counts, so
     * they are never negative, and later ticks in the same minute leave the snapshot unchanged.
     */
    private void populateResults(int minutes) {
        if (currentResults.money.size() < minutes) {
            currentResults.money.add(getCurrentMoney());
        }
        if (minutes == 6) {
            if (currentResults.midGameProduction == -1) {
                currentResults.midGameProduction = calculateCurrentProduction();
                currentResults.midGameExtraction = calculateCurrentExtraction();
            }
        }
        if (minutes == 3) {
            if (currentResults.midGameReputation == -1) {
                currentResults.midGameReputation = getCurrentReputation();
            }
        }
        if (minutes == 5) {
            if (currentResults.midGameDowntime == -1) {
                currentResults.midGameDowntime = getCurrentDowntime();
            }
        }
    }


    /**
     * Counts faction 0 factories whose process factor is not strictly between 0 and 1. A factor of
     * 0.5 is skipped, while 0 or 1 is counted. The result is stored as midGameDowntime at minute
     * 5.
     */
    int getCurrentDowntime() {
        int counter = 0;
        for (Building building : getBuildings()) {
            if (building.isNot(BType.factory)) continue;
            float value = building.processFactor.getValue();
            if (value > 0 && value < 1) continue;
            counter++;
        }
        return counter;
    }


    int getCurrentReputation() {
        return getObjectsLayer().factionsManager.getCityData(0).reputation;
    }


    /**
     * Counts faction 0 extractor buildings that are currently active. The result is sampled at
     * minute 6.
     */
    int calculateCurrentExtraction() {
        int counter = 0;
        for (Building building : getBuildings()) {
            if (!building.isExtractor()) continue;
            if (!building.isActive()) continue;
            counter++;
        }
        return counter;
    }


    /**
     * Every per-building statistic in this test looks only at faction 0.
     */
    private ArrayList<Building> getBuildings() {
        return getObjectsLayer().factionsManager.getBuildings(0);
    }


    /**
     * Counts all faction 0 factories, whatever their state.
     */
    int calculateCurrentProduction() {
        int counter = 0;
        for (Building building : getBuildings()) {
            if (building.isNot(BType.factory)) continue;
            counter++;
        }
        return counter;
    }


    /**
     * Calls end() before printing the report. System.exit(0) terminates the JVM, so nothing runs
     * after this method. The index row, money table, averages and win-rate rows all use the same
     * column width, so they line up.
     */
    private void onTestFinished() {
        System.out.println();
        System.out.println("TestPreciseAiMeasure.onTestFinished");
        end();
        printIndexes();
        System.out.println();
        printMoneyTable();
        System.out.println("---");
        printAverage();
        System.out.println();
        printWinRate();
        System.out.println();
        System.out.println("---");
        System.out.println(getFinishMessage());
        printContractsInfo();
        printSelfBlockInfo();
        printContractsTakenComparison();
        printDemandComparison();
        printDowntimeComparison();
        System.exit(0);
    }


    private void printFactoriesWithoutSpecialty() {
        double loser = calculateAverageFactoriesWithoutSpecialty(false);
        double winner = calculateAverageFactoriesWithoutSpecialty(true);
        System.out.println("Factories without specialty (loser vs winner): " + loser + " - " + winner);
    }


    /**
     * Averages over the runs whose minute-11 outcome matches winners. The same filter-and-average
     * pattern is repeated by the other calculateAverage methods below.
     */
    double calculateAverageFactoriesWithoutSpecialty(boolean winners) {
        int counter = 0;
        double sum = 0;
        for (TavResults results : resultsList) {
            if (isSuccessful(results) != winners) continue;
            counter++;
            sum += results.factoriesWithoutSpecialty;
        }
        return Yio.roundUp(sum / counter);
    }


    /**
     * Orders a copy of the results by the money at sample 11, using TavResults' own comparison,
     * then prints the seeds of the first five. This needs at least five results, each with 12
     * money samples. The columns are 8 * 3 / 2 = 12 wide.
     */
    private void printFastestLosers() {
        ArrayList<TavResults> tempList = new ArrayList<>(resultsList);
        for (TavResults results : tempList) {
            results.comparisonValue = results.money.get(11);
        }
        Collections.sort(tempList);
        System.out.print("Worst results, seed:    ");
        for (int i = 0; i < 5; i++) {
            TavResults results = tempList.get(i);
            System.out.print(fillWithSpaces("" + results.seed, COLUMN_WIDTH * 3 / 2));
        }
        System.out.println();
        System.out.print("Worst results, AI seed: ");
        for (int i = 0; i < 5; i++) {
            TavResults results = tempList.get(i);
            System.out.print(fillWithSpaces("" + results.aiSeed, COLUMN_WIDTH * 3 / 2));
        }
        System.out.println();
    }


    /**
     * Returns the index of the run with the earliest bankruptcy minute. The first element is
     * always taken, and later ones replace it only when strictly earlier, so ties keep the
     * earliest index. An empty list returns -1. For minutes [99, 4, 4], the result is 1.
     */
    int getWorstResultIndex(ArrayList<TavResults> list) {
        int maxLength = 99, index = -1;
        for (int i = 0; i < list.size(); i++) {
            int bankruptcyMinute = getBankruptcyMinute(list.get(i));
            if (index != -1) {
                if (bankruptcyMinute >= maxLength) continue;
            }
            maxLength = bankruptcyMinute;
            index = i;
        }
        return index;
    }


    /**
     * Returns the first sample index where money is zero or lower, or 99 when there is none. For
     * money [50, 10, 0, -5], the result is 2.
     */
    int getBankruptcyMinute(TavResults results) {
        for (int i = 0; i < results.money.size(); i++) {
            if (results.money.get(i) <= 0) return i;
        }
        return 99;
    }


    private void printExtractionDemandComparison() {
        double loser = calculateAverageExtractionDemand(false);
        double winner = calculateAverageExtractionDemand(true);
        System.out.println("Average extraction weight (loser vs winner): " + loser + " - " + winner);
        loser = calculateAverageNormalizedExtractionDemand(false);
        winner = calculateAverageNormalizedExtractionDemand(true);
        System.out.println("Normalized extraction weight (loser vs winner): " + loser + " - " + winner);
    }


    /**
     * Each run's value comes from calculateNormalizedExtractionDemand, so it is scaled by that
     * run's min and max demand weights.
     */
    double calculateAverageNormalizedExtractionDemand(boolean winners) {
        int counter = 0;
        double sum = 0;
        for (TavResults results : resultsList) {
            if (isSuccessful(results) != winners) continue;
            counter++;
            sum += results.normalizedExtractionDemand;
        }
        return Yio.roundUp(sum / counter);
    }


    double calculateAverageExtractionDemand(boolean winners) {
        int counter = 0;
        double sum = 0;
        for (TavResults results : resultsList) {
            if (isSuccessful(results) != winners) continue;
            counter++;
            sum += results.extractionDemand;
        }
        return Yio.roundUp(sum / counter);
    }


    private void printSpecialtyDistribution() {
        int[] loser = generateSpecialtyDistribution(false);
        int[] winner = generateSpecialtyDistribution(true);

        double[] loserDistribution = normalize(loser);
        double[] winnerDistribution = normalize(winner);
        System.out.println("Specialties (loser vs winner): " + Arrays.toString(loserDistribution) + " - " + Arrays.toString(winnerDistribution));
    }


    /**
     * Divides each count by the mean of all entries, so 1.0 means an average share. For seven
     * slots summing to 14, the mean is 2 and a slot holding 4 becomes 2.0.
     */
    double[] normalize(int[] specialtyDistribution) {
        double[] result = new double[specialtyDistribution.length];
        double average = getAverageValue(specialtyDistribution);
        for (int i = 0; i < result.length; i++) {
            result[i] = Yio.roundUp(specialtyDistribution[i] / average);
        }
        return result;
    }


    double getAverageValue(int[] specialtyDistribution) {
        double sum = 0;
        for (int i = 0; i < specialtyDistribution.length; i++) {
            sum += specialtyDistribution[i];
        }
        return sum / specialtyDistribution.length;
    }


    /**
     * Sums the per-run specialty counts of one group. Only slots 0 to 6 are read.
     */
    int[] generateSpecialtyDistribution(boolean winners) {
        int[] result = new int[7];
        for (TavResults results : resultsList) {
            if (isSuccessful(results) != winners) continue;
            for (int i = 0; i < 7; i++) {
                result[i] += results.specialtyDistribution[i];
            }
        }
        return result;
    }


    private void printDowntimeComparison() {
        double loser = calculateAverageDowntime(false);
        double winner = calculateAverageDowntime(true);
        System.out.println("AI Downtime (loser vs winner): " + loser + " - " + winner);
    }


    double calculateAverageDowntime(boolean winners) {
        int counter = 0;
        double sum = 0;
        for (TavResults results : resultsList) {
            if (isSuccessful(results) != winners) continue;
            counter++;
            sum += results.midGameDowntime;
        }
        return Yio.roundUp(sum / counter);
    }


    private void printFirstContractTimeComparison() {
        int loser = calculateAverageFirstContractTime(false);
        int winner = calculateAverageFirstContractTime(true);
        System.out.println("First contract time (loser vs winner): " + loser + " - " + winner);
    }


    /**
     * Averages raw timeSinceMatchStarted values, not minutes. An empty group gives 0.0 / 0, which
     * is NaN, and the int cast turns that into 0.
     */
    int calculateAverageFirstContractTime(boolean winners) {
        int counter = 0;
        double sum = 0;
        for (TavResults results : resultsList) {
            if (isSuccessful(results) != winners) continue;
            counter++;
            sum += results.firstContractTime;
        }
        return (int) (sum / counter);
    }


    private void printStuckCorrelation() {
        double loser = calculateAverageStuckCounter(false);
        double winner = calculateAverageStuckCounter(true);
        System.out.println("AI stuck (loser vs winner): " + loser + " - " + winner);
    }


    double calculateAverageStuckCounter(boolean winners) {
        int counter = 0;
        double sum = 0;
        for (TavResults results : resultsList) {
            if (isSuccessful(results) != winners) continue;
            counter++;
            sum += results.aiStuckCounter;
        }
        return Yio.roundUp(sum / counter);
    }


    private void printReputationComparison() {
        double loser = calculateAverageReputation(false);
        double winner = calculateAverageReputation(true);
        System.out.println("Mid game reputation (loser vs winner): " + loser + " - " + winner);
    }


    double calculateAverageReputation(boolean winners) {
        int counter = 0;
        double sum = 0;
        for (TavResults results : resultsList) {
            if (isSuccessful(results) != winners) continue;
            counter++;
            sum += results.midGameReputation;
        }
        return Yio.roundUp(sum / counter);
    }


    private void printDemandComparison() {
        double loser = calculateAverageBasicDemand(false);
        double winner = calculateAverageBasicDemand(true);
        System.out.println("Basic demand (loser vs winner): " + loser + " - " + winner);
    }


    double calculateAverageBasicDemand(boolean winners) {
        int counter = 0;
        double sum = 0;
        for (TavResults results : resultsList) {
            if (isSuccessful(results) != winners) continue;
            counter++;
            sum += results.basicDemand;
        }
        return Yio.roundUp(sum / counter);
    }


    private void printMidGameComparison() {
        double loserExtraction = calculateAverageMidGameExtraction(false);
        double winnerExtraction = calculateAverageMidGameExtraction(true);
        double loserProduction = calculateAverageMidGameProduction(false);
        double winnerProduction = calculateAverageMidGameProduction(true);
        System.out.println("Mid game extraction (loser vs winner): " + loserExtraction + " - " + winnerExtraction);
        System.out.println("Mid game production (loser vs winner): " + loserProduction + " - " + winnerProduction);
    }


    double calculateAverageMidGameExtraction(boolean winners) {
        int counter = 0;
        double sum = 0;
        for (TavResults results : resultsList) {
            if (isSuccessful(results) != winners) continue;
            counter++;
            sum += results.midGameExtraction;
        }
        return Yio.roundUp(sum / counter);
    }


    double calculateAverageMidGameProduction(boolean winners) {
        int counter = 0;
        double sum = 0;
        for (TavResults results : resultsList) {
            if (isSuccessful(results) != winners) continue;
            counter++;
            sum += results.midGameProduction;
        }
        return Yio.roundUp(sum / counter);
    }


    private void printContractsTakenComparison() {
        float loser = calculateAverageContractsTaken(false);
        float winner = calculateAverageContractsTaken(true);
        System.out.println("Contracts taken (loser vs winner): " + loser + " - " + winner);
    }


    /**
     * The float counter makes sum / counter a floating-point division, so the int sum is not
     * truncated.
     */
    float calculateAverageBasicContractsTaken(boolean winners) {
        float counter = 0;
        int sum = 0;
        for (TavResults results : resultsList) {
            if (isSuccessful(results) != winners) continue;
            counter++;
            sum += results.basicContractsTaken;
        }
        float result = sum / counter;
        return (float) Yio.roundUp(result);
    }


    float calculateAverageContractsTaken(boolean winners) {
        float counter = 0;
        int sum = 0;
        for (TavResults results : resultsList) {
            if (isSuccessful(results) != winners) continue;
            counter++;
            sum += results.contractsTaken;
        }
        float result = sum / counter;
        return (float) Yio.roundUp(result);
    }


    private void printSelfBlockInfo() {
        System.out.println("Self block: " + calculateSelfBlockPercentage() + "% with winRate " + calculateSelfBlockWinRate() + "%");
    }


    /**
     * Only runs flagged as self-blocked are counted, and the percentage is truncated. With no
     * self-blocked runs, 0f / 0f is NaN, and the int cast returns 0.
     */
    int calculateSelfBlockWinRate() {
        if (resultsList.size() == 0) return 0;
        float successCounter = 0, selfBlockCounter = 0;
        for (TavResults results : resultsList) {
            if (!results.selfBlockDetected) continue;
            selfBlockCounter++;
            if (!isSuccessful(results)) continue;
            successCounter++;
        }
        float result = successCounter / selfBlockCounter;
        return (int) (result * 100);
    }


    /**
     * Share of all runs flagged as self-blocked. For example, 37 of 500 gives 7.4, which is
     * truncated to 7.
     */
    int calculateSelfBlockPercentage() {
        float counter = 0;
        for (TavResults results : resultsList) {
            if (!results.selfBlockDetected) continue;
            counter++;
        }
        float result = counter / resultsList.size();
        return (int) (result * 100);
    }


    private void printContractsInfo() {
        System.out.println("Contract success rate: " + calculateContractSuccessRate() + "% (" + completedContracts + "/" + takenContracts + ")");
    }


    private void printWinRate() {
        for (int i = 0; i < DURATION; i++) {
            System.out.print(fillWithSpaces(calculateSuccessRate(i) + "%"));
        }
    }


    private void printAverage() {
        for (int i = 0; i < DURATION; i++) {
            System.out.print(fillWithSpaces(Yio.getCompactValueString((int) calculateAverageMoney(i))));
        }
    }


    private void printMoneyTable() {
        Iterator<TavResults> iterator = resultsList.iterator();
        while (iterator.hasNext()) {
            for (int money : iterator.next().money) {
                System.out.print(fillWithSpaces(Yio.getCompactValueString(money)));
            }
            System.out.println();
        }
    }


    private void printIndexes() {
        for (int i = 0; i < DURATION; i++) {
            System.out.print(fillWithSpaces("" + i));
        }
    }


    /**
     * The rate uses the totals across all runs. When no contracts were taken, 0f / 0f is NaN and
     * the result is 0.
     */
    int calculateContractSuccessRate() {
        float result = (float) completedContracts / (float) takenContracts;
        return (int) (result * 100);
    }


    /**
     * Pads the string on the left to COLUMN_WIDTH. Longer strings are returned unchanged, so an
     * oversized value shifts the columns after it.
     */
    String fillWithSpaces(String s) {
        return fillWithSpaces(s, COLUMN_WIDTH);
    }


    // pads the string on the left up to the given width
    String fillWithSpaces(String s, int width) {
        // Prepends one space per pass until the string reaches the width. A 3-character string at
        // width 8 gets 5 spaces.
        while (s.length() < width) {
            s = " " + s;
        }
        return s;
    }


    /**
     * Game hook. Only faction 0 is counted, which matches the faction the statistics track.
     */
    public void onAiGotStuck(int factionIndex) {
        if (factionIndex != 0) return;
        currentResults.aiStuckCounter++;
    }


    /**
     * Updates only the cross-run total. Completion is not tracked per run.
     */
    public void onContractCompleted(Contract contract) {
        completedContracts++;
    }


    /**
     * Updates both the cross-run total and the current run's counters. The first call in a run
     * fixes firstContractTime; the -1 check stops later contracts from overwriting it.
     */
    public void onContractTaken(Contract contract) {
        takenContracts++;
        currentResults.contractsTaken++;
        if (MineralsManager.isBasic(contract.mineralType)) {
            currentResults.basicContractsTaken++;
        }
        if (currentResults.firstContractTime == -1) {
            currentResults.firstContractTime = getObjectsLayer().timeSinceMatchStarted;
        }
    }


    public void onContractFailed(Contract contract) {

    }


    @Override
    public boolean isInstant() {
        return true;
    }


    /**
     * Percentage of runs that stayed non-negative through sample t, truncated. For example, 487 of
     * 500 gives 97.4, which prints as 97%.
     */
    int calculateSuccessRate(int t) {
        if (resultsList.size() == 0) return 0;
        float counter = 0;
        for (TavResults results : resultsList) {
            if (!isSuccessful(results, t)) continue;
            counter++;
        }
        float result = counter / resultsList.size();
        return (int) (result * 100);
    }


    /**
     * Index 11 is the last money sample of a DURATION-minute run. Every winner-versus-loser
     * comparison uses this outcome.
     */
    boolean isSuccessful(TavResults results) {
        return isSuccessful(results, 11);
    }


    // a run is successful if money never went negative up to minute t
    boolean isSuccessful(TavResults results, int t) {
        ArrayList<Integer> money = results.money;
        // Clamps t to the samples that exist, so a shorter list checks only what was recorded. An
        // empty list gives maxIndex -1 and counts as successful.
        int maxIndex = Math.min(t, money.size() - 1);
        for (int i = 0; i <= maxIndex; i++) {
            int moneyValue = money.get(i);
            if (moneyValue < 0) return false;
        }
        return true;
    }


    /**
     * Runs without a sample at t are skipped rather than counted as zero. If no run has one, the
     * method returns 0.
     */
    float calculateAverageMoney(int t) {
        int counter = 0;
        float sum = 0;
        for (TavResults results : resultsList) {
            if (results.money.size() <= t) continue;
            float value = results.money.get(t);
            sum += value;
            counter++;
        }
        if (counter == 0) return 0;
        return sum / counter;
    }


    /**
     * Finalises the record from the end-of-match state before it is stored. The record must be
     * fully filled before it is added to resultsList, because the report reads only from that
     * list.
     */
    private void onTargetTimeReached() {
        currentResults.selfBlockDetected = detectSelfBlock();
        updateSpecialtyDistribution();
        currentResults.extractionDemand = calculateCurrentExtractionDemand();
        currentResults.normalizedExtractionDemand = calculateNormalizedExtractionDemand();
        currentResults.factoriesWithoutSpecialty = countFactoriesWithoutSpecialty();
        resultsList.add(currentResults);
    }


    /**
     * Counts faction 0 factories for which hasSpecialty() is false.
     */
    int countFactoriesWithoutSpecialty() {
        int counter = 0;
        for (Building building : getBuildings()) {
            if (building.isNot(BType.factory)) continue;
            if (building.hasSpecialty()) continue;
            counter++;
        }
        return counter;
    }


    /**
     * Maps the mean extraction weight into the range between the demand manager's min and max
     * weights. For min 1, max 5 and a mean of 3, the result is (3 - 1) / (5 - 1) = 0.5. The mean
     * is recomputed here rather than reused.
     */
    float calculateNormalizedExtractionDemand() {
        float actualValue = calculateCurrentExtractionDemand();
        float minValue = getObjectsLayer().demandManager.getMinWeight();
        float numerator = actualValue - minValue;
        float denumerator = getObjectsLayer().demandManager.getMaxWeight() - minValue;
        return numerator / denumerator;
    }


    /**
     * Mean demand weight of the minerals extracted by faction 0's extractors. With no extractors,
     * the division is 0f / 0, which is NaN.
     */
    float calculateCurrentExtractionDemand() {
        float sum = 0;
        int counter = 0;
        for (Building building : getBuildings()) {
            if (!building.isExtractor()) continue;
            counter++;
            MineralType mineralType = BTraits.getExtractedMineralType(building.type);
            sum += getObjectsLayer().demandManager.getWeight(mineralType);
        }
        float result = sum / counter;
        return result;
    }


    /**
     * Uses each factory's specialty directly as an array index, so specialty values must fit the
     * array. -1 is skipped.
     */
    private void updateSpecialtyDistribution() {
        for (Building building : getBuildings()) {
            if (building.isNot(BType.factory)) continue;
            int specialty = building.specialty;
            if (specialty == -1) continue;
            currentResults.specialtyDistribution[specialty]++;
        }
    }


    /**
     * Builds a fresh detector for the AI worker stored under 0 and runs a single check on the
     * end-of-match state.
     */
    boolean detectSelfBlock() {
        AiFactionWorker aiWorker = getObjectsLayer().aiManager.mapWorkers.get(0);
        AiSelfBlockDetector selfBlockDetector = new AiSelfBlockDetector(aiWorker);
        return selfBlockDetector.performCheck();
    }


    private int getCurrentMoney() {
        return getObjectsLayer().factionsManager.getCityData(0).money;
    }


    /**
     * currentResults is replaced before loading so that any hook firing during the new match
     * writes into the new record. The AI seed is read after startInstantly, so it comes from the
     * freshly loaded level.
     */
    void launchSimulation() {
        launches++;
        checkToShowProgress();
        currentResults = new TavResults();
        // Math.abs keeps the usual random seed non-negative.
        int seed = Math.abs(YioGdxGame.random.nextInt());
        gameController.yioGdxGame.applyFullTransitionToUI();
        LoadingParameters parameters = new LoadingParameters();
        parameters.setSeed(seed);
        parameters.setLevelSize(LevelSize.average);
        parameters.setDifficulty(Difficulty.hard);
        // A single AI-controlled faction, so faction 0's buildings and money are the only ones
        // measured.
        parameters.setFactionsQuantity(1);
        parameters.setFlyUp(true);
        parameters.setAiOnly(true);
        gameController.yioGdxGame.loadingManager.startInstantly(LoadingType.skirmish, parameters);
        currentResults.seed = seed;
        currentResults.aiSeed = getObjectsLayer().aiManager.seed;
    }


    /**
     * Redraws only when the filled bar count changes. At 500 runs and 60 bars, that is about every
     * 8 launches; for example, launch 9 gives 9 / 500 * 60 = 1.08, which is 1 bar.
     */
    private void checkToShowProgress() {
        int totalBars = 60;
        float progress = (float) launches / SIMULATIONS;
        int bars = (int) (progress * totalBars);
        if (bars == previousBars) return;
        previousBars = bars;
        clearConsole();
        System.out.println("      " + generateProgressBar(bars, totalBars));
        System.out.println("      " + generateProgressBar(bars, totalBars));
        System.out.println(generateEmptyScreen(7));
    }


    private void clearConsole() {
        System.out.println(generateEmptyScreen(5));
    }


    /**
     * Each pass appends a CRLF, so callers printing the result with println get one extra newline.
     */
    String generateEmptyScreen(int linesQuantity) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < linesQuantity; i++) {
            builder.append("\r\n");
        }
        return builder.toString();
    }


    /**
     * Fills progress blocks and then dashes for the rest, and always appends two closing blocks.
     * Progress 15 of 60 gives 15 blocks, 45 dashes and 2 blocks, 62 characters in all.
     */
    String generateProgressBar(int progress, int totalBars) {
        StringBuilder builder = new StringBuilder();
        int fails = totalBars - progress;
        for (int i = 0; i < progress; i++) builder.append("\u2588");
        for (int i = 0; i < fails; i++) builder.append("-");
        builder.append("\u2588").append("\u2588");
        return builder.toString();
    }

}
