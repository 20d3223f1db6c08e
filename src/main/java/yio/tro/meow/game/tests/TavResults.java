/*
 * Holds the measurements of one AI simulation run, mostly integer counters plus per-minute money
 * samples and the seeds used. Instances order by comparisonValue alone, so sorting a list of
 * results ranks runs by whatever number was stored there.
 */
package yio.tro.meow.game.tests;

import java.util.ArrayList;

public class TavResults implements Comparable<TavResults> {

    int comparisonValue;
    ArrayList<Integer> money;
    boolean selfBlockDetected;
    int contractsTaken;
    int midGameProduction;
    int midGameExtraction;
    int basicDemand;
    int basicContractsTaken;
    int midGameReputation;
    int aiStuckCounter;
    int firstContractTime;
    int midGameDowntime;
    int[] specialtyDistribution;
    float extractionDemand;
    float normalizedExtractionDemand;
    long seed;
    long aiSeed;
    int factoriesWithoutSpecialty;


    public TavResults() {
        money = new ArrayList<>();
        selfBlockDetected = false;
        contractsTaken = 0;
        // The mid-game figures and firstContractTime start at -1 rather than 0, while the plain
        // counters start at 0.
        midGameProduction = -1;
        midGameExtraction = -1;
        basicDemand = 0;
        basicContractsTaken = 0;
        midGameReputation = -1;
        aiStuckCounter = 0;
        firstContractTime = -1;
        midGameDowntime = -1;
        // Seven slots, indexes 0 to 6.
        specialtyDistribution = new int[7];
        extractionDemand = 0;
        normalizedExtractionDemand = 0;
        seed = 0;
        aiSeed = 0;
        factoriesWithoutSpecialty = 0;
    }


    @Override
    public int compareTo(TavResults o) {
        // Negative when this run's value is lower, so a sort puts runs in ascending order.
        return comparisonValue - o.comparisonValue;
    }
}
