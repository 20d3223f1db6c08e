/*
 * Per-faction AI coordinator: it owns one of each specialised worker and forwards game ticks and
 * cell, housing and extractor events to them. Most work runs only while active. That flag stays
 * false from construction until onAdvancedStuffCreated, is false for the human faction, and turns
 * false for good once the bankruptcy check finds the city dead. Each tick advances two repeaters
 * as well as the workers' own. One repeater runs periodic actions: selling surplus storage, paving
 * roads, building an extractor and trying a contract. The other checks for bankruptcy.
 */
package yio.tro.meow.game.general.ai;

import java.util.HashMap;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityStatistics;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.stuff.RepeatYio;

public class AiFactionWorker {

    public AiManager aiManager;
    public int faction;
    /**
     * When false, moveActually, moveVisually, onCellTypeChanged and onExtractorSpawned do nothing;
     * housing and construction-availability events are still forwarded.
     */
    public boolean active;
    RepeatYio<AiFactionWorker> repeatUnconditionalActions;
    RepeatYio<AiFactionWorker> repeatCheckForBankruptcy;
    public AiRoadsWorker roadsWorker;
    public AiBuildingsWorker buildingsWorker;
    public AiExtractionWorker extractionWorker;
    public AiProblemsWorker problemsWorker;
    public AiContractsWorker contractsWorker;
    public AiLawsWorker lawsWorker;
    public AiNewspaperWorker newspaperWorker;


    public AiFactionWorker(AiManager aiManager, int faction) {
        this.aiManager = aiManager;
        this.faction = faction;
        initWorkers();
        initRepeats();
    }


    private void initRepeats() {
        repeatUnconditionalActions = new RepeatYio<AiFactionWorker>(this, 180) {
            @Override
            public void performAction() {
                parent.performUnconditionalActions();
            }
        };
        repeatCheckForBankruptcy = new RepeatYio<AiFactionWorker>(this, 60) {
            @Override
            public void performAction() {
                parent.checkForBankruptcy();
            }
        };
    }


    private void initWorkers() {
        roadsWorker = new AiRoadsWorker(this);
        buildingsWorker = new AiBuildingsWorker(this);
        extractionWorker = new AiExtractionWorker(this);
        problemsWorker = new AiProblemsWorker(this);
        // Its cityReport is read by the contracts worker and by this class's storage and extractor
        // logic.
        problemsWorker.initProblems();
        this.active = false; // will be updated upon advanced stuff creation
        contractsWorker = new AiContractsWorker(this);
        lawsWorker = new AiLawsWorker(this);
        newspaperWorker = new AiNewspaperWorker(this);
    }


    public void onAdvancedStuffCreated() {
        updateActive();
        if (!active) return;

        buildingsWorker.onAdvancedStuffCreated();
        extractionWorker.onAdvancedStuffCreated();
        lawsWorker.onAdvancedStuffCreated();
    }


    private void updateActive() {
        this.active = !getObjectsLayer().factionsManager.isHuman(faction); // inactive for human faction
    }


    void moveActually() {
        if (!active) return;
        roadsWorker.moveActually();
        buildingsWorker.moveActually();
        extractionWorker.moveActually();
        problemsWorker.moveActually();
        repeatUnconditionalActions.move();
        repeatCheckForBankruptcy.move();
        lawsWorker.moveActually();
        newspaperWorker.moveActually();
    }


    void checkForBankruptcy() {
        // Once the city is no longer alive the faction stops acting; nothing in this class sets
        // active back to true afterwards.
        if (getObjectsLayer().factionsManager.getCityData(faction).alive) return;
        this.active = false;
    }


    void performUnconditionalActions() {
        freeStorageSpace();
        paveSomeRoads();
        extractionWorker.buildExtractor(null);
        contractsWorker.apply();
    }


    private void freeStorageSpace() {
        AiCityReport cityReport = getCityReport();
        // The float cast keeps the ratio fractional; at 960 of 1000 stored the ratio is 0.96, so
        // storage is near full and selling proceeds.
        float n = (float) cityReport.storedMinerals / cityReport.overallStorageCapacity;
        if (n < 0.95f) return;

        CityStatistics statistics = getObjectsLayer().factionsManager.getStatistics(faction);
        statistics.update();
        MineralType maxStoredMineralType = statistics.getMaxStoredMineralType();

        // The most stored mineral is kept when the city holds a contract for it, since selling
        // half could break that contract.
        if (cityReport.cityData.containsContract(maxStoredMineralType)) return;

        statistics.onSellHalfMineralsRequested();
    }


    private void paveSomeRoads() {
        // With more than 140 cells still available to build on, roads are not extended; early in
        // the match, below 60, two random ways are paved per call instead of one.
        if (buildingsWorker.availableCells.size() > 140) return;
        roadsWorker.paveRandomWay();
        if (getObjectsLayer().timeSinceMatchStarted < 60) {
            roadsWorker.paveRandomWay();
        }
    }


    /**
     * Returns null, meaning any resource, while quarries, sawmills and fisherman huts together
     * number fewer than farms, else ObstacleType.empty. Example: 3 farms against 1 quarry, 1
     * sawmill and no hut gives 2 < 3, so null.
     */
    ObstacleType getTypeForNewExtractor() {
        HashMap<BType, Integer> mapBuildingQuantities = getCityReport().mapBuildingQuantities;
        int farmQuantity = mapBuildingQuantities.get(BType.farm);

        if (mapBuildingQuantities.get(BType.quarry)
                + mapBuildingQuantities.get(BType.sawmill)
                + mapBuildingQuantities.get(BType.fisherman_hut) < farmQuantity) {
            return null;
        } else {
            return ObstacleType.empty;
        }
    }


    private AiCityReport getCityReport() {
        return problemsWorker.cityReport;
    }


    void onCellTypeChanged(AimCell cell, AimType type) {
        if (!active) return;

        // A cell without a faction is only logged with a stack trace; the faction comparison below
        // then filters it like any foreign cell.
        if (cell.faction == -1) {
            System.out.println("AiFactionWorker.onCellTypeChanged: cell faction is -1, this probably shouldn't happen");
            Yio.printStackTrace();
        }

        if (cell.faction != faction) return;

        roadsWorker.onCellTypeChanged(cell);
        buildingsWorker.onCellTypeChanged(cell, type);
        extractionWorker.onCellTypeChanged(cell);
    }


    public void onExtractorSpawned(Building building) {
        if (!active) return;

        extractionWorker.onExtractorSpawned(building);
    }


    void onPotentialHousingChanged(AimCell cell, AiPhType type) {
        buildingsWorker.onPotentialHousingChanged(cell, type);
    }


    void onConstructionAvailabilityChanged(AimCell cell, AiCaType type) {
        buildingsWorker.onConstructionAvailabilityChanged(cell, type);
    }


    public void onImported() {
        lawsWorker.onImported();
    }


    void moveVisually() {
        if (!active) return;
        roadsWorker.moveVisually();
        buildingsWorker.moveVisually();
        extractionWorker.moveVisually();
        problemsWorker.moveVisually();
        lawsWorker.moveVisually();
        newspaperWorker.moveVisually();
    }


    /**
     * Only the buildings, extraction, roads and laws workers are disposed here.
     */
    void dispose() {
        buildingsWorker.dispose();
        extractionWorker.dispose();
        roadsWorker.dispose();
        lawsWorker.dispose();
    }


    ObjectsLayer getObjectsLayer() {
        return aiManager.objectsLayer;
    }
}
