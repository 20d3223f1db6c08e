/*
 * Picks a small set of goals for faction 0, sets difficulty-scaled targets for them, tracks their
 * progress and marks them completed. generate builds goals one at a time: the first comes from
 * three main types, and the rest come from a pool rebuilt each round that excludes types already
 * chosen. Progress arrives two ways: event callbacks such as onContractFailed and onLawPassed add
 * to currentValue, and a repeating update driven by moveActually polls game state and checks
 * completion. The goals list is the shared state, and encode and decode turn it into
 * comma-separated Goal lines and back.
 */
package yio.tro.meow.game.general.goals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Random;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MineralsManager;
import yio.tro.meow.game.general.city.RecipesManager;
import yio.tro.meow.game.general.city.RmLink;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class GoalsManager extends AbstractGameplayManager {


    /**
     * generate never adds two goals of the same type, and getGoal and the callbacks only ever
     * touch the first goal of a given type.
     */
    public ArrayList<Goal> goals;
    /**
     * Runs update periodically through RepeatYio with a period of 30, rather than on every
     * moveActually call.
     */
    RepeatYio<GoalsManager> repeatUpdate;
    /**
     * Scratch lists reused between calls; their contents are only meaningful right after
     * updateTempTypeList or updateTempLaws has refilled them.
     */
    private ArrayList<GoalType> tempTypes;
    private ArrayList<LawType> tempLaws;


    public GoalsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        goals = new ArrayList<>();
        tempTypes = new ArrayList<>();
        tempLaws = new ArrayList<>();
        initRepeats();
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<GoalsManager>(this, 30) {
            @Override
            public void performAction() {
                parent.update();
            }
        };
    }


    public void onBasicStuffCreated() {

    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    /**
     * Asks for 3 or 4 goals (nextInt(2) + 3), using a fresh Random, so the result can't be
     * reproduced from a seed. Goals that fail isPassable are dropped, which can leave fewer.
     */
    public void randomize() {
        clear();
        int goalsQuantity = YioGdxGame.random.nextInt(2) + 3;
        generate(new Random(), goalsQuantity);
        Scenes.notification.show("Goals randomized");
        showInConsole();
    }


    public void clear() {
        goals.clear();
    }


    /**
     * Whitelist of laws a pass_certain_law goal may name; any law not listed here falls to default
     * and is excluded.
     */
    public static boolean isValidForPassCertainLaw(LawType lawType) {
        switch (lawType) {
            default:
                return false;
            case forgive_debts:
            case ban_newspaper:
            case clear_reputation:
            case prohibit_wool_production:
            case prohibit_getting_annoyed:
            case deteriorate_living_conditions:
            case announce_holiday:
            case print_money:
            case subsidize_iron_mining:
            case subsidize_fisheries:
            case establish_labor_unions:
            case introduce_censorship:
                return true;
        }
    }


    /**
     * The type pool is rebuilt from the goals added so far, so no type repeats. A goal that fails
     * isPassable is dropped without a retry, so the list can be shorter than quantity: for
     * example, quantity 4 with an iron extract_minerals goal on a map without mountains gives 3
     * goals.
     */
    public void generate(Random random, int quantity) {
        clear();
        for (int i = 0; i < quantity; i++) {
            updateTempTypeList();

            Goal goal = new Goal(this);
            goal.setGoalType(getRandomGoalType(random, i));
            generateParams(goal, random);

            if (isPassable(goal)) {
                goals.add(goal);
            }
        }
    }


    /**
     * Iron extraction, and production of tools or armor, are kept only when mountains exist; every
     * other type and mineral is accepted.
     */
    boolean isPassable(Goal goal) {
        switch (goal.type) {
            default:
                return true;
            case extract_minerals:
                if (goal.mineralType == MineralType.iron) {
                    return areMountainsPresent();
                } else {
                    return true;
                }
            case produce_minerals:
                if (goal.mineralType == MineralType.tools || goal.mineralType == MineralType.armor) {
                    return areMountainsPresent();
                } else {
                    return true;
                }
        }
    }


    private boolean areMountainsPresent() {
        // A single spawn point still counts as no mountains; at least two are needed.
        return objectsLayer.mountainsManager.spawnPoints.size() > 1;
    }


    /**
     * pass_certain_law keeps the law's ordinal in target, so it is mapped back through
     * LawType.values(); reordering LawType changes which law such a goal refers to.
     */
    public boolean hasEstablishLaborUnionsTask() {
        for (int i = 0; i < goals.size(); i++) {
            Goal goal = goals.get(i);
            if (goal.type != GoalType.pass_certain_law) continue;
            if (LawType.values()[goal.target] == LawType.establish_labor_unions) return true;
        }
        return false;
    }


    public boolean contains(GoalType goalType) {
        for (int i = 0; i < goals.size(); i++) {
            if (goals.get(i).type == goalType) return true;
        }
        return false;
    }


    /**
     * For index 0, one draw decides: below 0.7 gives bankrupt_opponents, but only when there is
     * more than one faction; otherwise below 0.95 gives survive, and the rest gives
     * reach_population. With a single faction this is 95% survive and 5% reach_population. Later
     * indexes pick uniformly from tempTypes, which must already be refreshed.
     */
    private GoalType getRandomGoalType(Random random, int index) {
        // first goal is always one of the main goals
        if (index == 0) {
            double value = random.nextFloat();
            if (value < 0.7 && objectsLayer.factionsManager.factionsQuantity > 1) return GoalType.bankrupt_opponents;
            if (value < 0.95) return GoalType.survive;
            return GoalType.reach_population;
        }

        // other goals are randomly selected
        return tempTypes.get(random.nextInt(tempTypes.size()));
    }


    /**
     * Every current GoalType has a case here; the default only reports a type without one, which
     * then keeps target 0.
     */
    private void generateParams(Goal goal, Random random) {
        switch (goal.type) {
            default:
                System.out.println("GoalsManager.generateParams: not specified for " + goal.type);
                break;
            case bankrupt_opponents:
            case scout_favorite_food:
            case get_into_debt:
            case get_out_of_debt:
            case learn_city_names:
                break;
            case fail_contracts:
                goal.setTarget(getFailContractsParam(random));
                break;
            case accumulate_minerals:
                goal.setTarget(getAccumulateMineralsParam(random));
                break;
            case reach_population:
                goal.setTarget(getReachPopulationParam(random));
                break;
            case fill_area:
                goal.setTarget(getFillAreaParam(random));
                break;
            case raise_engagement:
                goal.setTarget(getRaiseEngagementParam(random));
                break;
            case stock:
                goal.setTarget(getStockParam(random));
                break;
            case build_all_extractors:
                // Matches the four building kinds that countBuiltExtractorTypes looks for.
                goal.setTarget(4);
                break;
            case accumulate_money:
                goal.setTarget(getAccumulateMoneyParam(random));
                break;
            case pass_certain_law:
                updateTempLaws();
                // Stores the ordinal, which detectCompletion and hasEstablishLaborUnionsTask map
                // back through LawType.values().
                goal.setTarget(tempLaws.get(random.nextInt(tempLaws.size())).ordinal());
                break;
            case pass_laws:
                goal.setTarget(getPassLawsParam(random));
                break;
            case build_roads:
                goal.setTarget(getBuildRoadsParam(random));
                break;
            case demand:
                // Any mineral may be chosen here; no extraction or mountain check applies to
                // demand.
                goal.setMineralType(MineralType.values()[random.nextInt(MineralType.values().length)]);
                break;
            case survive:
                goal.setTarget(getSurviveParam(random));
                break;
            case extract_minerals:
                goal.setTarget(getExtractMineralsTargetQuantity(random));
                goal.setMineralType(getExtractMineralsType(random));
                break;
            case produce_minerals:
                goal.setTarget(getProduceMineralsParam(random));
                goal.setMineralType(getProduceMineralsType(random));
                break;
        }
    }


    /**
     * Redraws up to 200 times until the parent mineral of an advanced type passes
     * canBeSafelyExtracted. If no draw passes, the last draw is returned anyway.
     */
    private MineralType getProduceMineralsType(Random random) {
        RecipesManager recipesManager = objectsLayer.recipesManager;

        MineralType result = null;
        int guard = 200;
        while (guard > 0) {
            guard--;
            result = MineralsManager.advancedTypes[random.nextInt(MineralsManager.advancedTypes.length)];
            if (canBeSafelyExtracted(recipesManager.getParentMineralType(result))) break;
        }
        return result;
    }


    /**
     * Same bounded redraw as for production, but it checks the basic type itself; after 200
     * failures the last draw is still returned.
     */
    private MineralType getExtractMineralsType(Random random) {
        MineralType result = null;
        int guard = 200;
        while (guard > 0) {
            guard--;
            result = MineralsManager.basicTypes[random.nextInt(MineralsManager.basicTypes.length)];
            if (canBeSafelyExtracted(result)) break;
        }
        return result;
    }


    /**
     * Timber is rejected on the venus and water_world presets, fish and iron are accepted only in
     * single-faction games, and null is rejected. Every other mineral is accepted.
     */
    boolean canBeSafelyExtracted(MineralType mineralType) {
        if (mineralType == null) return false;

        switch (mineralType) {

            case timber:
                LgPresetType lgPresetType = objectsLayer.generationData.presetType;
                if (lgPresetType == LgPresetType.venus) return false;
                if (lgPresetType == LgPresetType.water_world) return false;
                break;

            case fish:
            case iron:
                if (objectsLayer.factionsManager.factionsQuantity == 1) return true;
                return false;
        }

        return true;
    }


    /**
     * Draws 1 to 3 and caps it by difficulty: hard and any unlisted difficulty cap at 3, normal at
     * 2, easy and absent at 1. For example, a draw of 3 on normal gives 2.
     */
    private int getFailContractsParam(Random random) {
        int base = 2;
        switch (getDifficulty()) {
            default:
            case hard:
                base = 3;
                break;
            case normal:
                base = 2;
                break;
            case easy:
            case absent:
                base = 1;
                break;
        }
        return Math.min(base, random.nextInt(3) + 1);
    }


    /**
     * The raw value is 750 to 999. Absent scales it to 300 to 399, easy to 450 to 599, normal to
     * 600 to 799, and hard keeps it raw; the casts truncate.
     */
    private int getAccumulateMineralsParam(Random random) {
        int raw = random.nextInt(250) + 750;
        switch (getDifficulty()) {
            default:
                return raw;
            case absent:
                return (int) (raw * 0.4);
            case easy:
                return (int) (raw * 0.6);
            case normal:
                return (int) (raw * 0.8);
        }
    }


    /**
     * The raw value is 80000 to 109999. Absent gives 40000 to 54999, easy 56000 to 76999, normal
     * 68000 to 93499, and hard keeps it raw.
     */
    private int getReachPopulationParam(Random random) {
        int raw = random.nextInt(30000) + 80000;
        switch (getDifficulty()) {
            default:
                return raw;
            case absent:
                return (int) (raw * 0.5);
            case easy:
                return (int) (raw * 0.7);
            case normal:
                return (int) (raw * 0.85);
        }
    }


    /**
     * Adds 0 to 19 to the base, giving 150 to 169 on hard, 120 to 139 on normal, 90 to 109 on easy
     * and 60 to 79 on absent.
     */
    private int getExtractMineralsTargetQuantity(Random random) {
        int base;
        switch (getDifficulty()) {
            default:
                base = 150;
                break;
            case hard:
                base = 150;
                break;
            case normal:
                base = 120;
                break;
            case easy:
                base = 90;
                break;
            case absent:
                base = 60;
                break;
        }
        return base + random.nextInt(20);
    }


    /**
     * Adds 0 to 19 to the base, giving 90 to 109 on hard, 70 to 89 on normal, 50 to 69 on easy and
     * 30 to 49 on absent.
     */
    private int getProduceMineralsParam(Random random) {
        int base;
        switch (getDifficulty()) {
            default:
                base = 90;
                break;
            case hard:
                base = 90;
                break;
            case normal:
                base = 70;
                break;
            case easy:
                base = 50;
                break;
            case absent:
                base = 30;
                break;
        }
        return base + random.nextInt(20);
    }


    /**
     * The raw value is 9000 to 23999, which is compared with filled area times 1000. Absent gives
     * 6300 to 16799.
     */
    private int getFillAreaParam(Random random) {
        int raw = random.nextInt(15000) + 9000;
        switch (getDifficulty()) {
            default:
                return raw;
            case absent:
                return (int) (raw * 0.7);
            case easy:
                return (int) (raw * 0.8);
            case normal:
                return (int) (raw * 0.9);
        }
    }


    /**
     * The raw value is 5000 to 13999, which is compared with measureRoadsLengthInKm. Absent gives
     * 3500 to 9799.
     */
    private int getBuildRoadsParam(Random random) {
        int raw = random.nextInt(9000) + 5000;
        switch (getDifficulty()) {
            default:
                return raw;
            case absent:
                return (int) (raw * 0.7);
            case easy:
                return (int) (raw * 0.8);
            case normal:
                return (int) (raw * 0.9);
        }
    }


    /**
     * The result is spread minus a draw below base, with a floor of 15: hard gives 36 to 60,
     * normal 21 to 45, easy 21 to 35 and absent 16 to 25. With these pairs the floor never
     * applies.
     */
    private int getRaiseEngagementParam(Random random) {
        int base, spread;
        switch (getDifficulty()) {
            default:
                base = 25;
                spread = 60;
                break;
            case hard:
                base = 25;
                spread = 60;
                break;
            case normal:
                base = 25;
                spread = 45;
                break;
            case easy:
                base = 15;
                spread = 35;
                break;
            case absent:
                base = 10;
                spread = 25;
                break;
        }
        return Math.max(15, spread - random.nextInt(base));
    }


    /**
     * The raw value is 200000 to 699999, which is compared with the money summed by
     * onMoneyRaisedOnStockMarket. Normal gives 160000 to 559999.
     */
    private int getStockParam(Random random) {
        int raw = random.nextInt(500000) + 200000;
        switch (getDifficulty()) {
            default:
                return raw;
            case absent:
                return (int) (raw * 0.4);
            case easy:
                return (int) (raw * 0.6);
            case normal:
                return (int) (raw * 0.8);
        }
    }


    /**
     * The raw value is 100000 to 599999, which is compared with faction 0's money. Absent gives
     * 40000 to 239999.
     */
    private int getAccumulateMoneyParam(Random random) {
        int raw = random.nextInt(500000) + 100000;
        switch (getDifficulty()) {
            default:
                return raw;
            case absent:
                return (int) (raw * 0.4);
            case easy:
                return (int) (raw * 0.6);
            case normal:
                return (int) (raw * 0.8);
        }
    }


    /**
     * The result is base times 60 plus 0 to 179, compared with timeSinceMatchStarted: hard gives
     * 360 to 539, normal 300 to 479, easy 240 to 419 and absent 180 to 359.
     */
    private int getSurviveParam(Random random) {
        int base;
        switch (getDifficulty()) {
            default:
                base = 6;
                break;
            case hard:
                base = 6;
                break;
            case normal:
                base = 5;
                break;
            case easy:
                base = 4;
                break;
            case absent:
                base = 3;
                break;
        }
        return base * 60 + random.nextInt(180);
    }


    /**
     * Draws 1 to 3 and caps it at 2, or at 3 on hard. Outside hard, draws of 2 and 3 both give 2.
     */
    int getPassLawsParam(Random random) {
        int maxQuantity = 2;
        if (getDifficulty() == Difficulty.hard) maxQuantity = 3;

        return Math.min(random.nextInt(3) + 1, maxQuantity);
    }


    private Difficulty getDifficulty() {
        return objectsLayer.getDifficulty();
    }


    /**
     * Rebuilds the list from scratch on each call, so every pass_certain_law goal draws from the
     * same whitelist.
     */
    private void updateTempLaws() {
        tempLaws.clear();
        for (LawType lawType : LawType.values()) {
            if (!isValidForPassCertainLaw(lawType)) continue;

            tempLaws.add(lawType);
        }
    }


    /**
     * Starts from all types, then removes those already chosen and removes bankrupt_opponents when
     * faction 0 is alone. It also removes five types outright, so generate never produces them.
     */
    private void updateTempTypeList() {
        tempTypes.clear();
        tempTypes.addAll(Arrays.asList(GoalType.values()));
        for (Goal goal : goals) {
            tempTypes.remove(goal.type);
        }
        if (objectsLayer.factionsManager.factionsQuantity == 1) tempTypes.remove(GoalType.bankrupt_opponents);
        for (GoalType goalType: new GoalType[] {GoalType.get_into_debt, GoalType.get_out_of_debt, GoalType.learn_city_names, GoalType.build_all_extractors, GoalType.scout_favorite_food }) {
            tempTypes.remove(goalType);
        }
    }


    /**
     * Counts the cities of factions other than 0 that are no longer alive; faction 0's own city is
     * ignored. This serves as both the progress and the completion test for bankrupt_opponents.
     */
    public int countDeadOpponents() {
        int counter = 0;
        for (CityData cityData : objectsLayer.factionsManager.mapCityData.values()) {
            if (cityData.faction == 0) continue;
            if (cityData.alive) continue;
            counter++;
        }
        return counter;
    }


    @Override
    public void moveActually() {
        repeatUpdate.move();
    }


    @Override
    public void moveVisually() {

    }


    /**
     * Does nothing while the goals feature is disabled. Completed goals are frozen and are neither
     * rechecked nor refreshed. Completion is tested before the polled value is written, so a
     * polled goal whose value reaches its target completes on the following run.
     */
    void update() {
        if (objectsLayer.simplificationManager.isDisabled(FeatureType.goals)) return;

        for (Goal goal : goals) {
            if (goal.completed) continue;

            if (detectCompletion(goal)) {
                goal.completed = true;
                onCompleted(goal);
                continue;
            }

            int dynamicValue = calculateCurrentValueDynamically(goal);
            // A result of -1 marks a type whose progress comes from callbacks or isn't tracked, so
            // its accumulated currentValue is kept.
            if (dynamicValue == -1) continue;

            goal.currentValue = dynamicValue;
        }
    }


    /**
     * Only logs; the goal has already been marked completed before this is called.
     */
    private void onCompleted(Goal goal) {
        System.out.println("GoalsManager.onCompleted");
    }


    /**
     * bankrupt_opponents needs every other faction dead; with 3 factions, that means 2 dead.
     * get_out_of_debt counts only after the get_into_debt goal has completed, so money must drop
     * below zero and then rise above it, and exactly 0 satisfies neither. The threshold types
     * compare currentValue with target, whether the value was polled or accumulated.
     */
    private boolean detectCompletion(Goal goal) {
        switch (goal.type) {
            default:
                System.out.println("GoalsManager.detectCompletion: not specified for " + goal.type);
                return false;
            case bankrupt_opponents:
                return countDeadOpponents() == objectsLayer.factionsManager.factionsQuantity - 1;
            case demand:
                return objectsLayer.demandManager.getMostPopularMineralType() == goal.mineralType;
            case pass_certain_law:
                LawType type = LawType.values()[goal.target];
                return objectsLayer.lawsManager.isPassed(type);
            case get_into_debt:
                CityData humanCityData = objectsLayer.factionsManager.getHumanCityData();
                return humanCityData.money < 0;
            case get_out_of_debt:
                if (!getGoal(GoalType.get_into_debt).completed) return false;
                CityData humanCityData2 = objectsLayer.factionsManager.getHumanCityData();
                return humanCityData2.money > 0;
            case learn_city_names:
                return objectsLayer.cityNamesManager.isOpponentCityNameVisible();
            case scout_favorite_food:
                return goal.currentValue > 0;
            case survive:
                return objectsLayer.timeSinceMatchStarted >= goal.target;
            case accumulate_money:
            case pass_laws:
            case stock:
            case raise_engagement:
            case build_roads:
            case fill_area:
            case reach_population:
            case accumulate_minerals:
            case fail_contracts:
            case extract_minerals:
            case produce_minerals:
            case build_all_extractors:
                return goal.currentValue >= goal.target;
        }
    }


    /**
     * Sets the flag value that detectCompletion reads for scout_favorite_food; does nothing when
     * that goal is absent.
     */
    public void onSpyReportChecked() {
        Goal goal = getGoal(GoalType.scout_favorite_food);
        if (goal == null) return;

        goal.currentValue = 1;
    }


    /**
     * Fill area is multiplied by 1000 to match targets in the thousands. The default -1 covers
     * event-driven types such as stock, pass_laws, fail_contracts and the mineral goals.
     */
    private int calculateCurrentValueDynamically(Goal goal) {
        switch (goal.type) {
            default:
                return -1;
            case fill_area:
                return objectsLayer.buildingsManager.calculateFilledArea(0) * 1000;
            case build_roads:
                return measureRoadsLengthInKm();
            case accumulate_money:
                return objectsLayer.factionsManager.getHumanCityData().money;
            case survive:
                return objectsLayer.timeSinceMatchStarted;
            case reach_population:
                return objectsLayer.factionsManager.getHumanCityData().population;
            case accumulate_minerals:
                return countStoredMinerals();
            case raise_engagement:
                return (int) objectsLayer.populationManager.politicalEngagement;
            case bankrupt_opponents:
                return countDeadOpponents();
            case build_all_extractors:
                return countBuiltExtractorTypes();
        }
    }


    /**
     * Counts distinct extractor kinds among faction 0's buildings, from 0 to 4, so duplicates
     * count once: two farms and a quarry give 2.
     */
    int countBuiltExtractorTypes() {
        ArrayList<Building> buildings = objectsLayer.factionsManager.getBuildings(0);
        boolean farmFound = false;
        boolean sawmillFound = false;
        boolean quarryFound = false;
        boolean fishermanFound = false;
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            switch (building.type) {
                default:
                    break;
                case farm:
                    farmFound = true;
                    break;
                case sawmill:
                    sawmillFound = true;
                    break;
                case quarry:
                    quarryFound = true;
                    break;
                case fisherman_hut:
                    fishermanFound = true;
                    break;
            }
        }
        return (farmFound ? 1 : 0) + (sawmillFound ? 1 : 0) + (quarryFound ? 1 : 0) + (fishermanFound ? 1 : 0);
    }


    /**
     * Only faction 0's failures count, one per call.
     */
    public void onContractFailed(int faction) {
        if (faction != 0) return;
        Goal goal = getGoal(GoalType.fail_contracts);
        if (goal == null) return;

        goal.currentValue++;
    }


    /**
     * Counts one per extraction by faction 0, and only for the mineral stored in the goal.
     */
    public void onMineralExtracted(int faction, MineralType mineralType) {
        if (faction != 0) return;
        Goal goal = getGoal(GoalType.extract_minerals);
        if (goal == null) return;
        if (goal.mineralType != mineralType) return;

        goal.currentValue++;
    }


    /**
     * Counts one per production by faction 0 of the goal's mineral type.
     */
    public void onMineralProduced(int faction, MineralType mineralType) {
        if (faction != 0) return;
        Goal goal = getGoal(GoalType.produce_minerals);
        if (goal == null) return;
        if (goal.mineralType != mineralType) return;

        goal.currentValue++;
    }


    /**
     * Sums the view lengths of road links whose first endpoint belongs to faction 0, then divides
     * by a thousandth of the UI frame width. A road as long as the screen width therefore counts
     * as 1000, truncated to an int.
     */
    int measureRoadsLengthInKm() {
        ArrayList<RmLink> links = objectsLayer.roadsManager.links;
        float length = 0;
        for (int i = 0; i < links.size(); i++) {
            RmLink rmLink = links.get(i);
            if (rmLink.one.faction != 0) continue;

            length += rmLink.viewLine.length;
        }
        float dx = Yio.uiFrame.width * 0.001f;
        return (int) (length / dx);
    }


    /**
     * For each of faction 0's buildings that can store minerals, it adds all inventory quantities
     * plus the number of items in the buffer.
     */
    int countStoredMinerals() {
        ArrayList<Building> buildings = objectsLayer.factionsManager.getBuildings(0);
        int counter = 0;
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (!building.canStoreMinerals()) continue;
            Collection<Integer> values = building.inventoryComponent.getMap().values();
            for (Integer q : values) {
                counter += q;
            }
            counter += building.bufferComponent.items.size();
        }
        return counter;
    }


    /**
     * Accumulates the total money faction 0 has raised; it is never reset while the goal exists.
     */
    public void onMoneyRaisedOnStockMarket(int faction, int money) {
        if (faction != 0) return;
        Goal goal = getGoal(GoalType.stock);
        if (goal == null) return;

        goal.currentValue += money;
    }


    public void onLawPassed(int faction) {
        if (faction != 0) return;
        Goal goal = getGoal(GoalType.pass_laws);
        if (goal == null) return;

        goal.currentValue++;
    }


    /**
     * Returns the first goal of the type, or null when there is none.
     */
    Goal getGoal(GoalType goalType) {
        for (Goal goal : goals) {
            if (goal.type == goalType) return goal;
        }
        return null;
    }


    /**
     * Returns true for an empty goal list.
     */
    public boolean areAllGoalsCompleted() {
        for (Goal goal : goals) {
            if (!goal.completed) return false;
        }
        return true;
    }


    /**
     * Clears first so earlier goals don't survive. A line shorter than 5 characters, such as the
     * "-" written by encode, leaves the list empty, and fragments that short are skipped.
     */
    public void decode(String line) {
        clear();
        if (line.length() < 5) return;

        String[] split = line.split(",");
        for (String part : split) {
            if (part.length() < 5) continue;
            Goal goal = new Goal(this);
            goal.decode(part);
            goals.add(goal);
        }
    }


    /**
     * Writes "-" for no goals, which decode reads back as empty. Otherwise each goal line is
     * followed by a comma, including the last one.
     */
    @Override
    public String encode() {
        if (goals.size() == 0) return "-";

        StringBuilder builder = new StringBuilder();

        for (Goal goal : goals) {
            builder.append(goal.encode());
            builder.append(",");
        }

        return builder.toString();
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("GoalsManager.showInConsole");

        for (Goal goal : goals) {
            System.out.println("- " + goal.encode());
        }
    }


    @Override
    public void dispose() {
        // stub
    }
}
