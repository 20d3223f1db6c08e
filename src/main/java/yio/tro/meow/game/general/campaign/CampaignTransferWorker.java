/*
 * Converts campaign progress into a five-symbol code and back, so progress can be carried over by
 * entering symbols. encrypt derives each symbol from a Random reseeded with the level index times
 * a per-slot seed, so the same index always gives the same code; decrypt works by encoding every
 * index from 0 to CampaignManager.LAST_LEVEL_INDEX and returning the first match. On PC the
 * constructor checks all indices for two that share a code and prints the first such pair.
 */
package yio.tro.meow.game.general.campaign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.elements.progress_sync.PceType;

public class CampaignTransferWorker {

    private Random random;
    public PceType[] types;
    /**
     * One seed per code slot; changing a seed or the level range changes the codes that decrypt
     * accepts.
     */
    private long[] seeds;
    private static CampaignTransferWorker instance;


    public CampaignTransferWorker() {
        initTypes();
        initSeeds();
        random = new Random();
        checkForOverlaps();
    }


    private void initSeeds() {
        seeds = new long[]{1111, 2222, 3333, 4444, 5555};
    }


    public static void initialize() {
        instance = null;
        getInstance();
    }


    public static CampaignTransferWorker getInstance() {
        if (instance == null) {
            instance = new CampaignTransferWorker();
        }
        return instance;
    }


    public PceType[] encrypt() {
        return encrypt(getHighestCompletedLevel());
    }


    public PceType[] encrypt(int num) {
        if (num == 0) return generateZeroCode();

        // Five slots, matching the five seeds.
        PceType[] result = new PceType[5];
        for (int i = 0; i < result.length; i++) {
            // The multiplication is done in long because the seeds are long; reseeding makes each
            // slot depend only on num and the slot.
            random.setSeed(num * seeds[i]);
            PceType chosenType;

            // Draws again until the symbol is not yet in the code, so a nonzero index always gives
            // five distinct symbols and can never equal the all-circle zero code.
            while (true) {
                int k = random.nextInt(999999999);
                // k is non-negative, so k % 23 is a valid index into the 23 symbols.
                chosenType = types[k % types.length];
                if (!contains(result, chosenType)) break;
            }
            result[i] = chosenType;
        }
        return result;
    }


    private boolean contains(PceType[] result, PceType chosenType) {
        for (PceType resultType : result) {
            if (resultType == chosenType) return true;
        }
        return false;
    }


    private PceType[] generateZeroCode() {
        PceType[] result = new PceType[5];
        Arrays.fill(result, PceType.circle);
        return result;
    }


    public int decrypt(PceType[] typeMask) {
        // A code that matches no index decodes to 0, the same as no progress; typeMask needs at
        // least five entries, because equals reads as many as encrypt returns.
        for (int i = 0; i <= CampaignManager.LAST_LEVEL_INDEX; i++) {
            if (equals(encrypt(i), typeMask)) return i;
        }
        return 0;
    }


    @SuppressWarnings("all")
    public void checkForOverlaps() {
        if (YioGdxGame.platformType != PlatformType.pc) return;

        for (int i1 = 0; i1 <= CampaignManager.LAST_LEVEL_INDEX; i1++) {
            PceType[] cipher1 = encrypt(i1);
            for (int i2 = i1 + 1; i2 <= CampaignManager.LAST_LEVEL_INDEX; i2++) {
                PceType[] cipher2 = encrypt(i2);
                if (equals(cipher1, cipher2)) {
                    System.out.println();
                    System.out.println("CampaignTransferWorker.checkForOverlaps, problem");
                    System.out.println(i1 + " " + Arrays.toString(cipher1));
                    System.out.println(i2 + " " + Arrays.toString(cipher2));
                    return;
                }
            }
        }
    }


    private boolean equals(PceType[] mask1, PceType[] mask2) {
        // Compares only as many entries as mask1 holds, by identity, which for enum constants is
        // equality.
        for (int i = 0; i < mask1.length; i++) {
            if (mask1[i] != mask2[i]) return false;
        }
        return true;
    }


    public int getHighestCompletedLevel() {
        CampaignManager campaignManager = CampaignManager.getInstance();
        // An empty list and a list holding only level 0 both give 0, which encodes as the zero
        // code.
        if (campaignManager.completedLevels.size() == 0) return 0;

        int highest = 0;

        for (Integer completedLevel : campaignManager.completedLevels) {
            if (completedLevel > highest) highest = completedLevel;
        }

        return highest;
    }


    @SuppressWarnings("all")
    public void showAllCodesInConsole() {
        System.out.println();
        System.out.println("CampaignTransferWorker.showAllCodesInConsole");

        for (int i = 0; i <= CampaignManager.LAST_LEVEL_INDEX; i++) {
            System.out.println(i + ": " + Arrays.toString(encrypt(i)));
        }
    }


    private void initTypes() {
        // The code picks symbols by position in this array, so reordering, adding or removing a
        // symbol changes every code issued earlier.
        types = new PceType[]{
                PceType.circle,
                PceType.ring,
                PceType.dotted_ring,
                PceType.bomb,
                PceType.studded_ring,
                PceType.radioactive_ring,
                PceType.gear,
                PceType.triangle,
                PceType.square,
                PceType.wheel,
                PceType.dice1,
                PceType.dice2,
                PceType.dice4,
                PceType.dice6,
                PceType.hypno,
                PceType.heart,
                PceType.swords,
                PceType.skull,
                PceType.star,
                PceType.crown,
                PceType.cherry,
                PceType.face1,
                PceType.face3,
        };
    }
}
