/*
 * Runs a market of contracts: a fixed array of twelve offer slots that any faction can take from,
 * plus each city's own list of taken contracts. Repeaters call onSecondPassed to age untaken
 * offers and count down taken ones, spawnContractIfNecessary to refill one empty slot, and process
 * to move stored minerals from each city's storages into its contracts; moveVisually drives
 * automaticallyTakeContracts for the human side. A contract ends by completion or failure, which
 * frees its slot by id, removes it from the city list and applies money, reputation, messages and
 * test hooks. encode and decode save the slot array.
 */
package yio.tro.meow.game.general.economics;

import java.util.Arrays;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.CityStatistics;
import yio.tro.meow.game.general.city.ExpenseType;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MineralsManager;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.ModType;
import yio.tro.meow.game.general.news.NewsType;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.game.tests.TestAiViability;
import yio.tro.meow.game.tests.TestPreciseAiMeasure;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class ContractsManager extends AbstractGameplayManager {

    /**
     * Slot count; the slot index is the contract id, and createContract reserves the last slot for
     * a trash contract.
     */
    public static final int SLOTS_QUANTITY = 12;
    /**
     * Divisor of timeSinceMatchStarted in getReputationRequirementForNewContract and
     * getBasicContractChance; from this value on, both stop easing.
     */
    public static final int EASY_TIME = 300;
    /**
     * Indexed by Contract.id; a slot keeps its contract while it is taken and is set to null when
     * it completes, fails, or expires untaken.
     */
    public Contract[] contracts;
    /**
     * When true, automaticallyTakeContracts takes at most one fitting offer for faction 0 per run.
     */
    public boolean autoTake;
    RepeatYio<ContractsManager> repeatCountTime;
    RepeatYio<ContractsManager> repeatSpawn;
    RepeatYio<ContractsManager> repeatProcess;
    RepeatYio<ContractsManager> repeatAutoTake;


    public ContractsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        contracts = new Contract[SLOTS_QUANTITY];
        initRepeats();
    }


    private void initRepeats() {
        repeatCountTime = new RepeatYio<ContractsManager>(this, 60) {
            @Override
            public void performAction() {
                parent.onSecondPassed();
            }
        };
        repeatSpawn = new RepeatYio<ContractsManager>(this, 30) {
            @Override
            public void performAction() {
                parent.spawnContractIfNecessary();
            }
        };
        repeatProcess = new RepeatYio<ContractsManager>(this, 60) {
            @Override
            public void performAction() {
                parent.process();
            }
        };
        repeatAutoTake = new RepeatYio<ContractsManager>(this, 60) {
            @Override
            public void performAction() {
                parent.automaticallyTakeContracts();
            }
        };
    }


    @Override
    public void onAdvancedStuffCreated() {
        // Each call fills only the first empty slot, so twelve calls fill the whole array.
        for (int i = 0; i < SLOTS_QUANTITY; i++) {
            spawnContractIfNecessary();
        }
    }


    @Override
    public void moveActually() {
        // The auto-take repeater is not moved here but in moveVisually.
        repeatCountTime.move();
        repeatSpawn.move();
        repeatProcess.move();
    }


    void process() {
        for (CityData cityData : objectsLayer.factionsManager.mapCityData.values()) {
            for (int i = 0; i < cityData.contracts.size(); i++) {
                Contract contract = cityData.contracts.get(i);
                processContract(cityData, contract);
                // a contract that ended is out of the list, so the next one took its index
                if (!cityData.contracts.contains(contract)) i--;
            }
        }
    }


    private void processContract(CityData cityData, Contract contract) {
        eatMinerals(cityData, contract);

        // A contract completed during eatMinerals was already rewarded and removed there, so the
        // failure check is skipped.
        if (contract.isCompleted()) return;

        checkToFail(cityData, contract);
    }


    private void checkToFail(CityData cityData, Contract contract) {
        if (!contract.isFailed()) return;

        onFailed(cityData, contract);
    }


    private void onFailed(CityData cityData, Contract contract) {
        // Killing sets the lifetime to zero, and nulling the slot lets spawnContractIfNecessary
        // reuse this id.
        contract.kill();
        contracts[contract.id] = null;
        cityData.removeContract(contract);
        // The fine is 30% of the award, truncated; an award of 1000 gives 300. It is passed
        // negated to the economics menu.
        int fine = calculateFine(contract);
        cityData.subtractMoney(fine);
        objectsLayer.expensesManager.onMoneySpent(cityData.faction, ExpenseType.other, fine);
        Scenes.economicsMenu.onContractEnded(cityData, contract, -fine);
        // The value returned by changeReputation, not the requested change, is what gets shown.
        int reputationChange = cityData.changeReputation(calculateReputationChange(false));
        notifyTestOnFailed(contract);

        if (shouldPlayerBeNotifiedAboutContractEnd(cityData)) {
            sayAboutFailure(fine);
            sayAboutReputationLoss(reputationChange);
            SoundManager.playSound(SoundType.fail);
        }

        objectsLayer.newsManager.add(NewsType.contract_failed);

        objectsLayer.goalsManager.onContractFailed(cityData.faction);
    }


    private void notifyTestOnFailed(Contract contract) {
        AbstractTest currentTest = objectsLayer.gameController.yioGdxGame.currentTest;
        if (currentTest == null) return;
        if (currentTest instanceof TestAiViability) {
            ((TestAiViability) currentTest).onContractFailed(contract);
        }
        if (currentTest instanceof TestPreciseAiMeasure) {
            ((TestPreciseAiMeasure) currentTest).onContractFailed(contract);
        }
    }


    private void sayAboutReputationLoss(int reputationChange) {
        if (reputationChange == 0) return;
        String string = LanguagesManager.getInstance().getString("reputation");
        Scenes.simulationOverlay.say(MessageType.bad, string + " " + reputationChange);
    }


    int calculateReputationChange(boolean success) {
        // With timeSinceMatchStarted 200, success gives max(2, 10 - 4) = 6 and failure gives
        // -min(10, 4 + 2) = -6; at 500, success bottoms out at 2 and failure at -10.
        if (success) {
            return Math.max(2, 10 - objectsLayer.timeSinceMatchStarted / 50);
        } else {
            return -Math.min(10, (objectsLayer.timeSinceMatchStarted / 50) + 2);
        }
    }


    private void sayAboutFailure(int fine) {
        String message = LanguagesManager.getInstance().getString("contract_failed");
        Scenes.simulationOverlay.say(MessageType.bad, message + ", -" + MoneySymbol.getInstance().wrap(fine));
    }


    public int calculateFine(Contract contract) {
        return (int) (contract.award * 0.3);
    }


    private void eatMinerals(CityData cityData, Contract contract) {
        // The 20-unit budget is shared across all storages, so one run moves at most 20 minerals
        // into this contract and the rest waits for the next process call.
        int maxSteps = 20;
        for (int i = 0; i < cityData.storages.size(); i++) {
            Building building = cityData.storages.get(i);
            while (!contract.isCompleted() && building.inventoryComponent.contains(contract.mineralType) && maxSteps > 0) {
                maxSteps--;
                contract.deliveredMinerals++;
                building.inventoryComponent.take(contract.mineralType);

                if (contract.isCompleted()) {
                    onCompleted(cityData, contract);
                    // break only leaves the while loop; later storages do nothing because the
                    // isCompleted check in the while condition fails.
                    break;
                }
            }

            if (maxSteps == 0) return;
        }
    }


    private void onCompleted(CityData cityData, Contract contract) {
        contract.kill();
        contracts[contract.id] = null;
        cityData.removeContract(contract);
        int moneyAward = contract.award;
        cityData.increaseMoney(moneyAward);
        Scenes.economicsMenu.onContractEnded(cityData, contract, moneyAward);
        int reputationChange = cityData.changeReputation(calculateReputationChange(true));

        if (shouldPlayerBeNotifiedAboutContractEnd(cityData)) {
            sayAboutCompletion(moneyAward);
            sayAboutReputationGain(reputationChange);
            SoundManager.playSound(SoundType.coin);
        }

        notifyTestOnCompleted(contract);
        GeneralStatisticsWorker.getInstance().onContractCompleted(cityData.faction, contract);
    }


    private void notifyTestOnCompleted(Contract contract) {
        AbstractTest currentTest = objectsLayer.gameController.yioGdxGame.currentTest;
        if (currentTest == null) return;
        if (currentTest instanceof TestAiViability) {
            ((TestAiViability) currentTest).onContractCompleted(contract);
        }
        if (currentTest instanceof TestPreciseAiMeasure) {
            ((TestPreciseAiMeasure) currentTest).onContractCompleted(contract);
        }
    }


    private boolean shouldPlayerBeNotifiedAboutContractEnd(CityData cityData) {
        // Messages and sounds play only when the contract's city belongs to a human faction.
        return objectsLayer.factionsManager.isHuman(cityData.faction);
    }


    private void sayAboutReputationGain(int reputationChange) {
        if (reputationChange == 0) return;
        if (DebugFlags.testingModeEnabled) return;
        String string = LanguagesManager.getInstance().getString("reputation");
        Scenes.simulationOverlay.say(MessageType.good, string + " +" + reputationChange);
    }


    private void sayAboutCompletion(int moneyAward) {
        if (DebugFlags.testingModeEnabled) return;
        String message = LanguagesManager.getInstance().getString("contract_completed");
        Scenes.simulationOverlay.say(MessageType.good, message + ", +" + MoneySymbol.getInstance().wrap(moneyAward));
    }


    public void take(int faction, Contract contract) {
        // The slot keeps the contract after it joins the city's list, and onTaken starts its
        // countdown at fulfillmentTime; unlike automaticallyTakeContracts, this method does not
        // compare reputation with the requirement.
        objectsLayer.factionsManager.getCityData(faction).takeContract(contract);
        contract.onTaken();
        Scenes.economicsMenu.onContractTaken(faction, contract);
        sayAboutContractTaken(faction);
        GeneralStatisticsWorker.getInstance().onContractTaken();
        notifyTestOnTaken(contract);
    }


    private void sayAboutContractTaken(int faction) {
        if (!objectsLayer.factionsManager.isHuman(faction)) return;
        String message = LanguagesManager.getInstance().getString("contract_taken");
        Scenes.simulationOverlay.say(MessageType.neutral, message);
    }


    private void notifyTestOnTaken(Contract contract) {
        AbstractTest currentTest = objectsLayer.gameController.yioGdxGame.currentTest;
        if (currentTest == null) return;
        if (currentTest instanceof TestAiViability) {
            ((TestAiViability) currentTest).onContractTaken(contract);
        }
        if (currentTest instanceof TestPreciseAiMeasure) {
            ((TestPreciseAiMeasure) currentTest).onContractTaken(contract);
        }
    }


    void spawnContractIfNecessary() {
        // Untaken contracts whose lifetime ran out are cleared first, so their slots count as
        // empty.
        removeDeadContractsFromList();
        int index = -1;
        for (int i = 0; i < contracts.length; i++) {
            Contract contract = contracts[i];
            if (contract == null) {
                index = i;
                break;
            }
        }

        // All twelve slots are occupied, so nothing is spawned this run.
        if (index == -1) return;

        contracts[index] = createContract(index);
    }


    Contract createContract(int id) {
        // The last slot (id 11) always gets a trash contract.
        if (id == SLOTS_QUANTITY - 1) {
            return createTrash(id);
        }

        // The multiplier grows by 0.01 per time unit, plus 0.03 more past 600; at 0 it is 1, and
        // at 700 it is 1 + 7 + 3 = 11.
        float multiplier = 1 + objectsLayer.timeSinceMatchStarted * 0.01f;
        int extraTime = objectsLayer.timeSinceMatchStarted - 10 * 60;
        if (extraTime > 0) {
            multiplier += extraTime * 0.03f;
        }

        Contract contract = new Contract();
        contract.mineralType = getLimitedMineralTypeForContract();
        // Quantity is sqrt(multiplier) times 12..18: at multiplier 1 it is 12..18, and at 11 a
        // roll of 12 gives (int)(3.317 * 12) = 39.
        contract.quantity = (int) (Math.sqrt(multiplier) * (12 + YioGdxGame.random.nextInt(7)));
        // Time per unit falls from 3 toward a floor of 1 as the multiplier rises: at multiplier 1,
        // quantity 12 gets (int)(2.5 * 1.2 * 12 + 15) = 51; at multiplier 11, quantity 39 gets
        // (int)(1 * 1.2 * 39 + 15) = 61.
        contract.fulfillmentTime = (int) (Math.max(1, 3 - multiplier * 0.5f) * 1.2f * contract.quantity + 15);
        contract.reputationRequirement = getReputationRequirementForNewContract();
        // The award is computed after quantity, type and reputation requirement because
        // calculateBaseAward reads all three.
        contract.award = calculateBaseAward(contract);
        // The offer stays open for 90..129 onSecondPassed runs unless it is taken.
        contract.lifeTimeLeft = 90 + YioGdxGame.random.nextInt(40);
        contract.id = id;
        checkToApplyLaw(contract);
        return contract;
    }


    private void checkToApplyLaw(Contract contract) {
        // Each subsidy doubles the award; the two switches cover different types, so at most one
        // doubling applies.
        if (LawsManager.subsidizeIronMining) {
            switch (contract.mineralType) {
                case iron:
                case tools:
                case armor:
                    contract.award = contract.award * 2;
                    break;
            }
        }

        if (LawsManager.subsidizeFisheries) {
            switch (contract.mineralType) {
                case fish:
                case food:
                case carpet:
                    contract.award = contract.award * 2;
                    break;
            }
        }
    }


    Contract createTrash(int id) {
        // Uses faction 0's statistics, refreshed first, to ask for the mineral it holds most of,
        // falling back to wool when none is returned.
        CityStatistics cityStatistics = objectsLayer.factionsManager.getStatistics(0);
        cityStatistics.update();

        Contract contract = new Contract();
        contract.mineralType = cityStatistics.getMaxStoredMineralType();
        if (contract.mineralType == null) {
            contract.mineralType = MineralType.wool;
        }
        // Quantity is 90% of that stock, capped at 250 and raised to at least 10..15: a stock of
        // 100 gives 90, and a stock of 5 gives 10..15.
        contract.quantity = (int) (0.9 * cityStatistics.getStorageQuantity(contract.mineralType));
        contract.quantity = Math.min(contract.quantity, 250);
        contract.quantity = Math.max(contract.quantity, 10 + YioGdxGame.random.nextInt(6));
        contract.fulfillmentTime = 22 + YioGdxGame.random.nextInt(8);
        contract.reputationRequirement = 1;
        // Trash offers pay a fixed 400..899 and live only 25..30 runs; countContracts, auto-take
        // and encode all skip them.
        contract.award = 400 + YioGdxGame.random.nextInt(500);
        contract.lifeTimeLeft = 25 + YioGdxGame.random.nextInt(6);
        contract.id = id;
        contract.trash = true;
        return contract;
    }


    private int calculateBaseAward(Contract contract) {
        // The base value per unit is 1.3 * (300 + 40 * Yio.getRTSV()), then adjusted for type,
        // demand, difficulty and reputation.
        float t = 300 + 40 * Yio.getRTSV();
        float award = contract.quantity * t * 1.3f;

        switch (contract.mineralType) {
            case wool:
                award /= 2f;
                break;
            case timber:
                // Timber truncates to int here, so the fraction is lost before the later
                // multipliers.
                award = (int) (award * 0.8);
                break;
            default:
                break;
        }

        // A requirement of 50 gives 1 + 0.5 * 3 = 2.5, so higher-reputation offers pay more.
        float reputationMultiplier = 1 + contract.reputationRequirement / 100f * 3;
        float moneyMultiplier = objectsLayer.demandManager.getProfitMultiplier(contract.mineralType);
        award *= moneyMultiplier;
        award *= getAwardMultiplierByDifficulty();
        award *= reputationMultiplier;

        if (LawsManager.isEnabled(ModType.bad_contracts_good_stock)) {
            // With this mod, the whole award is quartered after all multipliers.
            award /= 4;
        }

        return (int) award;
    }


    float getAwardMultiplierByDifficulty() {
        switch (objectsLayer.getDifficulty()) {
            case normal:
                return 1.5f;
            case easy:
                return 2.0f;
            case absent:
                return 3.0f;
            default:
                return 1.0f;
        }
    }


    int getReputationRequirementForNewContract() {
        double p = objectsLayer.timeSinceMatchStarted;
        p /= EASY_TIME;
        // p is clamped to 0.5..1: up to time 150 the roll 1..99 is halved (99 gives 49, 1 gives
        // 0.5, raised to 1), and from 300 on the full 1..99 is kept.
        p = Math.min(Math.max(p, 0.5f), 1.0f);
        double value = 1 + YioGdxGame.random.nextInt(99);
        value *= p;
        return (int) Math.max(1, value);
    }


    MineralType getMineralTypeForNewContract() {
        // Early in the match, a uniformly chosen basic type is likely; otherwise demandManager
        // picks a type by weight.
        if (YioGdxGame.random.nextDouble() < getBasicContractChance()) {
            return MineralsManager.basicTypes[YioGdxGame.random.nextInt(MineralsManager.basicTypes.length)];
        }

        return objectsLayer.demandManager.getMineralTypeByWeight(YioGdxGame.random.nextFloat());
    }


    MineralType getLimitedMineralTypeForContract() {
        int maxSteps = 50;
        // Up to 50 draws look for a type within the per-type limits; if all fail, an unchecked
        // draw is returned so a contract is still made.
        while (maxSteps > 0) {
            maxSteps--;
            MineralType mineralType = getMineralTypeForNewContract();
            if (canMineralTypeBePickedForNewContract(mineralType)) {
                return mineralType;
            }
        }

        return getMineralTypeForNewContract();
    }


    boolean canMineralTypeBePickedForNewContract(MineralType mineralType) {
        // return true if we don't have too many contracts of that mineral type

        if (MineralsManager.isBasic(mineralType)) {
            // Basic types allow up to three slots each and other types two; taken contracts still
            // sitting in their slot count too.
            return countContracts(mineralType) < 3;
        } else {
            return countContracts(mineralType) < 2;
        }
    }


    int countContracts(MineralType mineralType) {
        int quantity = 0;

        for (int i = 0; i < contracts.length; i++) {
            Contract contract = contracts[i];
            if (contract == null) continue;
            if (contract.mineralType != mineralType) continue;
            if (contract.trash) continue;

            quantity++;
        }

        return quantity;
    }


    double getBasicContractChance() {
        double p = objectsLayer.timeSinceMatchStarted;
        p /= EASY_TIME;
        // The chance falls linearly from 0.9 at time 0 to 0.45 at 150 and is 0 from 300 on.
        if (p >= 1) return 0;

        return (1d - p) * 0.9d;
    }


    public CityData getContractor(Contract contract) {
        for (CityData cityData : objectsLayer.factionsManager.mapCityData.values()) {
            // Returns the first city whose containsContract accepts this id, or null when none
            // does.
            if (cityData.containsContract(contract.id)) return cityData;
        }
        return null;
    }


    private void removeDeadContractsFromList() {
        for (int i = 0; i < contracts.length; i++) {
            Contract contract = contracts[i];
            if (contract != null && !contract.isAlive()) {
                contracts[i] = null;
            }
        }
    }


    void onSecondPassed() {
        for (Contract contract : contracts) {
            // Only untaken offers age; a taken contract keeps its lifetime and is timed by its
            // countdown instead.
            if (contract == null || contract.taken) continue;
            contract.decreaseLifeTime();
        }

        // Countdowns are walked by faction index from 0 to factionsQuantity - 1, while process
        // iterates the city map.
        for (int i = 0; i < objectsLayer.factionsManager.factionsQuantity; i++) {
            for (Contract contract : objectsLayer.factionsManager.getCityData(i).contracts) {
                contract.decreaseCountDown();
            }
        }
    }


    @Override
    public void moveVisually() {
        repeatAutoTake.move();
    }


    private void automaticallyTakeContracts() {
        if (!autoTake) return;
        CityData cityData = objectsLayer.factionsManager.getHumanCityData();
        CityStatistics statistics = objectsLayer.factionsManager.getStatistics(0);
        for (int i = 0; i < contracts.length; i++) {
            Contract contract = contracts[i];
            if (contract == null) continue;
            if (contract.taken) continue;
            if (contract.trash) continue;
            // Skips offers beyond the human's reputation and those for which faction 0 stores
            // fewer than 10 units.
            if (cityData.reputation < contract.reputationRequirement) continue;
            if (statistics.getStorageQuantity(contract.mineralType) < 10) continue;

            take(0, contract);
            Scenes.economicsMenu.onContractTakenByHumanAutomatically();

            break;
        }
    }


    public Contract getContract(int index) {
        return contracts[index];
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("ContractsManager.showInConsole");
        for (Contract contract : contracts) {
            System.out.println("- " + contract);
        }
    }


    void clear() {
        Arrays.fill(contracts, null);
    }


    public void decode(String string) {
        clear();
        String[] split = string.split(",");
        for (String part : split) {
            // Skips the "-" placeholders and empty parts; each remaining part goes into the slot
            // named by its own id.
            if (part.length() < 3) continue;
            Contract contract = new Contract();
            contract.decode(part);
            contracts[contract.id] = contract;
        }
    }


    @Override
    public String encode() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Contract contract : contracts) {
            // Empty and trash slots are written as "-", so after decode they stay null and get
            // refilled by spawning.
            if (contract == null || contract.trash) {
                stringBuilder.append("-");
            } else {
                stringBuilder.append(contract.encode());
            }
            // Every slot, including the last, is followed by a comma; String.split in decode drops
            // the trailing empty part.
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }


    @Override
    public void dispose() {

    }
}
