/*
 * Loads every campaign level from index 0 up to a platform-dependent limit inside one call, timing
 * each load with wall-clock milliseconds. It then prints the worst time, the average over all
 * levels and the indexes of levels that took more than 220 ms.
 */
package yio.tro.meow.game.tests;

import java.util.ArrayList;
import java.util.Arrays;

import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;

public class TestCheckCampaign extends AbstractTest {
    @Override
    public String getName() {
        return "Check campaign";
    }

    @Override
    protected void execute() {
        System.out.println();
        System.out.println("TestCheckCampaign.execute");

        LoadingManager loadingManager = gameController.yioGdxGame.loadingManager;
        // 520 by default, cut to 52 on Android.
        int quantity = 520;
        if (YioGdxGame.platformType == PlatformType.android) {
            quantity = 52;
        }
        ArrayList<Integer> slowLevels = new ArrayList<>();
        long sum = 0;
        long worstTime = 0;
        int worstLevelIndex = 0;
        // The bound is inclusive, so quantity + 1 levels load, which matches the divisor of the
        // average.
        for (int i = 0; i <= quantity; i++) {
            System.out.print(i + " ");
            // Prints index numbers in rows of about 40, and one per line on Android.
            if ((i > 0 && i % 40 == 0) || YioGdxGame.platformType == PlatformType.android) {
                System.out.println();
            }

            LoadingParameters instance = new LoadingParameters();
            instance.setLevelIndex(i);
            instance.setDifficulty(Difficulty.hard);
            long startTime = System.currentTimeMillis();

            // The load is timed as one blocking call, so the gap between the two clock reads is
            // the whole load.
            loadingManager.startInstantly(LoadingType.campaign_random, instance);

            long timeTaken = System.currentTimeMillis() - startTime;
            sum += timeTaken;
            // Indexes 0 to 10 still count toward the average but are never reported as worst or
            // slow.
            if (timeTaken > worstTime && i > 10) {
                worstTime = timeTaken;
                worstLevelIndex = i;
            }
            if (timeTaken > 220 && i > 10) {
                slowLevels.add(i);
            }
        }
        System.out.println();
        System.out.println("Maximum loading time: " + worstTime + "ms on level " + worstLevelIndex);
        System.out.println("Average loading time: " + sum / (quantity + 1) + "ms");
        System.out.println("Slow levels: " + Arrays.toString(slowLevels.toArray()));
    }

    @Override
    public boolean isInstant() {
        return true;
    }
}
