/*
 * A map building that, once built, runs its own timers: it looks for a road entry node, runs
 * factory recipes or extractor cycles, unloads factory output to storage, and charges upkeep to
 * its faction. moveActually drives game logic each tick and is skipped while the owning faction is
 * bankrupt; moveVisually drives the animation factors and recomputes the drawn circle. Extraction
 * and factory processing share processFactor, and when it reaches progress 1, onProcessingFinished
 * either extracts and restarts or produces and relaunches. tempMinerals is a scratch list that
 * holds the recipe inputs still missing.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.Map;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.ModType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.JumpEngineYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;

public class Building extends AbstractPmObjectYio implements Encodeable {

    /**
     * Mirrors the owner's city state (not alive means bankrupt); while true, moveActually does
     * nothing, so timers, processing and upkeep all freeze.
     */
    public boolean bankrupt;
    /**
     * Periodic jobs built in initRepeats with periods 25, 60, 120 and 300, each advanced only from
     * moveActually.
     */
    RepeatYio<Building> repeatFactoryWork;
    RepeatYio<Building> repeatMaintenance;
    RepeatYio<Building> repeatScanForRoad;
    RepeatYio<Building> repeatUnloadStock;
    public BuildingsManager buildingsManager;
    public BType type;
    public CircleYio position;
    public int faction;
    public int viewIndex;
    public boolean cached;
    /**
     * Zero until onSpawned fetches it from the manager for this type.
     */
    public float collisionRadius;
    /**
     * Drawn circle: position shrunk by the appear animation and enlarged during a jump.
     */
    public CircleYio viewPosition;
    public FactorYio appearFactor;
    public boolean built;
    public PlanComponent planComponent;
    public boolean dynamic;
    public boolean iconEnabled;
    public InventoryComponent inventoryComponent;
    public BufferComponent bufferComponent;
    /**
     * Progress of the current extraction or factory cycle; a value strictly between 0 and 1 means
     * a cycle is running.
     */
    public FactorYio processFactor;
    /**
     * Road node used for logistics; it counts as valid only once the node itself is built.
     */
    public RoadNode entryNode;
    CircleYio tempCircle;
    public FactorYio activeFactor;
    /**
     * Recipe index for factories; -1 means none is chosen.
     */
    public int specialty;
    /**
     * Reused scratch list, refilled from a recipe each time it is needed.
     */
    ArrayList<MineralType> tempMinerals;
    JumpEngineYio jumpEngineYio;
    public LogisticsComponent logisticsComponent;
    public int id;
    public StrikeComponent strikeComponent;
    public DbInfoWorker dbInfoWorker;
    public ChaosComponent chaosComponent;


    public Building(BuildingsManager buildingsManager, BType type) {
        this.buildingsManager = buildingsManager;
        this.type = type;
        position = new CircleYio();
        faction = -1;
        viewIndex = 0;
        cached = false;
        collisionRadius = 0;
        viewPosition = new CircleYio();
        appearFactor = new FactorYio();
        built = false;
        planComponent = new PlanComponent(this);
        dynamic = true;
        iconEnabled = false;
        inventoryComponent = new InventoryComponent(this);
        bufferComponent = new BufferComponent(this);
        processFactor = new FactorYio();
        entryNode = null;
        tempCircle = new CircleYio();
        activeFactor = new FactorYio();
        specialty = -1;
        tempMinerals = new ArrayList<>();
        jumpEngineYio = new JumpEngineYio();
        logisticsComponent = new LogisticsComponent(this);
        id = -1;
        strikeComponent = new StrikeComponent(this);
        dbInfoWorker = new DbInfoWorker(this);
        chaosComponent = new ChaosComponent(this);

        // Faction is still -1 here, so the result reflects that value; a later call is needed to
        // pick up the real owner's state.
        updateBankrupt();
        initRepeats();
    }


    /**
     * Defaults to not bankrupt when the faction has no city data, and otherwise copies the
     * negation of its alive flag.
     */
    public void updateBankrupt() {
        bankrupt = false;
        CityData cityData = getObjectsLayer().factionsManager.getCityData(faction);
        if (cityData == null) return;
        bankrupt = !cityData.alive;
    }


    private void initRepeats() {
        // Road search waits until construction ends; checkToFindEntryNode also returns at once
        // once a node is set.
        repeatScanForRoad = new RepeatYio<Building>(this, 60) {
            @Override
            public void performAction() {
                if (!Building.this.built) return;
                parent.checkToFindEntryNode();
            }
        };

        // Tries to start a cycle with what is in stock, then asks storages for any inputs still
        // missing.
        repeatFactoryWork = new RepeatYio<Building>(this, 25) {
            @Override
            public void performAction() {
                if (Building.this.isNot(BType.factory)) return;
                if (!Building.this.isActive()) return;
                if (!Building.this.built) return;
                if (Building.this.specialty == -1) return;

                Building.this.launchProcessing();
                Building.this.requestMineralsForProcessing();
            }
        };

        // unloadStock does its own checks, so this timer runs for every building type.
        repeatUnloadStock = new RepeatYio<Building>(this, 120) {
            @Override
            public void performAction() {
                parent.unloadStock();
            }
        };

        repeatMaintenance = new RepeatYio<Building>(this, 300) {
            @Override
            public void performAction() {
                parent.subtractMaintenanceCost();
            }
        };
    }


    public void randomizeViewIndex() {
        // Picks a variant in the range from 0 up to, but not including, the type's view diversity.
        viewIndex = YioGdxGame.random.nextInt(BTraits.getViewDiversity(type));
    }


    public boolean isNot(BType type) {
        return this.type != type;
    }


    /**
     * Collision radius and the drawn circle are set before the celebration particles and the
     * components react.
     */
    void onSpawned() {
        collisionRadius = buildingsManager.getCollisionRadius(type);
        updateViewPosition();
        planComponent.onSpawned();
        getObjectsLayer().particlesManager.spawnBuildingCelebration(this, 5, 1);
        iconEnabled = BTraits.hasIcon(type);
        inventoryComponent.onSpawned();
        chaosComponent.onSpawned();
    }


    /**
     * Only storage and core buildings accept minerals as dump targets.
     */
    public boolean canStoreMinerals() {
        return type == BType.storage || type == BType.core;
    }


    /**
     * Counts both stored units and those still in transit in the buffer against capacity.
     */
    boolean canFitMoreMinerals() {
        return getCurrentMineralsQuantity() < inventoryComponent.capacity;
    }


    /**
     * Example: 3 iron and 2 coal in inventory plus 1 buffered item gives 6.
     */
    public int getCurrentMineralsQuantity() {
        int result = 0;
        for (Integer amount : inventoryComponent.getMap().values()) {
            result += amount;
        }

        result += bufferComponent.items.size();

        return result;
    }


    /**
     * Example: radius 10, appear 1 and jump 0.2 give 10 × 0.95 × 1.2 = 11.4.
     */
    private void updateViewPosition() {
        viewPosition.setBy(position);
        viewPosition.radius *= appearFactor.getValue() * 0.95f;
        if (jumpEngineYio.getValue() > 0) viewPosition.radius *= jumpEngineYio.getValue() + 1;
    }


    public void jump() {
        jumpEngineYio.apply(1, 0.1);
    }


    public boolean isCurrentlyVisible() {
        return getObjectsLayer()
                .gameController.cameraController.isCircleInViewFrame(position);
    }


    /**
     * Produces one unit of the type's mineral and puts it in the nearest dump target's buffer,
     * with this building as the source. It needs an extractor with a built entry node that is not
     * on strike; a human faction with no storage gets a chat bubble instead.
     */
    void extract() {
        if (!isExtractor()) return;
        if (!hasValidEntryNode()) return;
        if (strikeComponent.isOnStrike()) return;

        Building storage = logisticsComponent.findNearestBuildingToDumpMineral();
        if (storage == null) {
            if (getObjectsLayer().factionsManager.isHuman(faction)) {
                getObjectsLayer().chatBubblesManager.doShowBubble(this, CbmMessageType.where_are_storages);
            }
            return;
        }
        MineralType mineralType = BTraits.getExtractedMineralType(type);
        storage.bufferComponent.add(mineralType, this);
        getObjectsLayer().shoutsManager.onMineralExtracted(this, mineralType);
        getObjectsLayer().statisticsManager.onMineralExtracted(this, mineralType);
        GeneralStatisticsWorker.getInstance().onMineralExtracted();
        getObjectsLayer().goalsManager.onMineralExtracted(faction, mineralType);
    }


    private ObjectsLayer getObjectsLayer() {
        return buildingsManager.objectsLayer;
    }


    /**
     * Example: a base cost of 100 with a law multiplier of 0.5 gives 50, normal difficulty makes
     * it 40, and a strike quarters it to 10. Under earn_by_building_houses, 100·t² is added, where
     * t counts five-minute spans of match time (t = 2 adds 400). The compound addition truncates
     * back to int.
     */
    private void subtractMaintenanceCost() {
        if (!built) return;
        if (!isActive()) return;

        ObjectsLayer objectsLayer = getObjectsLayer();
        int discountedCost = (int)(objectsLayer.priceManager.getMaintenanceCost(this) * objectsLayer.lawsManager.getMaintenanceMultiplier(this));
        double twick = getMaintenanceDifficultyMultiplier();
        int cost = (int) (discountedCost * twick);
        if (strikeComponent.isOnStrike()) cost /= 4;
        if (LawsManager.isEnabled(ModType.earn_by_building_houses)) {
            float t = objectsLayer.timeSinceMatchStarted / (60f * 5);
            cost += (100 * t * t);
        }
        if (cost == 0) return;
        objectsLayer.factionsManager.getCityData(faction).subtractMoney(cost);
        objectsLayer.expensesManager.onMoneySpent(faction, ExpenseType.maintenance, cost);
        objectsLayer.shoutsManager.onMaintenanceCostSubtracted(this, cost);
    }


    /**
     * Lower difficulties scale upkeep down; any other difficulty pays the full amount.
     */
    double getMaintenanceDifficultyMultiplier() {
        switch (getObjectsLayer().getDifficulty()) {
            case easy:
                return 0.6;
            case absent:
                return 0.4;
            case normal:
                return 0.8;
            default:
                break;
        }
        return 1;
    }


    /**
     * Bankruptcy stops every logic job at once, including upkeep, so a dead city is not charged.
     */
    void moveActually() {
        if (bankrupt) return;
        planComponent.moveActually();
        bufferComponent.move();
        moveProcessing();
        repeatScanForRoad.move();
        repeatUnloadStock.move();
        repeatFactoryWork.move();
        repeatMaintenance.move();
        logisticsComponent.move();
        strikeComponent.moveActually();
        dbInfoWorker.moveActually();
        chaosComponent.moveActually();
    }


    /**
     * Product of four factors, so the icon fades out entirely if any one of them (inactivity,
     * strike, or the logistics touch mode appearing) reaches full strength.
     */
    public float getIconAlpha() {
        return buildingsManager.getIconsAlpha()
                * (1 - getInactiveAlpha())
                * (1 - strikeComponent.factorYio.getValue())
                * (1 - TouchMode.tmLogistics.appearFactor.getValue());
    }


    public float getInactiveAlpha() {
        return 1 - activeFactor.getValue();
    }


    /**
     * Turns false as soon as deactivate starts the destroy animation, not when it ends.
     */
    public boolean isActive() {
        return !activeFactor.isInDestroyState();
    }


    /**
     * Setting -1 clears the specialty without deactivating; any other value activates the building
     * and tries to start a cycle.
     */
    public void setSpecialty(int specialty) {
        this.specialty = specialty;

        onSpecialtySet();
    }


    public boolean hasSpecialty() {
        return specialty != -1;
    }


    private void onSpecialtySet() {
        if (specialty == -1) return;

        activate();
        launchProcessing();
    }


    /**
     * Moves at most one unit of recipe output per call from this factory's inventory to the
     * nearest storage's buffer. This drains output that produce had to keep locally because no
     * storage was found.
     */
    void unloadStock() {
        if (!built) return;
        if (isNot(BType.factory)) return;
        if (!hasSpecialty()) return;

        MineralType outputType = getRecipe().output;
        if (!inventoryComponent.contains(outputType)) return;

        Building storage = logisticsComponent.findNearestBuildingToDumpMineral();
        if (storage == null) return;

        inventoryComponent.take(outputType);
        storage.bufferComponent.add(outputType, this);
    }


    private void launchProcessing() {
        if (!canLaunchProcessing()) return;

        launchProcessFactor();

        removeRecipeInputFromInventory();
    }


    /**
     * Restarts the factor at zero so each cycle runs for its full duration.
     */
    public void launchProcessFactor() {
        processFactor.reset();
        int processingTime = getProcessingTime();
        processFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(processingTime));
    }


    /**
     * The compound multiply casts back to int: 5000 becomes 6250 during a holiday.
     */
    private int getProcessingTime() {
        int processingTime = 5000;

        if (LawsManager.holiday) {
            processingTime *= 1.25;
        }

        return processingTime;
    }


    /**
     * Takes one unit per entry, so a recipe listing iron twice takes two iron.
     */
    private void removeRecipeInputFromInventory() {
        for (MineralType mineralType : getRecipe().input) {
            inventoryComponent.take(mineralType);
        }
    }


    /**
     * Refuses mid-cycle, when full, or with no recipe. It then subtracts the inventory from the
     * recipe inputs unit by unit. Example: inputs [iron, iron, coal] with 1 iron and 1 coal in
     * stock leaves [iron], so it returns false.
     */
    boolean canLaunchProcessing() {
        if (isNot(BType.factory)) return false;
        if (processFactor.getProgress() > 0 && processFactor.getProgress() < 1) return false;
        if (!canFitMoreMinerals()) return false;

        Recipe recipe = getRecipe();
        if (recipe == null) return false;

        updateTempMineralsByRecipe(recipe);
        removeInventoryFromTempMinerals();

        return tempMinerals.size() <= 0;
    }


    /**
     * A strike freezes progress entirely; finishing is checked only on ticks where the factor
     * actually moved.
     */
    private void moveProcessing() {
        if (strikeComponent.isOnStrike()) return;
        if (!processFactor.move()) return;

        if (processFactor.getProgress() == 1) {
            onProcessingFinished();
        }
    }


    /**
     * Extractors loop by relaunching their timer. Factories output their product, reset, and try
     * the next cycle at once, then notify the factory UI.
     */
    private void onProcessingFinished() {
        if (isExtractor()) {
            extract();
            launchExtraction();
        } else {
            if (type == BType.factory) {
                produce();
                processFactor.reset();
                launchProcessing();
                Scenes.factoryUI.onProcessingFinished(this);
            }
        }
    }


    /**
     * What is missing is the recipe inputs minus stock on hand and minus units already on their
     * way in the buffer, so repeated timer ticks do not order the same unit twice.
     */
    void requestMineralsForProcessing() {
        if (isNot(BType.factory)) return;

        updateTempMineralsByRecipe(getRecipe());
        removeInventoryAndBufferFromTempMinerals();
        if (tempMinerals.size() == 0) return;

        requestTempMinerals();
    }


    /**
     * Pulls each missing unit from the nearest storage holding that type into this building's
     * buffer. Units with no source are skipped and asked for again on the next factory tick.
     */
    private void requestTempMinerals() {
        for (MineralType mineralType : tempMinerals) {
            Building storage = logisticsComponent.findNearestBuildingToTakeMineral(mineralType);
            if (storage == null) continue;

            storage.inventoryComponent.take(mineralType);
            bufferComponent.add(mineralType, storage);
        }
    }


    private void removeInventoryAndBufferFromTempMinerals() {
        removeInventoryFromTempMinerals();

        for (BcItem bcItem : bufferComponent.items) {
            removeFromTempMinerals(bcItem.mineralType);
        }
    }


    private void removeInventoryFromTempMinerals() {
        for (Map.Entry<MineralType, Integer> entry : inventoryComponent.getMap().entrySet()) {
            for (int i = 0; i < entry.getValue(); i++) {
                removeFromTempMinerals(entry.getKey());
            }
        }
    }


    /**
     * Removes only the first match, so each owned unit cancels exactly one required unit.
     */
    void removeFromTempMinerals(MineralType mineralType) {
        for (int i = 0; i < tempMinerals.size(); i++) {
            if (tempMinerals.get(i) != mineralType) continue;
            tempMinerals.remove(i);
            break;
        }
    }


    void updateTempMineralsByRecipe(Recipe recipe) {
        tempMinerals.clear();
        tempMinerals.addAll(recipe.input);
    }


    /**
     * Output goes to a storage if one is found, otherwise into local inventory if there is room;
     * if neither works, the unit is not added anywhere and no production event fires.
     */
    private void produce() {
        if (!hasValidEntryNode()) return;
        if (strikeComponent.isOnStrike()) return;

        MineralType outputType = getRecipe().output;
        Building storage = logisticsComponent.findNearestBuildingToDumpMineral();
        if (storage != null) {
            storage.bufferComponent.add(outputType, this);
            onMineralProduced(outputType);
        } else {
            if (canFitMoreMinerals()) {
                inventoryComponent.add(outputType);
                onMineralProduced(outputType);
            }
        }
    }


    void onMineralProduced(MineralType mineralType) {
        ObjectsLayer objectsLayer = getObjectsLayer();
        objectsLayer.shoutsManager.onMineralProduced(this, mineralType);
        objectsLayer.statisticsManager.onMineralProduced(this, mineralType);
        GeneralStatisticsWorker.getInstance().onMineralProduced();
        objectsLayer.goalsManager.onMineralProduced(faction, mineralType);
    }


    private Recipe getRecipe() {
        return getObjectsLayer().recipesManager.getRecipe(specialty);
    }


    public boolean hasIcon() {
        return BTraits.hasIcon(type);
    }


    public boolean hasInventory() {
        return BTraits.hasInventory(type);
    }


    public boolean hasValidEntryNode() {
        return entryNode != null && entryNode.built;
    }


    /**
     * Links the node back to this building, lets logistics react, and restarts the extraction
     * timer. Passing null only clears the field.
     */
    public void setEntryNode(RoadNode entryNode) {
        this.entryNode = entryNode;
        if (this.entryNode != null) {
            this.entryNode.linkedBuilding = this;
            logisticsComponent.onEntryNodeSet();
            launchExtraction();
        }
    }


    public boolean isExtractor() {
        return BTraits.isExtractor(type);
    }


    /**
     * The active factor is set to 1 before checkToDeactivateOnBuilt can start fading it.
     * Re-applying the stored specialty makes a factory that was given a recipe during planning
     * activate and start right away.
     */
    void onBuilt() {
        built = true;
        appearFactor.appear(MovementType.approach, 2.2);
        planComponent.onBuilt();
        buildingsManager.onBuilt(this);
        activeFactor.setValue(1);
        checkToDeactivateOnBuilt();
        checkToFindEntryNode();
        launchExtraction();
        setSpecialty(specialty);
    }


    /**
     * Deactivatable types start inactive. Road-guaranteed types other than houses grab the closest
     * road within 6 default radii; a node owned by another faction keeps them deactivated even
     * after setEntryNode.
     */
    private void checkToDeactivateOnBuilt() {
        if (!BTraits.canBeDeactivated(type)) return;

        deactivate();

        if (BTraits.isRoadProximityGuaranteed(type) && isNot(BType.house)) {
            RoadNode node = getObjectsLayer().roadsManager.matrix.findClosestRoadNearbyForEntry(position.center, buildingsManager.defRadius * 6);
            setEntryNode(node);

            if (node != null && node.faction != faction) {
                deactivate();
            }
        }
    }


    public void deactivate() {
        activeFactor.destroy(MovementType.approach, 0.6);
    }


    /**
     * Uses a wider 12-radius search than construction does, needs an icon-bearing type the laws
     * allow to activate and a built node, and activates on success.
     */
    private void checkToFindEntryNode() {
        if (entryNode != null) return;
        if (!hasIcon()) return;
        if (!getObjectsLayer().lawsManager.canBeActivated(this)) return;

        RoadNode node = getObjectsLayer().roadsManager.matrix.findClosestRoadNearbyForEntry(position.center, buildingsManager.defRadius * 12);
        if (node == null) return;
        if (!node.built) return;

        setEntryNode(node);
        activate();
    }


    public void activate() {
        activeFactor.appear(MovementType.approach, 1.2);
    }


    /**
     * Only extractors with a node run this timer: 4000 ms, or 5000 during a holiday.
     */
    private void launchExtraction() {
        if (!isExtractor()) return;
        if (entryNode == null) return;

        processFactor.reset();
        int time = getExtractionTime();
        processFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(time));
    }


    private int getExtractionTime() {
        int time = 4000;

        if (LawsManager.holiday) {
            time *= 1.25;
        }

        return time;
    }


    /**
     * The drawn circle is recomputed only while the appear animation is moving or a jump is in
     * progress.
     */
    void moveVisually() {
        activeFactor.move();
        jumpEngineYio.move();
        strikeComponent.moveVisually();

        planComponent.moveVisually();
        dbInfoWorker.moveVisually();
        chaosComponent.moveVisually();

        if (!appearFactor.move() && jumpEngineYio.getValue() == 0) return;
        updateViewPosition();
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position.center);
    }


    @Override
    public String toString() {
        return "[id" + id + " " + type + "]";
    }


    @Override
    public String encode() {
        // Space-separated fields in the order id, type, x, y, faction, viewIndex, specialty, with
        // coordinates rounded by Yio.roundUp.
        return "" + id + " " + type + " " + Yio.roundUp(position.center.x) + " " + Yio.roundUp(position.center.y)
                + " " + faction + " " + viewIndex + " " + specialty;
    }

}
