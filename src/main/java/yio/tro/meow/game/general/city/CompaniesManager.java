/*
 * Simulates a small stock market of companies whose prices follow demand for their favorite
 * minerals. moveActually drives three timers. The first recomputes mineral popularity from the
 * statistics manager's demand traces. The second turns each company's average favorite popularity
 * into a trend, and the third applies that trend to prices and notifies the economics menu.
 * Factions buy and sell shares through CityData, and encode/decode save the companies as
 * '!'-separated records.
 */
package yio.tro.meow.game.general.city;

import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.ModType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.name_generator.NameGenerator;

public class CompaniesManager extends AbstractGameplayManager{

    public static final int STARTING_PRICE = 80;
    public static final int QUANTITY = 4;
    public static final int LIMIT_PER_COMPANY = 9999;

    public Company[] companies;

    // popularity is a measure of how and whether mineral type is required
    public HashMap<MineralType, Float> mapPopularity;
    RepeatYio<CompaniesManager> repeatUpdatePopularity;
    RepeatYio<CompaniesManager> repeatUpdateDynamics;
    RepeatYio<CompaniesManager> repeatUpdatePrices;
    /**
     * The highest price any company has reached. It is only ever raised, and updateDynamics uses a
     * fifth of it as a price floor.
     */
    float maxPrice;


