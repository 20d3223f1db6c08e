/*
 * Builds a snapshot of one faction's city for the AI problems. It counts houses, factories,
 * extractors and storages, keeps per-type building totals, sums the minerals held in storages and
 * the core, and tallies production per mineral from active extractors and factories. update resets
 * every figure before recounting, so nothing carries over from an earlier call. AbstractAiProblem
 * calls update after each solve attempt.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.MineralType;

public class AiCityReport {

    AiProblemsWorker problemsWorker;
    CityData cityData;
    int extractors;
    int storages;
    int houses;
    int factories;
    int overallStorageCapacity;
    int storedMinerals;
    HashMap<MineralType, Integer> mapProduction;
    HashMap<BType, Integer> mapBuildingQuantities;
    int faction;


    public AiCityReport(AiProblemsWorker problemsWorker) {
        this.problemsWorker = problemsWorker;
        // faction is still 0 at this point, so cityData belongs to faction 0 until update sets the
        // real faction.
        cityData = getObjectsLayer().factionsManager.getCityData(faction);
        mapProduction = new HashMap<>();
        resetMapProduction();
        mapBuildingQuantities = new HashMap<>();
        resetMapBuildingQuantities();
    }


    private void resetMapBuildingQuantities() {
        for (BType type : BType.values()) {
            mapBuildingQuantities.put(type, 0);
        }
    }


    private void resetMapProduction() {
        for (MineralType type : MineralType.values()) {
            mapProduction.put(type, 0);
        }
    }


    void update() {
        faction = problemsWorker.factionWorker.faction;
        cityData = getObjectsLayer().factionsManager.getCityData(faction);
        storedMinerals = 0;
        storages = 0;
        factories = 0;
        extractors = 0;
        houses = 0;
        resetMapProduction();
        resetMapBuildingQuantities();

        ArrayList<Building> buildings = getObjectsLayer().factionsManager.getBuildings(faction);

        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            // resetMapBuildingQuantities gives every BType a key, so this lookup never returns
            // null.
            int quantity = mapBuildingQuantities.get(building.type);
            mapBuildingQuantities.put(building.type, quantity + 1);

            switch (building.type) {
                default:
                    break;
                case house:
                    houses++;
                    break;
                case factory:
                    factories++;
                    processFactory(building);
                    break;
                case farm:
                case quarry:
                case fisherman_hut:
                case sawmill:
                    extractors++;
                    processExtractor(building);
                    break;
                case storage:
                    storages++;
                    // storages also hold minerals, so fall through
                case core:
                    // Storages and the core both add their inventory counts plus the number of
                    // buffered items to storedMinerals.
                    for (int count : building.inventoryComponent.getMap().values()) {
                        storedMinerals += count;
                    }
                    storedMinerals += building.bufferComponent.items.size();
                    break;
            }
        }

        // Capacity is 27 per storage plus a base 27, even when there are no storages. For example,
        // 2 storages give 27 × 3 = 81.
        overallStorageCapacity = 27 * (storages + 1);
    }


    private void processExtractor(Building building) {
        // Inactive extractors add nothing to production.
        if (!building.isActive()) return;

        MineralType extractedMineralType = BTraits.getExtractedMineralType(building.type);
        int quantity = mapProduction.get(extractedMineralType);
        mapProduction.put(extractedMineralType, quantity + 1);
    }


    private void processFactory(Building building) {
        // A factory without a specialty has no recipe to look up, so it is skipped, as are
        // inactive factories.
        if (!building.hasSpecialty()) return;
        if (!building.isActive()) return;
        MineralType outputType = getObjectsLayer().recipesManager.getRecipe(building.specialty).output;
        int quantity = mapProduction.get(outputType);
        mapProduction.put(outputType, quantity + 1);
    }


    /**
     * Prints the production map for this faction, skipping any mineral whose count is zero.
     */
    private void showMapProductionInConsole() {
        System.out.println();
        System.out.println("AiCityReport.showMapProductionInConsole for faction " + faction);
        for (Map.Entry<MineralType, Integer> entry : mapProduction.entrySet()) {
            int count = entry.getValue();
            MineralType type = entry.getKey();
            if (count == 0) continue;
            System.out.println(type + ": " + count);
        }
    }


    private ObjectsLayer getObjectsLayer() {
        return problemsWorker.factionWorker.aiManager.objectsLayer;
    }
}
