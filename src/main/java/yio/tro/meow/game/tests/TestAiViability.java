/*
 * Runs SIMULATIONS AI-only skirmishes back to back and samples the first faction's money once per
 * match minute until DURATION minutes pass. Each move call advances a small step machine: launch a
 * match, wait for the game view to cover the screen and speed it up, then record money. At each
 * match end the run is stored and a self-block check may play an alert. After the last run, tables
 * of money, per-minute averages and survival rates go to the console. Contract counters are fed
 * from outside through the onContract callbacks.
 */
package yio.tro.meow.game.tests;

import java.util.ArrayList;
import java.util.Iterator;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ai.AiFactionWorker;
import yio.tro.meow.game.general.ai.AiSelfBlockDetector;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.menu.scenes.Scenes;

public class TestAiViability extends AbstractTest{


    /**
     * One entry per finished simulation, in the order they ended.
     */
    ArrayList<TavResults> resultsList;
    /**
     * 0 launches a match, 1 waits for the view, 2 records money; -1 after the final run.
     */
    int step;
    int launches;
    TavResults currentResults;
    public static final int SIMULATIONS = 40;
    /**
     * Match length in minutes; it is also the column count of the printed tables.
     */
    public static final int DURATION = 12;
    /**
     * Indexed by a failed contract's aiDebugData, so that value must lie in 0..3.
     */
    int[] failedContracts;
    int takenContracts;
    int completedContracts;


    @Override
    public String getName() {
        return "AI viability";
    }


    @Override
    protected void execute() {
        step = 0;
        launches = 0;
        resultsList = new ArrayList<>();
        failedContracts = new int[4];
        takenContracts = 0;
        completedContracts = 0;
        Scenes.notification.show("Test started");
    }


    @Override
    public void move() {
        switch (step) {
            // Step 0 falls here: a new match starts and the machine moves on to waiting.
            default:
                launchSimulation();
                step++;
                break;
            case 1:
                if (gameController.yioGdxGame.gameView.coversAllScreen()) {
                    // Speed is raised only once the game view fills the screen, so the match is
                    // not sped up during the transition.
                    gameController.speedManager.setCurrentSpeed(100);
                    step++;
                }
                break;
            case 2:
                // Whole minutes elapsed; one money sample is added per move until the list catches
                // up, so sample i is the money at roughly minute i+1.
                int matchMinutes = getObjectsLayer().timeSinceMatchStarted / 60;
                if (currentResults.money.size() < matchMinutes) {
                    int currentMoney = getCurrentMoney();
                    currentResults.money.add(currentMoney);
                }
                // step is reset before onTargetTimeReached so the next move launches another match
                // unless that call sets it to -1.
                if (matchMinutes >= DURATION) {
                    step = 0;
                    onTargetTimeReached();
                }
                break;
        }
    }


    private void onTestFinished() {
        gameController.yioGdxGame.applyFullTransitionToUI();
        System.out.println();
        System.out.println("TestAiViability.onTestFinished");
        // Header row of minute indexes 0 to DURATION-1, each right-aligned to 8 characters.
        for (int i = 0; i < DURATION; i++) {
            System.out.print(fillWithSpaces("" + i, 8));
        }
        System.out.println();
        for (TavResults tavResults : resultsList) {
            for (int money : tavResults.money) {
                System.out.print(fillWithSpaces(Yio.getCompactValueString(money), 8));
            }
            System.out.println();
        }

        System.out.println("---");

        // Average money per minute over all runs, then the share of runs that stayed non-negative
        // up to that minute.
        for (int i = 0; i < DURATION; i++) {
            float moneyAverage = calculateAverageMoney(i);
            System.out.print(fillWithSpaces(Yio.getCompactValueString((int) moneyAverage), 8));
        }
        System.out.println();

        for (int i = 0; i < DURATION; i++) {
            int successRate = calculateSuccessRate(i);
            System.out.print(fillWithSpaces(successRate + "%", 8));
        }
        System.out.println();

        System.out.println("---");
        System.out.println(getFinishMessage());
        System.out.println("Contract success rate: " + calculateContractSuccessRate() + "% (" + completedContracts + "/" + takenContracts + ")");
    }


