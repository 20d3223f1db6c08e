/*
 * Finds small enclosed pockets of empty land among a city's buildings and fills them with
 * wasteland buildings. The level is covered by a grid of WmNode cells linked to their four
 * neighbours, and cells under spawned buildings are marked active so they act as walls. A periodic
 * check picks random houses, probes a point a few cells away and flood-fills the empty region
 * there. Regions that touch the grid border or reach maxSize cells are discarded. The rest get
 * wasteland buildings of the nearest building's faction, except cells near roads or blocked by
 * nature. tempPoint, tempCircle and tempList are scratch state reused by every check.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.cache.GlobalPool;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.WaveWorker;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RepeatYio;

public class WastelandsManager extends AbstractGameplayManager {

    public WmNode[][] array;
    public int width, height;
    public float cellSize;
    public ArrayList<WmNode> nodes;
    PointYio tempPoint;
    RepeatYio<WastelandsManager> repeatCheck;
    int cQuantity; // checks quantity
    WaveWorker wave;
    /**
     * Pocket size limit: a fill that collects this many cells is treated as open land, not as a
     * wasteland.
     */
    int maxSize;
    ArrayList<WmNode> tempList;
    CircleYio tempCircle;


    public WastelandsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        // Cell size is 4% of the UI frame width, so grid resolution follows screen width, not
        // level size.
        cellSize = Yio.uiFrame.width * 0.04f;
        nodes = new ArrayList<>();
        tempPoint = new PointYio();
        cQuantity = 10;
        maxSize = 35;
        tempList = new ArrayList<>();
        tempCircle = new CircleYio();

        // Order matters: initArray creates width, height and the cells that linkNodes and
        // tagPerimeter index.
        initArray();
        linkNodes();
        initRepeats();
        initWaves();
        tagPerimeter();
    }


    private void tagPerimeter() {
        for (int i = 0; i < width; i++) {
            array[i][0].perimeter = true;
            array[i][height - 1].perimeter = true;
        }
        for (int j = 0; j < height; j++) {
            array[0][j].perimeter = true;
            array[width - 1][j].perimeter = true;
        }
    }


    private void initWaves() {
        wave = new WaveWorker() {
            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return nodes;
            }


            // The fill spreads only into inactive cells, so active cells (under buildings) act
            // as walls.
            @Override
            protected boolean condition(AbstractNode nextNode, AbstractNode currentNode) {
                return !((WmNode) nextNode).active;
            }


            @Override
            protected boolean onNodeReached(AbstractNode node, AbstractNode previousNode) {
                WmNode n = (WmNode) node;
                tempList.add(n);
                // The size check comes before the perimeter check, so a fill that reaches its 35th
                // cell on the border still ends with a full list, which checkTempPoint rejects as
                // too big.
                if (tempList.size() == maxSize) {
                    stop();
                    return false;
                }
                // Reaching the border means the region is not enclosed. Clearing the list tells
                // checkTempPoint that it is not a wasteland.
                if (n.perimeter) {
                    tempList.clear();
                    stop();
                    return false;
                }
                return true;
            }
        };
    }


    private void initRepeats() {
        repeatCheck = new RepeatYio<WastelandsManager>(this, 120) {
            @Override
            public void performAction() {
                parent.performCheck();
            }
        };
    }


    private void linkNodes() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                linkNodes(array[i][j], i, j + 1);
                linkNodes(array[i][j], i + 1, j);
                linkNodes(array[i][j], i, j - 1);
                linkNodes(array[i][j], i - 1, j);
            }
        }
    }


    private void linkNodes(WmNode srcNode, int ox, int oy) {
        WmNode dstNode = getNode(ox, oy);
        if (dstNode == null) return;
        srcNode.linkTo(dstNode);
    }


    private void initArray() {
        RectangleYio levelBounds = getLevelBounds();
        // The +1 keeps a partial last cell. For example, bounds 1000 wide with cellSize 40 give 25
        // + 1 = 26 columns. Each node's position is the centre of its cell.
        width = (int) (levelBounds.width / cellSize) + 1;
        height = (int) (levelBounds.height / cellSize) + 1;
        array = new WmNode[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j] = GlobalPool.getInstance().poolWmNode.getNext();
                array[i][j].set(this, i, j);
                nodes.add(array[i][j]);
                array[i][j].position.x = levelBounds.x + cellSize / 2 + i * cellSize;
                array[i][j].position.y = levelBounds.y + cellSize / 2 + j * cellSize;
            }
        }
    }


    public void onSpawned(Building building) {
        tagActive(building.position.center);
        // Besides the centre, marks cells on two rings at 0.4 and 0.8 of the collision radius,
        // every 0.2 radians. The second relocateRadial starts from the already moved point, which
        // is why the distance doubles.
        for (double angle = 0; angle < 2 * Math.PI; angle += 0.2) {
            tempPoint.setBy(building.position.center);
            tempPoint.relocateRadial(building.collisionRadius * 0.4f, angle);
            tagActive(tempPoint);
            tempPoint.relocateRadial(building.collisionRadius * 0.4f, angle);
            tagActive(tempPoint);
        }
    }


    void tagActive(PointYio tempPoint) {
        WmNode wmNode = getNode(tempPoint);
        if (wmNode == null) return;
        if (wmNode.active) return;
        wmNode.active = true;
    }


    WmNode getNode(int x, int y) {
        if (x < 0) return null;
        if (x > width - 1) return null;
        if (y < 0) return null;
        if (y > height - 1) return null;
        return array[x][y];
    }


    WmNode getNode(PointYio position) {
        RectangleYio levelBounds = getLevelBounds();
        // The cast truncates the offset into a cell index. For example, a point 85 past the left
        // edge with cellSize 40 gives column 2. Indices outside the grid yield null through
        // getNode(int, int).
        int x = (int) ((position.x - levelBounds.x) / cellSize);
        int y = (int) ((position.y - levelBounds.y) / cellSize);
        return getNode(x, y);
    }


    private RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    void performCheck() {
        ArrayList<Building> buildings = getBuildingsManager().buildings;
        if (buildings.size() == 0) return;

        // Makes cQuantity random picks per check. Picks may repeat, and non-houses are skipped
        // without a retry, so fewer than ten probes may happen.
        for (int i = 0; i < cQuantity; i++) {
            Building building = buildings.get(YioGdxGame.random.nextInt(buildings.size()));
            if (building.isNot(BType.house)) continue;
            tempPoint.setBy(building.position.center);
            // The probe point lies 3 cells from the house centre in a random direction. It may
            // fall outside the grid, in which case checkTempPoint does nothing.
            tempPoint.relocateRadial(3 * cellSize, Yio.getRandomAngle());
            checkTempPoint();
        }
    }


    private void checkTempPoint() {
        WmNode node = getNode(tempPoint);
        if (node == null) return;
        if (node.active) return;

        tempList.clear();
        wave.apply(node);
        // A full list means open land, and an empty one means nothing enclosed was collected, for
        // example after the fill touched the border. Only a list of 1 to 34 cells counts as a
        // wasteland.
        if (tempList.size() == maxSize) return;
        if (tempList.size() == 0) return;

        onWastelandDetected();
    }


    private void onWastelandDetected() {
        // The faction is chosen once for the whole pocket, from the building nearest its first
        // cell.
        int faction = detectFaction();
        for (WmNode wmNode : tempList) {
            if (wmNode.active) continue;
            if (!isFarEnoughFromRoads(wmNode)) continue;
            // Cells blocked by nature are made active, so they act as walls in later fills and are
            // skipped next time.
            if (isInCollisionWithNature(wmNode)) {
                wmNode.active = true;
                continue;
            }
            getBuildingsManager().spawnBuilding(BType.wasteland, faction, wmNode.position, true);
        }
    }


    boolean isInCollisionWithNature(WmNode wmNode) {
        NaturalObstaclesManager m = objectsLayer.naturalObstaclesManager;
        tempCircle.center.setBy(wmNode.position);
        tempCircle.radius = getBuildingsManager().getCollisionRadius(BType.wasteland);
        return m.isInCollision(tempCircle);
    }


    boolean isFarEnoughFromRoads(WmNode wmNode) {
        BuildingsManager bm = getBuildingsManager();
        tempCircle.center.setBy(wmNode.position);
        tempCircle.radius = bm.getCollisionRadius(BType.wasteland);
        return bm.objectsLayer.roadsManager.matrix.isFarEnoughFromRoads(tempCircle);
    }


    private BuildingsManager getBuildingsManager() {
        return objectsLayer.buildingsManager;
    }


    int detectFaction() {
        if (tempList.size() == 0) return 0;
        WmNode wmNode = tempList.get(0);

        // Widens the search radius from 2 up to 5 until a building is found. If none is found,
        // faction 0 is used.
        updateNearbyBuildings(wmNode.position);
        ArrayList<Building> nearbyBuildingsList = getBuildingsManager().nearbyBuildings;
        if (nearbyBuildingsList.size() == 0) return 0;

        Building building = findClosestBuilding(nearbyBuildingsList, wmNode.position);
        return building.faction;
    }


    Building findClosestBuilding(ArrayList<Building> list, PointYio position) {
        Building closestBuilding = null;
        // minDistance is never compared until a building has been taken, because the null check
        // makes the first building the initial best. Returns null for an empty list, which
        // detectFaction rules out beforehand.
        float minDistance = 0;
        for (Building building : list) {
            float d = position.distanceTo(building.position.center);
            if (closestBuilding == null || d < minDistance) {
                minDistance = d;
                closestBuilding = building;
            }
        }
        return closestBuilding;
    }


    void updateNearbyBuildings(PointYio position) {
        // The list is read before the loop, so the break works only if the manager's update
        // refills this same list object.
        ArrayList<Building> buildings = getBuildingsManager().nearbyBuildings;
        for (int r = 2; r < 6; r++) {
            getBuildingsManager().updateNearbyBuildings(position, r);
            if (buildings.size() > 0) break;
        }
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void moveActually() {
        // All grid work happens inside the periodic performCheck driven by this repeat.
        repeatCheck.move();
    }


    @Override
    public void dispose() {
        // Drops each node's neighbour links and the node list, while the array itself keeps its
        // references.
        tempList.clear();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j].dispose();
            }
        }
        nodes.clear();
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    @Override
    public String encode() {
        return null;
    }
}
