/*
 * Tracks each mineral type's share of market demand as percentages, which setDemand keeps summing
 * to 100, and derives a profit multiplier and a weight per type. Weights stretch the multiplier
 * around 1 with a 0.1 floor and drive getMineralTypeByWeight, a weighted random pick. Every change
 * passes through setDemand, which clamps, rescales the other types and rebuilds weightArray; the
 * start-up randomization and the periodic shrink both use it. encode and decode store the map as
 * comma-separated pairs of type and value.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.ModType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.stuff.RepeatYio;

public class DemandManager extends AbstractGameplayManager {

    HashMap<MineralType, Float> map;
    private float averageDemand; // in terms of percents
    public float[] weightArray;
    public float weightSum; // from weightArray
    ArrayList<MineralType> tempList;
    Comparator<MineralType> popularityComparator;
    RepeatYio<DemandManager> repeatShrink;


    public DemandManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        map = new HashMap<>();
        weightArray = new float[MineralType.values().length];
        weightSum = 0;
        tempList = new ArrayList<>();
        initComparator();
        initRepeats();
    }


    private void initComparator() {
        popularityComparator = new Comparator<MineralType>() {
            @Override
            public int compare(MineralType o1, MineralType o2) {
                // Sorts by descending demand; the difference is scaled by 1000 and truncated, so
                // demands less than 0.001 apart compare equal.
                return (int) (1000 * (getDemand(o2) - getDemand(o1)));
            }
        };
    }


    private void initRepeats() {
        repeatShrink = new RepeatYio<DemandManager>(this, 180) {
            @Override
            public void performAction() {
                parent.checkToShrinkDemand();
            }
        };
    }


    public void onBasicStuffCreated() {
        // With n types each starts at 100 / n, e.g. 4 types give 25.
        averageDemand = 100f / MineralType.values().length;
        for (MineralType mineralType : MineralType.values()) {
            map.put(mineralType, averageDemand);
        }
        randomize(0.2);
    }


    /**
     * Ranks by weight, not raw demand; on ties the earliest enum value wins.
     */
    public MineralType getMostPopularMineralType() {
        MineralType[] types = MineralType.values();
        MineralType result = null;
        float max = 0;
        for (MineralType mineralType : types) {
            float currentWeight = getWeight(mineralType);
            if (result == null || currentWeight > max) {
                max = currentWeight;
                result = mineralType;
            }
        }
        return result;
    }


    public void limit(MineralType mineralType) {
        // Every other type is scaled by (100 - this demand) / (sum of the others); e.g. four types
        // at 25 with one set to 40 gives 60 / 75 = 0.8, leaving the rest at 20.
        float leftValue = 100 - getDemand(mineralType);
        float scale = 0;
        for (Map.Entry<MineralType, Float> entry : map.entrySet()) {
            if (entry.getKey() == mineralType) continue;
            scale += entry.getValue();
        }
        scale = leftValue / scale;
        for (Map.Entry<MineralType, Float> entry : map.entrySet()) {
            if (entry.getKey() == mineralType) continue;
            entry.setValue(entry.getValue() * scale);
        }
    }


    public void setDemand(MineralType mineralType, float value) {
        if (value < 0) value = 0;
        // Capping at 99 leaves at least 1% for the other types to share.
        if (value > 99) value = 99;
        map.put(mineralType, value);
        limit(mineralType);
        updateWeightArray();
    }


    public void updateWeightArray() {
        weightSum = 0;
        float weightValue;
        for (int i = 0; i < weightArray.length; i++) {
            MineralType mineralType = MineralType.values()[i];
            float prfitFactor = getProfitMultiplier(mineralType);
            // Multiplier 1.1 gives 1 + 25 * 0.1 = 3.5; multiplier 0.9 gives -1.5, raised to the
            // 0.1 floor so every type keeps a chance to be picked.
            weightValue = 1 + 25 * (prfitFactor - 1);
            weightArray[i] = weightValue;
            if (weightValue < 0.1f) {
                weightArray[i] = 0.1f;
            }
            weightSum += weightArray[i];
        }
    }


    public void changeDemand(MineralType mineralType, float delta) {
        setDemand(mineralType, getDemand(mineralType) + delta);
    }


    public float getDemand(MineralType mineralType) {
        return map.get(mineralType);
    }


    public float getMinWeight() {
        // -1 only marks "no value yet"; stored weights are at least 0.1.
        float min = -1;
        for (int i = 0; i < weightArray.length; i++) {
            if (min == -1 || weightArray[i] < min) {
                min = weightArray[i];
            }
        }
        return min;
    }


    public float getMaxWeight() {
        float max = -1;
        for (int i = 0; i < weightArray.length; i++) {
            if (max == -1 || weightArray[i] > max) {
                max = weightArray[i];
            }
        }
        return max;
    }


    public float getMaxAbsDeviation() {
        float max = 0;
        for (Float demand : map.values()) {
            float dev = Math.abs(demand - averageDemand);
            if (dev > max) {
                max = dev;
            }
        }
        return max;
    }


    public float getProfitMultiplier(MineralType mineralType) {
        if (objectsLayer.simplificationManager.isDisabled(FeatureType.demand)) return 1;
        // Demand relative to the equal share, e.g. 30 against an average of 25 gives 1.2.
        return getDemand(mineralType) / averageDemand;
    }


    public MineralType getMineralTypeByWeight(float x) {
        // x is expected in [0, 1) and is walked through cumulative weights: weights 2, 1, 1 with x
        // 0.6 give 2.4, which falls in the second type's band from 2 to 3.
        x *= weightSum;
        float w = 0;
        for (MineralType mineralType : MineralType.values()) {
            w += weightArray[mineralType.ordinal()];
            if (x < w) return mineralType;
        }
        // Catches x at or above 1 and float rounding at the top end.
        return MineralType.values()[MineralType.values().length - 1];
    }


    public float getWeight(MineralType mineralType) {
        return weightArray[mineralType.ordinal()];
    }


    @Override
    public void moveActually() {
        repeatShrink.move();
    }


    void checkToShrinkDemand() {
        if (!LawsManager.isEnabled(ModType.shrink_demand)) return;

        updateTempList();

        // Skips the three most demanded types; the order is fixed by the sort before the loop, and
        // each cut is spread back over all others, the top three included.
        for (int i = 3; i < tempList.size(); i++) {
            MineralType mineralType = tempList.get(i);
            // Types under 2% are left alone.
            if (getDemand(mineralType) < 2) continue;
            changeDemand(mineralType, -0.1f);
        }
    }


    private void updateTempList() {
        tempList.clear();
        tempList.addAll(Arrays.asList(MineralType.values()));
        Collections.sort(tempList, popularityComparator);
    }


    @Override
    public void moveVisually() {
        System.out.println("DemandManager.moveVisually: not used");
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    @Override
    public void dispose() {
        tempList.clear();
        map.clear();
    }


    public void randomize(double intensity) {
        double generatedValue;
        for (MineralType mineralType : MineralType.values()) {
            generatedValue = intensity * Yio.getRTSV();
            if (MineralsManager.isBasic(mineralType)) {
                // Basic types get an extra intensity / 2, capped at intensity overall.
                generatedValue = Math.min(generatedValue + intensity / 2, intensity);
            }
            // Each setDemand rescales the others, so values set earlier in this loop are changed
            // by later ones.
            setDemand(mineralType, (float) (averageDemand + generatedValue));
        }
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("DemandManager.showInConsole");
        for (MineralType mineralType : MineralType.values()) {
            double weight = Yio.roundUp(weightArray[mineralType.ordinal()]);
            System.out.println(mineralType + ": " + Yio.roundUp(getDemand(mineralType)) + ", w=" + weight);
        }
    }

    public float getAverageDemand() {
        return averageDemand;
    }


    public void decode(String input) {
        String[] chunks = input.split(",");
        for (String chunk : chunks) {
            // Skips fragments too short to hold a pair, such as the "-" written for an empty map.
            if (chunk.length() < 3) continue;

            String[] parts = chunk.split(" ");

            MineralType mineralType = MineralType.valueOf(parts[0]);
            Float value = Float.valueOf(parts[1]);
            // Values are stored as read, without rescaling; only the weights are rebuilt
            // afterwards.
            map.put(mineralType, value);
        }

        updateWeightArray();
    }


    @Override
    public String encode() {
        if (map.size() == 0) return "-";

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<MineralType, Float> entry : map.entrySet()) {
            sb.append(entry.getKey());
            sb.append(" ");
            sb.append(Yio.roundUp(entry.getValue(), 4));
            sb.append(",");
        }
        return sb.toString();
    }

}