    public CompaniesManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        initCompanies();
        initMapPopularity();
        initRepeats();
    }


    private void initRepeats() {
        repeatUpdatePopularity = new RepeatYio<CompaniesManager>(this, 180) {
            @Override
            public void performAction() {
                parent.updateMapPopularity();
            }
        };
        repeatUpdateDynamics = new RepeatYio<CompaniesManager>(this, 120) {
            @Override
            public void performAction() {
                parent.updateDynamics();
            }
        };
        repeatUpdatePrices = new RepeatYio<CompaniesManager>(this, 60) {
            @Override
            public void performAction() {
                parent.updatePrices();
            }
        };
    }


    private void initMapPopularity() {
        mapPopularity = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            mapPopularity.put(mineralType, 0f);
        }
    }


    private void initCompanies() {
        // Each id doubles as an index into companies and, through updatePlotColor, into
        // PlotColor.values(), so this length must not exceed the number of plot colors.
        companies = new Company[4];

        NameGenerator ng = createNameGenerator();

        int id = 0;
        for (int i = 0; i < companies.length; i++, id++) {
            companies[i] = new Company(this);
            companies[i].id = id;
            companies[i].name = ng.generate().toUpperCase();
            companies[i].price = STARTING_PRICE + Yio.getRTSV() * 15;
            companies[i].randomizeFavorites();
            companies[i].updatePlotColor();
        }
    }


    /**
     * Names are built from masks spelled with the two group keys: 'a' stands for the vowel list
     * and 'b' for the consonant list.
     */
    NameGenerator createNameGenerator() {
        NameGenerator nameGenerator = new NameGenerator();

        nameGenerator.addGroup("a", "a a o i e");

        nameGenerator.addGroup("b", "q r t p s f k l c b n");

        nameGenerator.addMask("babb");
        nameGenerator.addMask("baba");
        nameGenerator.addMask("abab");
        nameGenerator.addMask("bbab");
        nameGenerator.addMask("abbb");
        nameGenerator.addMask("aabb");
        nameGenerator.addMask("abb");

        return nameGenerator;
    }
    

    /**
     * Clamps the amount so the holding never passes LIMIT_PER_COMPANY and rejects the whole order
     * if it is unaffordable. At purchase price 105, buying 3 costs 315, which is stored with the
     * stock and logged as an 'other' expense.
     */
    public void onFactionRequestedToBuyStock(int faction, Company company, int amount) {
        CityData cityData = objectsLayer.factionsManager.getCityData(faction);

        int max = LIMIT_PER_COMPANY - cityData.getStock(company.id);
        amount = Math.min(amount, max);
        int price = company.getPurchasePrice() * amount;
        if (cityData.money < price) return;

        cityData.subtractMoney(price);
        cityData.increaseStock(company.id, price, amount);
        objectsLayer.expensesManager.onMoneySpent(faction, ExpenseType.other, price);
    }


    /**
     * Sells the faction's entire holding at once at the sale price and reports the proceeds to the
     * goals manager.
     */
    public void onFactionRequestedToSellStock(int faction, Company company) {
        CityData cityData = objectsLayer.factionsManager.getCityData(faction);

        int amount = cityData.getStock(company.id);
        if (amount == 0) return;

        int price = company.getSalePrice() * amount;
        cityData.resetStock(company.id);
        cityData.increaseMoney(price);
        objectsLayer.goalsManager.onMoneyRaisedOnStockMarket(faction, price);
    }


    void updatePrices() {
        for (Company company : companies) {
            // The trend is scaled by match time and by Yio.getRTSV. One update in a hundred is ten
            // times larger, and a black swan replaces the delta with a drop of 25 to 50 percent of
            // the price.
            float delta = getCurrentScale() * 4f * (1 + Yio.getRTSV() * 4f) * company.dynamics;
            if (YioGdxGame.random.nextInt(100) == 0) delta *= 10;
            if (checkForBlackSwan(company)) {
                delta = -(float) Math.abs((0.25 + 0.25 * YioGdxGame.random.nextDouble()) * company.price);
            }
            company.price += delta;
            // The floor of 25 keeps prices positive after a negative trend or a black swan.
            if (company.price < 25) company.price = 25;
            if (company.price > maxPrice) maxPrice = company.price;
        }

        Scenes.economicsMenu.onStockUpdated();
    }


    boolean checkForBlackSwan(Company company) {
        // A crash is possible only when the price is at least 300 and at least 30 percent above
        // the oldest value the economics menu holds for this company. Even then it happens with 10
        // percent probability per update.
        if (company.price < 300) return false;
        float oldestValue = Scenes.economicsMenu.getOldestValue(company);
        if (oldestValue == 0) return false;
        if (company.price < oldestValue * 1.3f) return false;
        return YioGdxGame.random.nextDouble() < 0.1;
    }


    float getCurrentScale() {
        // Grows linearly with match time: at timeSinceMatchStarted 200 the scale is 3.
        return 1 + objectsLayer.timeSinceMatchStarted * 0.01f;
    }


    void updateDynamics() {
        for (Company company : companies) {
            // Popularity is normalized around 1, so favorites at average demand give a zero trend,
            // higher demand gives growth and lower demand gives decline.
            company.dynamics = calculatePopularity(company) - 1;
            if (company.dynamics == 0) {
                company.dynamics = Yio.getRTSV() * 0.3f;
            }
            // Cheap companies are pushed upward: below the larger of 40 times the scale and a
            // fifth of maxPrice, the trend is fixed at 0.4.
            if (company.price < Math.max(getCurrentScale() * 40, maxPrice / 5)) {
                company.dynamics = 0.4f;
            }
            if (LawsManager.isEnabled(ModType.bad_contracts_good_stock)) {
                if (company.dynamics > 0) company.dynamics *= 5;
            }
        }
    }


    float calculatePopularity(Company company) {
        float sum = 0;

        for (MineralType mineralType : company.favorites) {
            sum += mapPopularity.get(mineralType);
        }

        return sum / company.favorites.size();
    }


    void updateMapPopularity() {
        for (Map.Entry<MineralType, Float> entry : mapPopularity.entrySet()) {
            float raw = calculatePopularityRaw(entry.getKey());
            // The floor keeps every value positive before normalization.
            if (raw < 0.001f) raw = 0.001f;
            entry.setValue(raw);
        }

        normalizeMapPopularity();
    }


    private void normalizeMapPopularity() {
        float sum = 0;
        for (Float v : mapPopularity.values()) {
            sum += v;
        }
        float meanValue = sum / mapPopularity.size();
        if (meanValue == 0) return;

        for (Map.Entry<MineralType, Float> entry : mapPopularity.entrySet()) {
            // Each value becomes sqrt(value / mean), which compresses extremes around 1: a type at
            // four times the mean gets 2, and one at a quarter of the mean gets 0.5.
            entry.setValue((float) Math.sqrt(entry.getValue() / meanValue));
        }
    }


    /**
     * Returns this type's share of all demand summed over every statistics package. With no demand
     * at all it returns 0, which the caller raises to 0.001.
     */
    float calculatePopularityRaw(MineralType mineralType) {
        int all = 0; // all demands
        int current = 0; // particular type demands

        for (SmPackage smPackage : objectsLayer.statisticsManager.map.values()) {
            for (SmTrace trace : smPackage.traces) {
                all += trace.sum;
                if (trace.mineralType != mineralType) continue;
                current += trace.sum;
            }
        }

        if (all == 0) return 0;

        return (float) current / all;
    }


    /**
     * Rerolls prices and favorites but leaves names, colors, dynamics and maxPrice unchanged.
     */
    public void doResetPrices() {
        for (int i = 0; i < companies.length; i++) {
            companies[i].price = STARTING_PRICE + Yio.getRTSV() * 15;
            companies[i].randomizeFavorites();
        }

        showInConsole();
    }


    public float getMaxPrice() {
        float result = 0;

        for (Company company : companies) {
            if (company.price > result) result = company.price;
        }

        return result;
    }


    @Override
    public void moveActually() {
        repeatUpdatePopularity.move();
        repeatUpdateDynamics.move();
        repeatUpdatePrices.move();
    }


    /**
     * Reads the encode format: records split on '!' and fields on spaces, as id, name, price and
     * favorites. Input shorter than 5 characters is ignored, and records with fewer than 3 fields
     * are skipped.
     */
    public void decode(String rawData) {
        if (rawData.length() < 5) return;
        String[] split = rawData.split("!");
        String[] pair;
        for (String part : split) {
            pair = part.split(" ");
            if (pair.length < 3) continue;
            Company company = getCompany(Integer.valueOf(pair[0]));
            company.name = pair[1];
            company.price = Float.valueOf(pair[2]);
            company.decodeFavorites(pair[3]);
        }
    }


    public Company getCompany(int id) {
        return companies[id];
    }


    @Override
    public String encode() {
        StringBuilder sb = new StringBuilder();
        for (Company company : companies) {
            sb.append(company.encode()).append("!");
        }
        return sb.toString();
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("CompaniesManager.showInConsole");
        for (Company company : companies) {
            System.out.println("- " + company);
        }
    }


    public void showMapPopularityInConsole() {
        System.out.println();
        System.out.println("CompaniesManager.showMapPopularityInConsole");
        for (Map.Entry<MineralType, Float> entry : mapPopularity.entrySet()) {
            System.out.println(entry.getKey() + ": " + Yio.roundUp(entry.getValue()));
        }
    }


    @Override
    public void dispose() {

    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void onAdvancedStuffCreated() {

    }
}
