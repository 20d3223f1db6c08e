/*
 * Holds per-faction state for a match: city data, statistics, cached core buildings and road node
 * lists, all keyed by faction index. setFactionsQuantity must run first, because it builds the
 * city data and statistics that color randomizing, spawn callbacks and defeat checks read.
 * Gameplay ticks drive a periodic defeat check that bankrupts cities whose annoyance hits 100 or
 * whose money stays negative too long. Visual ticks periodically refresh statistics. Faction 0 is
 * the human player unless the match is AI-only.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.news.NewsType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class FactionsManager extends AbstractGameplayManager{

    public int factionsQuantity;
    public boolean aiOnly;
    public HashMap<Integer, Building> mapCores;
    /**
     * The constructor fills this with empty lists for indices 0 to 7, independent of
     * factionsQuantity; getNodes returns null for any other index.
     */
    public HashMap<Integer, ArrayList<RoadNode>> mapRoads;
    public HashMap<Integer, CityData> mapCityData;
    public HashMap<Integer, CityStatistics> mapStatistics;
    RepeatYio<FactionsManager> repeatUpdateStatistics;
    /**
     * Number of consecutive defeat checks a city may spend with negative money before it goes
     * bankrupt.
     */
    public static final int DEBT_LOSE_DELAY = 45;
    RepeatYio<FactionsManager> repeatCheckForDefeat;


    public FactionsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        mapRoads = new HashMap<>();
        for (int i = 0; i < 8; i++) {
            mapRoads.put(i, new ArrayList<RoadNode>());
        }
        mapCores = new HashMap<>();
        mapCityData = new HashMap<>();
        factionsQuantity = 0;
        mapStatistics = new HashMap<>();
        aiOnly = false;
        initRepeats();
    }


    private void initRepeats() {
        repeatUpdateStatistics = new RepeatYio<FactionsManager>(this, 30) {
            @Override
            public void performAction() {
                parent.updateStatistics();
            }
        };

        // The defeat check runs from moveActually while statistics refresh from moveVisually, so
        // statistics follow the visual tick rate.
        repeatCheckForDefeat = new RepeatYio<FactionsManager>(this, 60) {
            @Override
            public void performAction() {
                parent.checkForFactionDefeat();
            }
        };
    }


    @Override
    public void moveActually() {
        repeatCheckForDefeat.move();
    }


    public void randomizeColors(Random random) {
        // Each color taken is removed from this list, so no two factions share one;
        // factionsQuantity must not exceed the number of colors, or nextInt receives 0 and throws.
        ArrayList<CityColor> listToChoose = new ArrayList<>(Arrays.asList(CityColor.values()));

        for (int i = 0; i < factionsQuantity; i++) {
            CityData cityData = getCityData(i);
            CityColor color = listToChoose.get(random.nextInt(listToChoose.size()));

            // Faction 0 always gets cyan; the random pick is still drawn and discarded, and
            // removing cyan afterwards keeps it away from later factions.
            if (i == 0) {
                color = CityColor.cyan;
            }

            cityData.color = color;

            listToChoose.remove(color);
        }
    }


    void checkForFactionDefeat() {
        if (DebugFlags.neverLose) return;
        for (int i = 0; i < factionsQuantity; i++) {
            CityData cityData = getCityData(i);
            // Dead cities are skipped, so each city goes bankrupt at most once.
            if (!cityData.alive) continue;

            // Annoyance must equal exactly 100 here, and a city bankrupted this way skips the debt
            // check below.
            if (cityData.annoyance == 100) {
                cityData.alive = false;
                onBankruptcy(cityData, "bankruptcy_strikes");
                SoundManager.playSound(SoundType.bankruptcy);
                continue;
            }

            // Any check with non-negative money resets the debt counter, so only an unbroken run
            // of debt counts.
            if (cityData.money >= 0) {
                cityData.timeInDebt = 0;
                continue;
            }

            // For example, a city that stays below zero for 45 checks in a row reaches
            // DEBT_LOSE_DELAY on the 45th check and is bankrupted.
            cityData.timeInDebt++;
            if (cityData.timeInDebt >= DEBT_LOSE_DELAY) {
                cityData.alive = false;
                onBankruptcy(cityData, "bankruptcy_debt");
                SoundManager.playSound(SoundType.bankruptcy);
            }
        }
    }


    void onBankruptcy(CityData cityData, String key) {
        // The localized message contains this placeholder, which is replaced by the city's name
        // before the message is shown.
        String interpolation = "[city_name]";
        String message = LanguagesManager.getInstance().getString(key);
        message = message.replace(interpolation, cityData.name);
        Scenes.simulationOverlay.say(MessageType.neutral, message);
        // The caller has already set alive to false before this sequence of notifications runs.
        objectsLayer.cityNamesManager.update();
        cityData.onBankruptcy();
        objectsLayer.roadsManager.onBankruptcy();
        objectsLayer.newsManager.add(NewsType.city_went_bankrupt);
    }


    @Override
    public void moveVisually() {
        repeatUpdateStatistics.move();
    }


    @Override
    public void dispose() {
        mapCityData.clear();
        mapCores.clear();
        mapRoads.clear();
        mapStatistics.clear();
    }


    void updateStatistics() {
        for (CityStatistics statistics : mapStatistics.values()) {
            statistics.update();
        }
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    /**
     * Replaces all city data and statistics, discarding anything recorded for the previous count;
     * every city starts again with 50000 money.
     */
    public void setFactionsQuantity(int factionsQuantity) {
        this.factionsQuantity = factionsQuantity;
        initCityData();
        initStatistics();
    }


    private void initStatistics() {
        mapStatistics.clear();
        for (int i = 0; i < factionsQuantity; i++) {
            mapStatistics.put(i, new CityStatistics(objectsLayer, i));
        }
    }


    private void initCityData() {
        mapCityData.clear();
        for (int i = 0; i < factionsQuantity; i++) {
            CityData cityData = new CityData(i);
            cityData.money = 50000;
            mapCityData.put(i, cityData);
        }
    }


    public void onSpawned(Building building) {
        // Only factions 0 to factionsQuantity-1 have an entry in mapCityData, so the building's
        // faction must be in that range.
        CityData cityData = getCityData(building.faction);
        cityData.onSpawned(building);

        // Only a core spawn refreshes the core cache, because getCore reads the cache rather than
        // asking buildingsManager.
        if (building.type == BType.core) {
            updateMapCores();
        }
    }


    public void onBuilt(Building building) {
        CityData cityData = getCityData(building.faction);
        cityData.onBuilt(building);
    }


    public CityStatistics getStatistics(int faction) {
        return mapStatistics.get(faction);
    }


    /**
     * Returns faction 0's data even when aiOnly is set.
     */
    public CityData getHumanCityData() {
        return getCityData(0);
    }


    public boolean isHuman(int faction) {
        if (aiOnly) return false;
        return faction == 0;
    }


    /**
     * In an AI-only match every faction is AI; otherwise faction 0 is the human and the rest are
     * AI.
     */
    public int getNumberOfAiFactions() {
        if (aiOnly) {
            return factionsQuantity;
        }else {
            return factionsQuantity - 1;
        }
    }


    public CityData getCityData(int faction) {
        return mapCityData.get(faction);
    }


    public ArrayList<Building> getBuildings(int faction) {
        return getCityData(faction).buildings;
    }


    public void onEndCreation() {
        updateMapCores();
    }


    public void updateMapCores() {
        mapCores.clear();
        for (int i = 0; i < factionsQuantity; i++) {
            Building core = objectsLayer.buildingsManager.getCore(i);
            mapCores.put(i, core);
        }
    }


    public Building getCore(int faction) {
        return mapCores.get(faction);
    }


    public void onRoadAdded(RoadNode roadNode) {
        getNodes(roadNode.faction).add(roadNode);
    }


    public ArrayList<RoadNode> getNodes(int faction) {
        return mapRoads.get(faction);
    }


    public void setAiOnly(boolean aiOnly) {
        this.aiOnly = aiOnly;
    }


    public String encodeCityData() {
        StringBuilder builder = new StringBuilder();
        // Each city's encoding is followed by "!", and the order follows the HashMap's iteration
        // rather than an explicit sort.
        for (CityData cityData : mapCityData.values()) {
            String part = cityData.encode();
            builder.append(part);
            builder.append("!");
        }
        return builder.toString();
    }


    @Override
    public String encode() {
        return null;
    }
}
