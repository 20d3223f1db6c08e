/*
 * Creates, indexes and animates the buildings of every faction. spawnBuilding puts each new
 * building into the general list (cores first), the dynamic list, the posMap spatial grid and, for
 * extractors, the extractor list. It then notifies the other managers, charges the faction and
 * assigns an id. Proximity queries go through posMap and the looper, which refill the shared
 * nearbyBuildings list, so read its result before the next query. moveVisually drives three
 * zoom-driven fade factors, and the encode methods write the building list as comma-terminated
 * records.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.WaterMatrix;
import yio.tro.meow.game.general.nature.WmCell;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;
import yio.tro.meow.stuff.posmap.PmLooper;
import yio.tro.meow.stuff.posmap.PmSectorIndex;
import yio.tro.meow.stuff.posmap.PosMapYio;

public class BuildingsManager extends AbstractGameplayManager{

    /**
     * Buildings still updated every frame; moveBuildingsVisually drops those whose type allows it
     * once they have fully appeared.
     */
    public ArrayList<Building> dynamicList;
    /**
     * Every building; cores are inserted at index 0, so scans such as getCore reach them before
     * other types.
     */
    public ArrayList<Building> buildings;
    public PosMapYio posMap;
    public BmGraph graph;
    /**
     * Scratch result of updateNearbyBuildings, cleared and refilled on each call, so its contents
     * are only valid until the next proximity query.
     */
    ArrayList<Building> nearbyBuildings;
    /**
     * Base length unit, 2% of the UI frame width; building radii are multiples of it, and posMap
     * sectors are four of it wide.
     */
    public float defRadius;
    float sectorSize;
    public FactorYio fogFactor;
    /**
     * Zoom level around which the fog fades in or out, with a 0.02 dead band on each side.
     */
    float fogZoomValue;
    public FactorYio iconFactor;
    public FactorYio detailedInfoFactor;
    public ArrayList<Building> extractors;
    public BmOptimizedConstructionWorker optimizedConstructionWorker;
    private PmSectorIndex pmSectorIndex;
    PmLooper<BuildingsManager> loopUpdateNearby;
    /**
     * Scratch point shared by the water-snapping, node-spawning and recreation code; each user
     * overwrites it.
     */
    PointYio tempPoint = new PointYio();


    public BuildingsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        dynamicList = new ArrayList<>();
        defRadius = Yio.uiFrame.width * 0.02f;
        sectorSize = defRadius * 4;
        posMap = new PosMapYio(getLevelBounds(), sectorSize);
        graph = new BmGraph(this);
        nearbyBuildings = new ArrayList<>();
        buildings = new ArrayList<>();
        fogFactor = new FactorYio();
        fogZoomValue = 1.65f;
        iconFactor = new FactorYio();
        extractors = new ArrayList<>();
        optimizedConstructionWorker = new BmOptimizedConstructionWorker(this);
        detailedInfoFactor = new FactorYio();
        pmSectorIndex = new PmSectorIndex();
        initLoopers();
    }


    private void initLoopers() {
        // process receives the object list of each sector the looper visits and appends every
        // object to nearbyBuildings, so the result is all buildings in the visited sectors,
        // unfiltered by distance.
        loopUpdateNearby = new PmLooper<BuildingsManager>(this, 1) {
            @Override
            public void process(ArrayList<AbstractPmObjectYio> list) {
                for (AbstractPmObjectYio abstractPmObjectYio : list) {
                    Building building = (Building) abstractPmObjectYio;
                    nearbyBuildings.add(building);
                }
            }
        };
    }


    @Override
    public void onAdvancedStuffCreated() {
        graph.onAdvancedStuffCreated();
    }


    /**
     * Returns null only when a fisherman hut has no usable water spot. The price is looked up
     * before the free flag zeroes it. The angle is set before checkToStickToWater, which may
     * replace both center and angle for huts. posMap.addObject runs only after the final center
     * and radius are in place.
     */
    public Building spawnBuilding(BType type, int faction, PointYio position, boolean free) {
        if (type == BType.fisherman_hut && !canStickToWater(position)) return null;

        int cost = objectsLayer.priceManager.getConstructionPrice(faction, type);
        if (free) cost = 0;

        Building building = new Building(this, type);

        dynamicList.add(building);
        addToGeneralList(building);
        building.position.center.setBy(position);
        building.position.radius = getRadius(type);
        building.faction = faction;
        updateAngleOnSpawn(building);
        checkToStickToWater(building);
        building.randomizeViewIndex();
        building.onSpawned();

        posMap.addObject(building);
        // Charges the cost, assigns the id and notifies the other managers.
        onSpawned(building, cost);
        return building;
    }


    private void addToGeneralList(Building building) {
        if (building.type == BType.core) {
            buildings.add(0, building);
        } else {
            buildings.add(building);
        }
    }


    /**
     * Probes without moving anything. If the point is in water, it is first moved to nearby land.
     * It then needs a nearby water cell whose road cell is absent or has no linked nodes.
     */
    private boolean canStickToWater(PointYio position) {
        WaterMatrix wm = objectsLayer.riversManager.waterMatrix;
        tempPoint.setBy(position);
        checkToRelocateTempPointToNearbyLand();
        WmCell wmCell = wm.findNearbyWaterCell(tempPoint);
        if (wmCell == null) return false;
        tempPoint.setBy(wmCell.center);
        RoadCell roadCell = objectsLayer.roadsManager.matrix.getCell(tempPoint);
        if (roadCell == null) return true;
        return !roadCell.hasLinkedNodes();
    }


    /**
     * Same probe as canStickToWater, but it moves the hut onto the water cell center. The angle
     * comes from the water matrix plus 0.1 times Yio.getRTSV().
     */
    private void checkToStickToWater(Building building) {
        if (building.isNot(BType.fisherman_hut)) return;

        WaterMatrix wm = objectsLayer.riversManager.waterMatrix;
        tempPoint.setBy(building.position.center);
        checkToRelocateTempPointToNearbyLand();
        WmCell wmCell = wm.findNearbyWaterCell(tempPoint);
        if (wmCell == null) return;
        tempPoint.setBy(wmCell.center);
        building.position.center.setBy(tempPoint);
        building.position.angle = wm.findAngleForFishermanHut(wmCell) + 0.1 * Yio.getRTSV();
    }


    /**
     * If tempPoint lies on water, scans a window up to 21 by 21 cells, clamped to the grid, for
     * the closest non-water cell and moves tempPoint to its center. For example, cell x=3 scans
     * columns 0 to 13. If every cell is water, tempPoint stays put. Expects getCell to return a
     * cell for the point.
     */
    void checkToRelocateTempPointToNearbyLand() {
        NaturalObstaclesManager nom = objectsLayer.naturalObstaclesManager;
        ObstacleCell cell = nom.getCell(tempPoint);
        if (cell.type != ObstacleType.water) return;
        int i1 = Math.max(0, cell.x - 10);
        int i2 = Math.min(nom.width - 1, cell.x + 10);
        int j1 = Math.max(0, cell.y - 10);
        int j2 = Math.min(nom.height - 1, cell.y + 10);
        ObstacleCell result = null;
        // The result-null check lets the first land cell win regardless of this zero start.
        float minDist = 0;
        for (int i = i1; i <= i2; i++) {
            for (int j = j1; j <= j2; j++) {
                ObstacleCell obstacleCell = nom.map[i][j];
                if (obstacleCell.type == ObstacleType.water) continue;
                float distance = obstacleCell.center.distanceTo(tempPoint);
                if (result != null && distance >= minDist) continue;
                minDist = distance;
                result = obstacleCell;
            }
        }
        if (result == null) return;
        tempPoint.setBy(result.center);
    }


    /**
     * Farms follow the align manager and road-side types follow the nearest road. Sawmills and
     * quarries face their faction's core, tilted by 0.1 times Yio.getRTSV(). Every other type gets
     * a random angle.
     */
    private void updateAngleOnSpawn(Building building) {
        switch (building.type) {
            case farm:
                building.position.angle = objectsLayer.alignManager.getAlignAngle(building.position.center);
                break;
            case house:
            case storage:
            case wasteland:
            case factory:
                alignWithNearbyRoad(building);
                break;
            case sawmill:
            case quarry:
                Building core = objectsLayer.factionsManager.getCore(building.faction);
                building.position.angle = building.position.center.angleTo(core.position.center) + 0.1F * Yio.getRTSV();
                break;
            default:
                building.position.angle = Yio.getRandomAngle();
                break;
        }
    }


    void onBuilt(Building building) {
        objectsLayer.roadsManager.onBuilt(building);
        objectsLayer.factionsManager.onBuilt(building);
        objectsLayer.lawsManager.onBuilt(building);
    }


    /**
     * Ground, wasteland, auto-path and faction managers and the placement touch mode see the
     * building before its id is assigned. The domain and AI managers run after the money is
     * charged and the id is set.
     */
    void onSpawned(Building building, int cost) {
        objectsLayer.cityGroundManager.onSpawned(building);
        objectsLayer.wastelandsManager.onSpawned(building);
        objectsLayer.autoPathManager.onSpawned(building);
        objectsLayer.factionsManager.onSpawned(building);

        if (building.isExtractor()) {
            extractors.add(building);
        }

        if (objectsLayer.gameController.touchMode == TouchMode.tmPlaceBuildings) {
            TouchMode.tmPlaceBuildings.onBuildingSpawned(building);
        }

        subtractConstructionPrice(building, cost);
        building.id = getIdForNewBuilding();
        objectsLayer.domainManager.onSpawned(building);
        objectsLayer.aiManager.onSpawned(building);
    }


    /**
     * Returns the largest id in the list plus one; the new building is already in the list, so its
     * own starting id is included. Ids 1, 2, 5 give 6, and an empty list gives 1. Gaps are never
     * reused.
     */
    int getIdForNewBuilding() {
        int result = 0;

        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (building.id > result) result = building.id;
        }

        result++;

        return result;
    }


    /**
     * A zero cost, including every free spawn, skips both the money change and the expense record.
     */
    private void subtractConstructionPrice(Building building, int cost) {
        if (cost == 0) return;
        CityData cityData = objectsLayer.factionsManager.getCityData(building.faction);
        cityData.subtractMoney(cost);
        objectsLayer.expensesManager.onMoneySpent(building.faction, ExpenseType.construction, cost);
    }


    float getRadius(BType type) {
        return BTraits.getRadiusValue(type) * defRadius;
    }


    /**
     * Only fisherman huts, sawmills and quarries block extraction around themselves, by a fraction
     * of the UI width; any other type returns 0 and blocks nothing.
     */
    public float getExtractionBlockRadius(BType type) {
        switch (type) {
            default:
                return 0;
            case fisherman_hut:
                return 0.25f * Yio.uiFrame.width;
            case sawmill:
                return 0.4f * Yio.uiFrame.width;
            case quarry:
                return 0.1f * Yio.uiFrame.width;
        }
    }


    /**
     * Rejects positions out of reach or where the domain forbids building. It also rejects
     * positions inside the block radius of any extractor of any faction, judged by that
     * extractor's own type. A spot 0.3 widths from a sawmill is blocked (0.4), but not from a
     * quarry (0.1).
     */
    public boolean isExtractionAllowed(int faction, PointYio position) {
        if (objectsLayer.reachManager.isOutOfReach(faction, position)) return false;
        if (!objectsLayer.domainManager.isConstructionAllowed(faction, position)) return false;
        for (int i = 0; i < extractors.size(); i++) {
            Building extractor = extractors.get(i);
            if (extractor.position.center.distanceTo(position) < getExtractionBlockRadius(extractor.type)) return false;
        }
        return true;
    }


    /**
     * Centers the batch on the faction's core.
     */
    public void onMultipleHousesRequested(int faction, int amount) {
        Building core = getCore(faction);
        onMultipleBuildingsRequested(faction, amount, core.position.center, BType.house);
    }


    /**
     * Spawns for free, so no money moves, then overwrites the id and view index that spawning
     * picked. It returns quietly if the spawn fails.
     */
    public void recreateBuilding(int id, int faction, int viewIndex, int specialty, BType type, float x, float y, String creationSignature) {
        tempPoint.set(x, y);
        Building building = spawnBuilding(type, faction, tempPoint, true);
        if (building == null) return;
        building.id = id;
        building.viewIndex = viewIndex;
        if (!PlanComponent.shouldSpawnWithoutGear(type)) building.planComponent.forceAppearance();
        building.setSpecialty(specialty);
        randomizeProcess(building);
    }


    /**
     * Extractors always get a random process progress in [0, 1); factories get one only if they
     * can currently launch processing; all other types are left alone.
     */
    private void randomizeProcess(Building building) {
        if (!building.isExtractor() && building.type != BType.factory) return;
        if (building.canLaunchProcessing() || building.isExtractor()) {
            building.processFactor.setValue(YioGdxGame.random.nextDouble());
        }
    }


    public void onAiRequestedConstruction(int faction, PointYio position, BType type, int amount) {
        optimizedConstructionWorker.apply(faction, position, type, amount, false);
    }


    /**
     * Marks occupied graph nodes for the type, then asks the empty node finder for up to amount
     * nodes near the node closest to position. Nodes that the faction-0 domain check rejects
     * produce no building.
     */
    public void onMultipleBuildingsRequested(int faction, int amount, PointYio position, BType type) {
        graph.updateOccupiedStates(type, true);
        BmNode startingNode = graph.findClosestNodeForConstruction(position);

        CityData cityData = objectsLayer.factionsManager.getCityData(faction);
        int potentialMoney = cityData.money;

        ArrayList<BmNode> foundNodes = graph.emptyNodeFinder.findMultipleNodesInBatch(
                startingNode,
                type,
                amount,
                BTraits.isRoadProximityGuaranteed(type)
        );

        for (BmNode emptyNode : foundNodes) {
            spawnBuilding(emptyNode, type, faction, false);
        }

        // Money after minus money before, so only what was actually spent counts; 500 before and
        // 380 after gives -120, shown as 120.
        int buildingsCost = cityData.money - potentialMoney;

        // only faction 0 gets a shout about the spent money
        if (faction == 0) {
            objectsLayer.shoutsManager.onBuildingsPlaced(faction, position, Math.abs(buildingsCost));
        }
    }


    /**
     * Faction 0 may use free (-1) or own (0) domain cells only. The point is nudged by 0.1
     * defRadius in a random direction. A refused spawn leaves no trace for the caller.
     */
    public void spawnBuilding(BmNode node, BType type, int faction, boolean free) {
        // faction 0 can't build inside the domain of another faction
        if (faction == 0) {
            CdmCell cell = objectsLayer.domainManager.getCell(node.position);
            if (cell.faction > 0) return;
        }

        tempPoint.setBy(node.position);
        tempPoint.relocateRadial(0.1 * defRadius, Yio.getRandomAngle());
        spawnBuilding(type, faction, tempPoint, free);
    }


    public Building getCore(int faction) {
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (building.isNot(BType.core)) continue;
            if (building.faction != faction) continue;
            return building;
        }

        return null;
    }


    /**
     * Linear scan over all buildings; on equal distances the earlier building wins, and an empty
     * or fully filtered list gives null.
     */
    public Building findClosestBuilding(PointYio point, boolean onlyWithIcon) {
        Building result = null;
        float minDist = 0;

        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (onlyWithIcon && !building.hasIcon()) continue;
            float distance = point.distanceTo(building.position.center);
            if (result != null && distance >= minDist) continue;
            minDist = distance;
            result = building;
        }

        return result;
    }


    /**
     * Only looks at buildings in posMap sectors within nearbyLevel of the point, so a closer
     * building outside that range is missed and null means none in range.
     */
    public Building findClosestBuildingNearby(PointYio point, int nearbyLevel) {
        updateNearbyBuildings(point, nearbyLevel);

        if (nearbyBuildings.size() == 0) return null;

        Building result = null;
        float minDist = 0;

        for (Building building : nearbyBuildings) {
            float distance = point.distanceTo(building.position.center);
            if (result != null && distance >= minDist) continue;
            minDist = distance;
            result = building;
        }

        return result;
    }


    /**
     * Uses the road node closest to the building (searched with range 3). The base angle runs
     * along the road toward that node's closest neighbour, or toward the node itself when it has
     * none. Adding 0, 90, 180 or 270 degrees at random keeps the building square to the road. With
     * no road, the angle is random.
     */
    void alignWithNearbyRoad(Building building) {
        RoadNode roadNode = objectsLayer.roadsManager.matrix.findClosestNodeNearby(building.position.center, 3);

        if (roadNode == null) {
            building.position.angle = Yio.getRandomAngle();
            return;
        }

        double angle = building.position.center.angleTo(roadNode.position.center);
        RoadNode adjToNode = roadNode.findClosestAdjacentNode(building.position.center);
        double a2;
        if (adjToNode != null) {
            a2 = roadNode.position.center.angleTo(adjToNode.position.center);
        } else {
            a2 = angle;
        }

        building.position.angle = a2 + 0.5 * YioGdxGame.random.nextInt(4) * Math.PI;
    }


    public float getCollisionRadius(BType type) {
        return BTraits.getCollisionRadiusValue(type) * getRadius(type);
    }


    /**
     * Tests only buildings in the immediate sectors (offset 1) against each building's own
     * collisionRadius.
     */
    public boolean isCloseToBuilding(PointYio position) {
        updateNearbyBuildings(position, 1);

        if (nearbyBuildings.size() == 0) return false;

        for (Building building : nearbyBuildings) {
            float minDist = building.collisionRadius;
            float dist = building.position.center.distanceTo(position);
            if (dist < minDist) return true;
        }

        return false;
    }


    /**
     * Counts every building of the type in a square of sectors, without checking real distance, so
     * buildings somewhat beyond maxDistance can be counted. Faction is ignored. maxDistance of 2.5
     * sectors gives deltaRange 3, a 7 by 7 block; null sectors are skipped.
     */
    public int countBuildingsNearby(PointYio position, BType type, float maxDistance) {
        pmSectorIndex.updateByPoint(posMap, position);
        int deltaRange = (int) (maxDistance / posMap.sectorSize) + 1;
        int i1 = pmSectorIndex.x - deltaRange;
        int i2 = pmSectorIndex.x + deltaRange;
        int j1 = pmSectorIndex.y - deltaRange;
        int j2 = pmSectorIndex.y + deltaRange;

        int result = 0;
        for (int i = i1; i <= i2; i++) {
            for (int j = j1; j <= j2; j++) {
                ArrayList<AbstractPmObjectYio> objects = posMap.getSector(i, j);
                if (objects == null) continue;
                for (int k = 0; k < objects.size(); k++) {
                    Building building = (Building) objects.get(k);
                    if (building.isNot(type)) continue;
                    result++;
                }
            }
        }

        return result;
    }


    /**
     * Number of posMap sectors holding at least one building of the faction, an area measure in
     * whole sectors.
     */
    public int calculateFilledArea(int faction) {
        int result = 0;

        for (int i = 0; i < posMap.width; i++) {
            for (int j = 0; j < posMap.height; j++) {
                ArrayList<AbstractPmObjectYio> objects = posMap.getSector(i, j);
                if (containsFactionBuildings(objects, faction)) result++;
            }
        }

        return result;
    }


    private boolean containsFactionBuildings(ArrayList<AbstractPmObjectYio> objects, int faction) {
        for (AbstractPmObjectYio obj : objects) {
            Building building = (Building) obj;
            if (building.faction == faction) return true;
        }

        return false;
    }


    public void onBuildingsRenderedToCache() {
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            building.cached = true;
        }
    }


    public void updateNearbyBuildings(PointYio position, int nearbyLevel) {
        nearbyBuildings.clear();
        loopUpdateNearby.setOffset(nearbyLevel);
        loopUpdateNearby.apply(posMap, position);
    }


    @Override
    public void moveActually() {
        moveBuildingsActually();
    }


    private void moveBuildingsActually() {
        for (int i = 0; i < dynamicList.size(); i++) {
            dynamicList.get(i).moveActually();
        }
    }


    /**
     * Buildings move first, then the fog, icon and detailed-info fades read the current camera
     * zoom.
     */
    @Override
    public void moveVisually() {
        moveBuildingsVisually();
        moveFogFactor();
        moveIconFactor();
        moveDetailedInfoFactor();
    }


    /**
     * Fades detailed info out once zoom exceeds the minimum by more than 0.15, and in below that.
     * At graphics quality 0 the fade-out is reset at once. Zoom exactly at the threshold starts
     * neither transition.
     */
    private void moveDetailedInfoFactor() {
        detailedInfoFactor.move();
        float zoomLevel = objectsLayer.gameController.cameraController.viewZoomLevel;
        float zoomMin = objectsLayer.gameController.cameraController.zoomMinimum;

        if (zoomLevel > (zoomMin + 0.15) && !detailedInfoFactor.isInDestroyState()) {
            detailedInfoFactor.destroy(MovementType.approach, 1.2);
            if (SettingsManager.getInstance().graphicsQuality == 0) {
                detailedInfoFactor.reset();
            }
        }
        if (zoomLevel < (zoomMin + 0.15) && !detailedInfoFactor.isInAppearState()) {
            detailedInfoFactor.appear(MovementType.approach, 1.4);
        }
    }


    /**
     * Same scheme as detailed info, with a fixed zoom threshold of 1.5.
     */
    private void moveIconFactor() {
        iconFactor.move();
        float zoomLevel = objectsLayer.gameController.cameraController.viewZoomLevel;

        if (zoomLevel > 1.5 && !iconFactor.isInDestroyState()) {
            iconFactor.destroy(MovementType.approach, 1.2);
            if (SettingsManager.getInstance().graphicsQuality == 0) {
                iconFactor.reset();
            }
        }
        if (zoomLevel < 1.5 && !iconFactor.isInAppearState()) {
            iconFactor.appear(MovementType.approach, 1.4);
        }
    }


    public float getIconsAlpha() {
        return iconFactor.getValue();
    }


    public float getDetailedInfoAlpha() {
        return detailedInfoFactor.getValue();
    }


    /**
     * Never updated at graphics quality 0. Otherwise the fog appears above 1.67 zoom and
     * disappears below 1.63, and the gap keeps it from flickering near 1.65.
     */
    private void moveFogFactor() {
        if (SettingsManager.getInstance().graphicsQuality == 0) {
            return;
        }

        fogFactor.move();

        float zoomLevel = objectsLayer.gameController.cameraController.viewZoomLevel;

        if (zoomLevel > fogZoomValue + 0.02f && !fogFactor.isInAppearState()) {
            fogFactor.appear(MovementType.simple, 0.6);
        }
        if (zoomLevel < fogZoomValue - 0.02f && !fogFactor.isInDestroyState()) {
            fogFactor.destroy(MovementType.simple, 0.6);
        }
    }


    /**
     * Full opacity while the fog has no progress; otherwise opacity drops linearly to 0.85 at a
     * fog value of 1.
     */
    public float getGlobalAlpha() {
        if (fogFactor.getProgress() == 0) return 1.0f;
        return 1.0f - (fogFactor.getValue() * 0.15f);
    }


    /**
     * Iterates backward so that removing the current building does not skip the next one.
     */
    private void moveBuildingsVisually() {
        for (int i = dynamicList.size() - 1; i >= 0; i--) {
            Building building = dynamicList.get(i);
            building.moveVisually();
            if (!BTraits.canBeRemovedFromDynamicList(building.type)) continue;
            if (building.appearFactor.getProgress() < 1.0f) continue;
            dynamicList.remove(building);
            building.dynamic = false;
        }
    }


    public Building getBuilding(int id) {
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (building.id == id) return building;
        }

        return null;
    }


    /**
     * Only storages of human factions contribute, each record ending with a comma; no matching
     * storages gives an empty string.
     */
    public String encodeChaos() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Building building : buildings) {
            if (building.isNot(BType.storage)) continue;
            boolean humanFaction = objectsLayer.factionsManager.isHuman(building.faction);
            if (!humanFaction) continue;
            stringBuilder.append(building.chaosComponent.encode());
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }


    /**
     * One record per building with an inventory: id, a space, the encoded buffer, then a comma.
     */
    public String encodeBuffers() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Building building : buildings) {
            if (!building.hasInventory()) continue;

            stringBuilder.append(building.id);
            stringBuilder.append(" ");
            stringBuilder.append(building.bufferComponent.encode());
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }


    /**
     * Same record layout as encodeBuffers, but with the inventory component.
     */
    public String encodeInventories() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Building building : buildings) {
            if (!building.hasInventory()) continue;

            stringBuilder.append(building.id);
            stringBuilder.append(" ");
            stringBuilder.append(building.inventoryComponent.encode());
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }


    /**
     * Every building in list order, cores first, each record ending with a comma.
     */
    @Override
    public String encode() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Building building : buildings) {
            stringBuilder.append(building.encode());
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }


    @Override
    public void dispose() {
        posMap.dispose();
        dynamicList.clear();
        buildings.clear();
        extractors.clear();
        nearbyBuildings.clear();
        graph.dispose();
    }


    RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }

}