    int calculateContractSuccessRate() {
        // With no taken contracts this is 0/0, which is NaN, and the int cast turns it into 0%.
        float value = completedContracts / (float) takenContracts;
        return (int) (value * 100);
    }


    /**
     * Left-pads with spaces, for example "42" with target 8 becomes six spaces then "42"; longer
     * strings come back unchanged.
     */
    String fillWithSpaces(String string, int targetLength) {
        while (string.length() < targetLength) {
            string = " " + string;
        }
        return string;
    }


    public void onContractCompleted(Contract contract) {
        completedContracts++;
    }


    public void onContractTaken(Contract contract) {
        takenContracts++;
    }


    public void onContractFailed(Contract contract) {
        // Throws if aiDebugData falls outside 0..3.
        failedContracts[contract.aiDebugData]++;
    }


    /**
     * Percentage of runs that never went negative up to this minute; an empty list gives 0.
     */
    int calculateSuccessRate(int clock) {
        if (resultsList.size() == 0) {
            return 0;
        }
        float counter = 0;
        for (TavResults tavResults : resultsList) {
            if (isSuccessful(tavResults, clock)) {
                counter++;
            }
        }

        return (int) (100f * counter / resultsList.size());
    }


    boolean isSuccessful(TavResults tavResults, int clock) {
        ArrayList<Integer> money = tavResults.money;
        // Clamps to the last sample, e.g. money [5, -3, 7] with clock 5 checks indexes 0..2 and
        // fails on -3; an empty list gives -1, so the loop is skipped and the run counts as
        // successful.
        int extentClock = Math.min(clock, money.size() - 1);
        for (int i = 0; i <= extentClock; i++) {
            if (money.get(i) < 0) return false;
        }
        return true;
    }


    float calculateAverageMoney(int clock) {
        int samples = 0;
        float total = 0;
        for (TavResults tavResults : resultsList) {
            // Runs with no sample at this minute are left out of both the total and the sample
            // count.
            if (tavResults.money.size() <= clock) continue;
            total += tavResults.money.get(clock);
            samples++;
        }
        if (samples == 0) return 0;
        return total / samples;
    }


    private void onTargetTimeReached() {
        // The run is stored before the self-block check so the results survive whatever the check
        // finds.
        resultsList.add(currentResults);
        if (detectSelfBlock()) {
            SoundManager.getSound(SoundType.alert3).play();
        }
        // launches is raised at each launch, so this is true only after the SIMULATIONS-th run is
        // stored.
        if (launches == SIMULATIONS) {
            step = -1;
            end();
            onTestFinished();
        }
    }


    boolean detectSelfBlock() {
        // Only the first map worker is checked.
        AiFactionWorker aiFactionWorker = getObjectsLayer().aiManager.mapWorkers.get(0);
        AiSelfBlockDetector aiSelfBlockDetector = new AiSelfBlockDetector(aiFactionWorker);
        return aiSelfBlockDetector.performCheck();
    }


    private int getCurrentMoney() {
        // Money of the faction at index 0, the same side the self-block check inspects.
        return getObjectsLayer().factionsManager.getCityData(0).money;
    }


    void launchSimulation() {
        launches++;
        System.out.println("TestCheckStability.launchSimulation: " + launches);
        currentResults = new TavResults();

        // A fresh non-negative seed each run gives a different map every time.
        long seed = Math.abs(YioGdxGame.random.nextLong());

        gameController.yioGdxGame.applyFullTransitionToUI();
        LoadingParameters instance = new LoadingParameters();
        instance.setSeed(seed);
        instance.setLevelSize(LevelSize.average);
        instance.setDifficulty(Difficulty.normal);
        instance.setFactionsQuantity(2);
        instance.setFlyUp(true);
        instance.setAiOnly(true);
        // Loads synchronously, so the match objects exist by the next move.
        gameController.yioGdxGame.loadingManager.startInstantly(LoadingType.skirmish, instance);
        gameController.yioGdxGame.gameView.appearFactor.setValue(0.6);
        Scenes.notification.show(launches + "/" + SIMULATIONS);
    }


    @Override
    public boolean isInstant() {
        return false;
    }
}
