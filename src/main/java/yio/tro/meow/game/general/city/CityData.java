/*
 * Holds one faction's city state: money, reputation, annoyance, building counts, contracts, and
 * per-mineral stock and expenses. Buildings reach it through onSpawned and onBuilt, which fill the
 * counters and the storages and buildings lists. Money, annoyance and reputation have change
 * methods that clamp the result. encode joins the fields with ">" in a fixed order, writing
 * contracts, stock and expenses as comma-terminated lists. The decode methods read those lists
 * back into the maps and the contracts list. The stock and expense maps start with mineral codes 0
 * to 3, so lookups expect one of those codes or a code added by decoding.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.stuff.name_generator.NameGenerator;

public class CityData implements Encodeable{

    /**
     * Upper bound applied by increaseMoney. subtractMoney sets no floor, so money can drop below
     * zero.
     */
    public static final int MAX_MONEY = 999500000;

    public String name;
    /**
     * Filled with a zero for every BType at construction, so onSpawned can unbox the current count
     * for any type.
     */
    public HashMap<BType, Integer> mapQuantities;  // how many buildings of each type the city has
    public ArrayList<Contract> contracts;
    public ArrayList<Building> storages;
    public ArrayList<Building> buildings;

    /**
     * Keyed by mineral code. initMapStock puts zeros for codes 0 to 3, so get never returns null
     * for those codes.
     */
    public HashMap<Integer, Integer> mapStock;
    public HashMap<Integer, Integer> mapExpenses; // money spent for mineral type

    /**
     * faction also indexes CityColor.values() in the constructor, so it must be at least 0 and
     * less than the number of colors.
     */
    public int faction, money;
    public int population, housingDemand, currentHousesQuantity;
    /**
     * annoyance stays within 0..100 only when it is changed through changeAnnoyance or
     * limitAnnoyance. Direct writes skip the clamp.
     */
    public float annoyance, frustrationDelta;
    public int reputation;
    public boolean alive; // if bankrupt, then false. Otherwise, true.
    public int timeInDebt;

    public CityColor color; // based on faction


    public CityData(int faction) {
        this.faction = faction;
        money = 0;
        initMapQuantities();
        contracts = new ArrayList<>();
        reputation = 50;
        storages = new ArrayList<>();
        buildings = new ArrayList<>();
        population = 0;
        housingDemand = 0;
        currentHousesQuantity = 0;
        annoyance = 0;
        frustrationDelta = 0;
        alive = true;
        timeInDebt = 0;
        // Throws ArrayIndexOutOfBoundsException when faction lies outside CityColor's range.
        color = CityColor.values()[faction];

        initMapStock();
        initMapExpenses();
        randomizeName();
    }


    private void initMapExpenses() {
        mapExpenses = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            mapExpenses.put(i, 0);
        }
    }


    private void initMapStock() {
        mapStock = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            mapStock.put(i, 0);
        }
    }


    /**
     * Each call builds a fresh generator, so a new random name replaces the old one. Every
     * character in the masks below is one of the four group keys added first.
     */
    public void randomizeName() {
        NameGenerator nameGenerator = new NameGenerator();
        nameGenerator.addGroup("a", "a a o o e u");
        nameGenerator.addGroup("b", "t p d g k l b");
        nameGenerator.addGroup("r", "r t tr p rp s d z");
        nameGenerator.addGroup("v", "w f h l v n m");
        nameGenerator.addMask("babaav");
        nameGenerator.addMask("avaraba");
        nameGenerator.addMask("ravvaar");
        nameGenerator.addMask("bbabar");
        nameGenerator.addMask("vavvar");
        nameGenerator.addMask("bvaraab");
        nameGenerator.addMask("ararab");
        name = nameGenerator.generate();
    }


    /**
     * Counts every spawned building by type. Of these, only the core joins storages here; storage
     * buildings join later through onBuilt.
     */
    public void onSpawned(Building building) {
        int value = mapQuantities.get(building.type);
        mapQuantities.put(building.type, value + 1);

        if (building.type == BType.core) {
            storages.add(building);
        }
    }


    /**
     * The buildings list filled here is the one onBankruptcy walks.
     */
    public void onBuilt(Building building) {
        buildings.add(building);

        if (building.type == BType.storage) {
            storages.add(building);
        }
    }


    public void takeContract(Contract contract) {
        contracts.add(contract);
    }


    /**
     * Also zeroes the contract's lifeTimeLeft, even when this city's list did not hold it.
     */
    public void removeContract(Contract contract) {
        contracts.remove(contract);
        contract.lifeTimeLeft = 0;
    }


    public void subtractMoney(int amount) {
        money -= amount;
        GeneralStatisticsWorker.getInstance().onMoneySpent(amount);
    }


    /**
     * Statistics record the full amount even when the clamp then cuts it. For example, money
     * 999400000 plus 200000 records 200000, yet money ends at 999500000.
     */
    public void increaseMoney(int amount) {
        money += amount;
        GeneralStatisticsWorker.getInstance().onMoneyEarned(amount);

        if (money > MAX_MONEY) money = MAX_MONEY;
    }


    public void limitAnnoyance() {
        if (annoyance < 0) annoyance = 0;
        if (annoyance > 100) annoyance = 100;
    }


    public void changeAnnoyance(float delta) {
        annoyance += delta;
        limitAnnoyance();
    }


    /**
     * Returns the change actually applied after clamping to 0..99. For example, reputation 95 with
     * delta +10 becomes 99, and the method returns 4.
     */
    public int changeReputation(int delta) {
        int before = reputation;
        reputation += delta;
        if (reputation < 0) {
            reputation = 0;
        }
        if (reputation > 99) {
            reputation = 99;
        }
        return reputation - before;
    }


    private void initMapQuantities() {
        mapQuantities = new HashMap<>();
        for (BType bType : BType.values()) {
            mapQuantities.put(bType, 0);
        }
    }


    /**
     * Adds to both running totals of one mineral. The code must already be a key, or unboxing the
     * null from get throws.
     */
    public void increaseStock(int mineralCode, int expenseDelta, int stockDelta) {
        mapStock.put(mineralCode, mapStock.get(mineralCode) + stockDelta);
        mapExpenses.put(mineralCode, mapExpenses.get(mineralCode) + expenseDelta);
    }


    public void resetStock(int mineralCode) {
        mapStock.put(mineralCode, 0);
        mapExpenses.put(mineralCode, 0);
    }


    public int getExpenses(int mineralCode) {
        return mapExpenses.get(mineralCode);
    }


    public int getStock(int mineralCode) {
        return mapStock.get(mineralCode);
    }


    /**
     * Only strictly positive amounts count, so zero or negative stock in every mineral gives
     * false.
     */
    public boolean hasSomeStock() {
        for (Integer value : mapStock.values()) {
            if (value > 0) return true;
        }
        return false;
    }


    public void onBankruptcy() {
        // inform buildings about bankruptcy

        for (Building building : buildings) {
            building.updateBankrupt();
        }
    }


    @Override
    public String toString() {
        return "[CityData: " + faction + " contracts=" + contracts.size() + "]";
    }


    /**
     * Splits on commas and reads the first space-separated token of each item as a contract id.
     * The contracts must already be loaded into contractsManager. Items under 3 characters are
     * skipped, such as the "-" placeholder or an empty tail after the last comma. Unknown ids are
     * logged and skipped.
     */
    public void decodeContracts(String source, ObjectsLayer objectsLayer) {
        String[] split = source.split(",");
        for (String object : split) {
            if (object.length() < 3) continue;

            int id = Integer.valueOf(object.split(" ")[0]);
            Contract contract = objectsLayer.contractsManager.getContract(id);
            if (contract == null) {
                System.out.println("CityData.decodeContracts: problem, can't find contract by id");
                continue;
            }

            contracts.add(contract);
        }
    }


    /**
     * Reads "code value" pairs as written by encodeStock. Each pair overwrites its entry, so codes
     * missing from the source keep their current value.
     */
    public void decodeStock(String source) {
        String[] split = source.split(",");
        for (String object : split) {
            if (object.length() < 3) continue;
            String[] objectSplit = object.split(" ");

            int code = Integer.valueOf(objectSplit[0]);
            int value = Integer.valueOf(objectSplit[1]);

            mapStock.put(code, value);
        }
    }


    /**
     * Same "code value" pair format as decodeStock, applied to the expense totals.
     */
    public void decodeExpenses(String source) {
        String[] split = source.split(",");
        for (String object : split) {
            if (object.length() < 3) continue;
            String[] objectSplit = object.split(" ");

            int code = Integer.valueOf(objectSplit[0]);
            int value = Integer.valueOf(objectSplit[1]);

            mapExpenses.put(code, value);
        }
    }


    /**
     * Matches on the enum constant, so true means at least one contract of that mineral type is
     * held.
     */
    public boolean containsContract(MineralType mineralType) {
        for (int i = 0; i < contracts.size(); i++) {
            Contract contract = contracts.get(i);
            if (contract.mineralType == mineralType) return true;
        }
        return false;
    }


    public boolean containsContract(int id) {
        for (Contract contract : contracts) {
            if (contract.id == id) return true;
        }
        return false;
    }


    /**
     * Every item, the last included, ends with a comma. An empty list becomes "-" so the field
     * between ">" separators is never blank.
     */
    String encodeContracts() {
        if (contracts.size() == 0) return "-";

        StringBuilder builder = new StringBuilder();
        for (Contract contract : contracts) {
            builder.append(contract.encode());
            builder.append(",");
        }
        return builder.toString();
    }


    /**
     * Pairs follow HashMap iteration order, which decodeStock does not rely on.
     */
    String encodeStock() {
        if (mapStock.size() == 0) return "-";

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Integer, Integer> entry : mapStock.entrySet()) {
            builder.append(entry.getKey());
            builder.append(" ");
            builder.append(entry.getValue());
            builder.append(",");
        }
        return builder.toString();
    }


    String encodeExpenses() {
        if (mapExpenses.size() == 0) return "-";

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Integer, Integer> entry : mapExpenses.entrySet()) {
            builder.append(entry.getKey());
            builder.append(" ");
            builder.append(entry.getValue());
            builder.append(",");
        }
        return builder.toString();
    }


    /**
     * A loader must read fields in this order: faction, money, reputation, contracts, name,
     * annoyance, alive, timeInDebt, stock, expenses, color. A ">" inside name would shift every
     * later field.
     */
    @Override
    public String encode() {
        return faction + ">" +
                money + ">" +
                reputation + ">" +
                encodeContracts() + ">" +
                name + ">" +
                annoyance + ">" +
                alive + ">" +
                timeInDebt + ">" +
                encodeStock() + ">" +
                encodeExpenses() + ">" +
                color;
    }
}
