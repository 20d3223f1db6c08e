/*
 * Keeps the road network for all factions: nodes, the links between them, a spatial matrix for
 * lookups, and bridges. New roads enter through addNodes, onCoreGenerated or onBuilt(Building);
 * each new node gets the next id and stays in plans until it is built, and each new link is also
 * passed on to the matrix and to the auto-housing manager. On every actual tick the planned nodes
 * advance and, every 300 ticks, each faction's upgrade worker runs; every 30 visual ticks the
 * roads are drawn to the cache. onAdvancedStuffCreated must run before upgrades or path lookups,
 * since it creates the per-faction workers.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RepeatYio;

public class RoadsManager extends AbstractGameplayManager{

    /**
     * Every node in the network, whether planned or built; lookups by id scan this list in order.
     */
    public ArrayList<RoadNode> nodes;
    /**
     * Id given to the next node made by createNodeObject; it is saved first in encode.
     */
    public int currentId;
    public RoadMatrix matrix;
    public ArrayList<RmLink> links;
    public boolean bordersEnabled;
    /**
     * Nodes still under construction, moved each tick until onBuilt(RoadNode) takes them out.
     */
    public ArrayList<RoadNode> plans; // temporary roads
    PointYio tempPoint;
    public ArrayList<RmLink> bridges;
    RepeatYio<RoadsManager> repeatUpgrade;
    /**
     * Upgrade workers keyed by faction index from 0 to factionsQuantity - 1.
     */
    HashMap<Integer, RmUpgradeWorker> mapUpgradeWorkers;
    public HashMap<Integer, RoadPathWorker> mapPathWorkers;
    RepeatYio<RoadsManager> repeatCache;


    public RoadsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        currentId = 0;
        nodes = new ArrayList<>();
        matrix = new RoadMatrix(this);
        links = new ArrayList<>();
        bordersEnabled = false;
        plans = new ArrayList<>();
        tempPoint = new PointYio();
        bridges = new ArrayList<>();
        mapUpgradeWorkers = new HashMap<>();
        mapPathWorkers = new HashMap<>();

        initRepeats();
    }


    private void initRepeats() {
        // Upgrades all factions' roads once every 300 actual ticks.
        repeatUpgrade = new RepeatYio<RoadsManager>(this, 300) {
            @Override
            public void performAction() {
                parent.upgradeRoads();
            }
        };
        // Redraws the road cache once every 30 visual ticks.
        repeatCache = new RepeatYio<RoadsManager>(this, 30) {
            @Override
            public void performAction() {
                parent.renderToCache();
            }
        };
    }


    @Override
    public void onAdvancedStuffCreated() {
        int factionsQuantity = objectsLayer.factionsManager.factionsQuantity;
        mapUpgradeWorkers.clear();
        mapPathWorkers.clear();
        for (int i = 0; i < factionsQuantity; i++) {
            mapPathWorkers.put(i, new RoadPathWorker(this, i));
            mapUpgradeWorkers.put(i, new RmUpgradeWorker(this, i));
        }
    }


    /**
     * Returns null for a faction that has no worker, including any faction before
     * onAdvancedStuffCreated has run.
     */
    public RoadPathWorker getPathWorker(int faction) {
        return mapPathWorkers.get(faction);
    }


    /**
     * Width scales with the road type, for example a highway is 12 × borderThickness; normal and
     * any type not listed use 7.
     */
    public static float getThickness(RoadType roadType) {
        float k;
        switch (roadType) {
            default:
                k = 7;
                break;
            case footpath:
                k = 4;
                break;
            case highway:
                k = 12;
                break;
            case bridge:
                k = 9;
                break;
        }
        return k * GraphicsYio.borderThickness;
    }


    /**
     * Fewer than two points can't form a segment, so nothing is added. Points that already have a
     * node reuse it, and the others become new nodes, each linked to the one before. For [existing
     * A, p1, p2], A becomes the first node, p1 spawns with wave 0 and is linked to A, and p2
     * spawns with wave 1 and is linked to p1. firstNode is set only by a point that has a node, so
     * new points that come before any such point spawn with a null first node.
     */
    public void addNodes(ArrayList<RpwPoint> rpwPoints, int faction, RoadType roadType) {
        if (rpwPoints.size() < 2) return;

        RoadNode firstNode = null;
        RoadNode previousNode = null;
        int waveNumber = 0;
        for (RpwPoint rpwPoint : rpwPoints) {
            if (rpwPoint.node != null) {
                RoadNode closestNode = rpwPoint.node;
                linkToPreviousNode(previousNode, closestNode);
                if (firstNode == null) {
                    firstNode = closestNode;
                    previousNode = firstNode;
                } else {
                    previousNode = closestNode;
                }
                continue;
            }
            RoadNode node = createNodeObject();
            node.position.center.setBy(rpwPoint.point);
            node.spawn(waveNumber, faction, roadType, 200, firstNode);
            linkToPreviousNode(previousNode, node);
            waveNumber++;
            previousNode = node;
        }
    }


    /**
     * Unlike createNodeObject, this keeps the given id, does not touch currentId and does not add
     * the node to plans. The node is unfrozen and its construction is forced at once.
     */
    public void addNodeManually(int id, RoadType roadType, int faction, int walkValue, boolean built, float x, float y, int spawnTime) {
        RoadNode node = new RoadNode(this);
        nodes.add(node);
        node.id = id;
        node.walkValue = walkValue;
        node.position.center.set(x, y);
        node.spawn(0, faction, roadType, 1, null);
        node.frozen = false;
        node.spawnTime = spawnTime;
        onUnfrozen(node);
        node.forceConstruction();
    }


    public void setParentNode(int id, int pId) {
        // A parent id of -1 means no parent. An unknown child id is ignored, and an unknown parent
        // id leaves the parent null.
        if (pId == -1) return;

        RoadNode node = getNode(id);
        if (node == null) return;

        node.parentNode = getNode(pId);
    }


    /**
     * Linear search through nodes that returns null when no node has the id.
     */
    RoadNode getNode(int id) {
        for (int i = 0; i < nodes.size(); i++) {
            RoadNode node = nodes.get(i);
            if (node.id == id) return node;
        }
        return null;
    }


    public void onBuilt(Building building) {
        switch (building.type) {
            default:
                break;
            case house:
                onHouseBuilt(building);
                break;
            case factory:
                onFactoryBuilt(building);
                break;
            case farm:
            case quarry:
            case sawmill:
            case fisherman_hut:
                onExtractorBuilt(building);
                break;
            case storage:
                onStorageBuilt(building);
                break;
        }
    }


    private void onHouseBuilt(Building building) {

    }


    private void onExtractorBuilt(Building building) {

    }


    private void onFactoryBuilt(Building building) {
        // Uses the closest road node within the matrix's search range; if there is none, no
        // entrance is built.
        RoadNode fNode = matrix.findClosestNodeNearby(building.position.center, 10);
        if (fNode == null) return;

        tempPoint.setBy(building.position.center);
        // Places the footpath end just outside the building (1.3 × its radius), on the side that
        // faces the road node.
        tempPoint.relocateRadial(building.position.radius * 1.3f, building.position.center.angleTo(fNode.position.center));
        ArrayList<RpwPoint> rpwPoints = generateStorageEntrance(fNode, tempPoint);
        addNodes(rpwPoints, building.faction, RoadType.footpath);
    }


    private void onStorageBuilt(Building building) {
        RoadNode fNode = matrix.findClosestNodeNearby(building.position.center, 10);
        if (fNode == null) return;

        tempPoint.setBy(building.position.center);
        tempPoint.relocateRadial(building.position.radius * 1.3f, building.position.center.angleTo(fNode.position.center));
        ArrayList<RpwPoint> rpwPoints = generateStorageEntrance(fNode, tempPoint);
        addNodes(rpwPoints, building.faction, RoadType.footpath);
    }


    /**
     * Builds a two-point path: the first point reuses the existing node, and the second is a new
     * point at secondPoint, so addNodes makes exactly one new node.
     */
    ArrayList<RpwPoint> generateStorageEntrance(RoadNode fNode, PointYio secondPoint) {
        ArrayList<RpwPoint> rpwPoints = new ArrayList<>();
        RpwPoint rpwPoint = new RpwPoint();
        rpwPoint.setNode(fNode);
        rpwPoints.add(rpwPoint);
        rpwPoint = new RpwPoint();
        rpwPoint.point = secondPoint;
        rpwPoints.add(rpwPoint);
        return rpwPoints;
    }


    /**
     * Returns null for an empty list; on equal distances the earlier point is kept.
     */
    PointYio findClosestPointFromList(ArrayList<PointYio> list, PointYio target) {
        PointYio closestPoint = null;
        float minDistance = 0;
        for (PointYio point : list) {
            float distance = point.distanceTo(target);
            if (closestPoint == null || distance < minDistance) {
                closestPoint = point;
                minDistance = distance;
            }
        }
        return closestPoint;
    }


    /**
     * Rings the core with normal road nodes at 1.45 × its radius, one every 0.45 radians; angles 0
     * to 5.85 give 14 nodes.
     */
    public void onCoreGenerated(Building building) {
        PointYio levelCenter = new PointYio();
        RectangleYio lb = objectsLayer.gameController.sizeManager.levelBounds;
        levelCenter.set(lb.x + lb.width / 2f, lb.y + lb.height / 2f);
        RoadNode entryNode = null;
        float entryDistance = 0;
        RoadNode previousNode = null;
        RoadNode firstNode = null;
        for (double angle = 0; angle < 2 * Math.PI; angle += 0.45) {
            tempPoint.setBy(building.position.center);
            tempPoint.relocateRadial(building.position.radius * 1.45f, angle);
            RoadNode node = createNodeObject();
            if (firstNode == null) firstNode = node;
            node.position.center.setBy(tempPoint);
            node.spawn(0, building.faction, RoadType.normal, 1, null);

            linkToPreviousNode(previousNode, node);
            // The ring node nearest the level's center becomes the building's entry node.
            float d = levelCenter.distanceTo(tempPoint);
            if (entryNode == null || d < entryDistance) {
                entryDistance = d;
                entryNode = node;
            }

            previousNode = node;
        }
        // Links the last node back to the first to close the ring.
        linkToPreviousNode(previousNode, firstNode);
        building.setEntryNode(entryNode);
    }


    public void onBankruptcy() {
        for (RmLink link : links) {
            link.updateBankrupt();
        }
    }


    /**
     * Tells the faction, auto-path, upgrade-worker and domain managers about the new node.
     */
    void onNodeAdded(RoadNode node) {
        objectsLayer.factionsManager.onRoadAdded(node);
        objectsLayer.autoPathManager.onRoadNodeAdded(node);

        for (RmUpgradeWorker worker : mapUpgradeWorkers.values()) {
            worker.onNodeAdded(node);
        }

        objectsLayer.domainManager.onRoadNodeAdded(node);
    }


    /**
     * Each node made here gets a unique id from currentId and starts out in plans as well as in
     * nodes.
     */
    RoadNode createNodeObject() {
        RoadNode node = new RoadNode(this);
        nodes.add(node);
        plans.add(node);
        node.id = currentId++;
        return node;
    }


    /**
     * Only nodes of the requested type count; returns null if there are none.
     */
    public RoadNode getClosestNode(PointYio center, RoadType requiredRoadType) {
        RoadNode closest = null;
        float minDistance = 0;
        for (int i = 0; i < nodes.size(); i++) {
            RoadNode node = nodes.get(i);
            if (node.roadType != requiredRoadType) continue;
            float distance = center.distanceTo(node.position.center);
            if (closest == null || distance < minDistance) {
                closest = node;
                minDistance = distance;
            }
        }
        return closest;
    }


    /**
     * Does nothing if either id is unknown.
     */
    public void linkNodes(int idA, int idB) {
        RoadNode nodeA = getNode(idA);
        if (nodeA == null) return;
        RoadNode nodeB = getNode(idB);
        if (nodeB == null) return;
        linkToPreviousNode(nodeA, nodeB);
    }


    /**
     * A null previous node (the start of a path) or an existing link is skipped, so no duplicate
     * RmLink is made. Otherwise the link is recorded on the node, in the matrix, in the housing
     * manager and in the links list.
     */
    private void linkToPreviousNode(RoadNode previous, RoadNode node) {
        if (previous == null) return;
        if (node.isLinkedTo(previous)) return;

        node.linkTo(previous);
        matrix.onRoadAdded(previous, node);
        objectsLayer.autoHousingManager.onLinked(node, previous);
        links.add(new RmLink(previous, node));
    }


    void onLinkAdded(RmLink rmLink) {
        if (rmLink.roadType == RoadType.bridge) {
            bridges.add(rmLink);
        }
    }


    void onLinkChangedRoadType(RmLink rmLink) {
        if (rmLink.roadType == RoadType.bridge) {
            bridges.add(rmLink);
        }
    }


    public void onCgmCircleSpawned(CgmCircle circle) {
        matrix.onCgmCircleSpawned(circle);
    }


    public void prepareToRenderRoadsToCache() {
        // Runs only when borders are on. Marks every link as uncached so that
        // onRoadsRenderedToCache can mark the ones that were drawn.
        if (!bordersEnabled) return;

        if (YioGdxGame.platformType == PlatformType.pc) {
            System.out.println("RoadsManager.prepareToRenderRoadsToCache: should optimize this method");
        }
        for (int i = 0; i < links.size(); i++) {
            links.get(i).setCached(false);
        }
    }


    public void onRoadsRenderedToCache(long operationId) {
        for (int i = 0; i < links.size(); i++) {
            RmLink link = links.get(i);
            // Only links that were drawn in this cache operation count as cached.
            if (link.operationId != operationId) continue;
            link.setCached(true);
        }
    }


    @Override
    public void moveActually() {
        movePlans();
        repeatUpgrade.move();
    }


    @Override
    public void moveVisually() {
        repeatCache.move();
    }


    void upgradeRoads() {
        for (RmUpgradeWorker worker : mapUpgradeWorkers.values()) {
            worker.apply();
        }
    }


    void renderToCache() {
        objectsLayer.cacheManager.renderRoadsToCache();
    }


    private void movePlans() {
        // Iterating from the end keeps the loop valid if moving a node leads to onBuilt(RoadNode),
        // which removes it from plans.
        for (int i = plans.size() - 1; i >= 0; i--) {
            RoadNode node = plans.get(i);
            node.move();
        }
    }


    void onUnfrozen(RoadNode node) {
        objectsLayer.cityGroundManager.onNodeAdded(node);
    }


    /**
     * Feeds the city-ground circles that already exist back into the matrix after loading.
     */
    public void onDecoded() {
        for (CgmCircle cgmCircle : objectsLayer.cityGroundManager.cgmCircles) {
            onCgmCircleSpawned(cgmCircle);
        }
    }


    void onBuilt(RoadNode node) {
        plans.remove(node);
    }


    String encodeLinks() {
        StringBuilder builder = new StringBuilder();
        for (RmLink link : links) {
            builder.append(link.encode());
            builder.append(",");
        }
        return builder.toString();
    }


    String encodeRoadNodes() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < nodes.size(); i++) {
            RoadNode node = nodes.get(i);
            builder.append(node.encode());
            builder.append(",");
        }
        return builder.toString();
    }


    @Override
    public String encode() {
        // Three sections split by "!": the next id, then the nodes, then the links, each item
        // followed by a comma.
        return currentId + "!" + encodeRoadNodes() + "!" + encodeLinks();
    }


    @Override
    public void dispose() {
        nodes.clear();
        links.clear();
        plans.clear();
        bridges.clear();
        mapPathWorkers.clear();
        mapUpgradeWorkers.clear();
        matrix.dispose();
    }
}
