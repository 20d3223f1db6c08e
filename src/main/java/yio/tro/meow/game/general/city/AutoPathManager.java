/*
 * Lays a grid of nodes over the level bounds and finds footpaths from a building to the existing
 * road network. Buildings and natural obstacles mark grid nodes active, which blocks them. Road
 * nodes mark grid nodes as targets. updateWay expands a wave from a node near the building through
 * free, buildable, non-border nodes until it reaches a road-bearing node. It then walks the wave's
 * pointers back into the shared way list, thins it, extends it toward the building and smooths it,
 * and flush hands the result to the faction's RoadPathWorker. currentFaction must be set before
 * updateWay, because the wave's buildability test reads it.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.cache.GlobalPool;
import yio.tro.meow.game.general.nature.AbstractNode;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.WaveWorker;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class AutoPathManager extends AbstractGameplayManager {

    /**
     * Indexed [x][y]. Each cell's node is also kept in nodes, the flat list the wave works over.
     */
    public ApmNode[][] array;
    public int width, height;
    /**
     * One grid cell is 4% of the UI frame width.
     */
    public float cellSize;
    public ArrayList<ApmNode> nodes;
    PointYio tempPoint;
    CircleYio tempCircle;
    WaveWorker wave;
    /**
     * Set by the wave when it reaches a node with a road. It is reset to null before each run and
     * stays null when no road is reachable.
     */
    ApmNode resultNode;
    /**
     * After updateWay this runs from the road-touching node to the building end. The list is
     * reused across calls and emptied by flush.
     */
    public ArrayList<ApmNode> way;
    /**
     * The faction whose buildable area limits the wave; -1 until a search sets it.
     */
    int currentFaction;


    public AutoPathManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        cellSize = 0.04f * Yio.uiFrame.width;
        nodes = new ArrayList<>();
        tempPoint = new PointYio();
        tempCircle = new CircleYio();
        way = new ArrayList<>();
        currentFaction = -1;

        // The grid must exist before nodes are linked, and both perimeter tagging and the wave
        // rely on it.
        initArray();
        linkNodes();

        tagPerimeter();

        initWaves();
    }


    private void initWaves() {
        wave = new WaveWorker() {
            // A neighbour may be entered only if it is off the border ring, inside the area where
            // currentFaction may build, and not active. Road nodes pass this test because
            // onRoadNodeAdded clears their active flag.
            @Override
            protected boolean condition(AbstractNode nextNode, AbstractNode currentNode) {
                ApmNode apmNode = (ApmNode) nextNode;

                if (apmNode.perimeter) return false;

                if (!objectsLayer.domainManager.isConstructionAllowed(currentFaction, apmNode.position)) return false;

                if (apmNode.active) return false;

                return true;
            }

            // Records the node the wave came from so gatherWay can walk back. The start node has
            // no previous node, so it gets a null pointer, which ends that walk. Reaching a node
            // that holds a road node stores it in resultNode and stops the wave.
            @Override
            protected boolean onNodeReached(AbstractNode nextNode, AbstractNode previousNode) {
                if (previousNode == null) {
                    nextNode.algoPointer = null;
                    return true;
                }

                nextNode.algoPointer = previousNode;

                ApmNode nextApmNode = (ApmNode) nextNode;

                if (nextApmNode.roadNode != null) { // target point reached
                    resultNode = nextApmNode;
                    stop();

                    return false;
                }

                return true;
            }

            @Override
            protected ArrayList<? extends AbstractNode> getNodes() {
                return nodes;
            }
        };
    }


    /**
     * The wave never enters this outer ring, so a path stays at least one cell inside the level.
     * On a 5 by 4 grid the ring is 14 cells.
     */
    private void tagPerimeter() {
        for (int x = 0; x < width; x++) {
            array[x][0].perimeter = true;
            array[x][height - 1].perimeter = true;
        }

        for (int y = 0; y < height; y++) {
            array[0][y].perimeter = true;
            array[width - 1][y].perimeter = true;
        }
    }


    /**
     * Links every node to its four orthogonal neighbours. The private overload drops neighbours
     * outside the grid, so corner nodes get two links and edge nodes three.
     */
    private void linkNodes() {
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                linkNodes(array[x][y], x, y + 1);
                linkNodes(array[x][y], x + 1, y);
                linkNodes(array[x][y], x, y - 1);
                linkNodes(array[x][y], x - 1, y);
            }
        }
    }


    /**
     * The first node starts the road, each middle node is added and the last node finishes it.
     * With fewer than two nodes, or no path worker for the faction, nothing is built and way is
     * left untouched.
     */
    public void flush(int faction, RoadType roadType) {
        if (way.size() < 2) return;

        RoadPathWorker pathWorker = objectsLayer.roadsManager.getPathWorker(faction);
        if (pathWorker == null) return;

        pathWorker.clear();
        pathWorker.start(way.get(0).position);

        for (int i = 1; i < way.size() - 1; i++) {
            pathWorker.add(way.get(i).position);
        }

        pathWorker.finish(way.get(way.size() - 1).position);
        pathWorker.flush(roadType);

        // Because way is cleared here, a second flush without a new search does nothing.
        way.clear();
    }


    /**
     * Searches for a path from the new extractor to a road and builds it as a footpath at once. An
     * empty way means no road was found.
     */
    public void onExtractorSpawned(Building building) {
        currentFaction = building.faction;
        ApmNode waveStartNode = getWaveStartNode(building);
        updateWay(waveStartNode.position, building.position.center, building.position.radius);
        if (way.size() == 0) return;
        flush(building.faction, RoadType.footpath);
    }


    /**
     * Runs the same search as for a real building but only reports whether it found at least two
     * nodes. The found path stays in way until the next search or flush.
     */
    public boolean isReachable(PointYio position, BType bType, int faction) {
        currentFaction = faction;

        ApmNode waveStartNode = getWaveStartNode(position, faction);

        if (waveStartNode == null) return false;

        float radius = objectsLayer.buildingsManager.getRadius(bType);

        updateWay(waveStartNode.position, position, radius);

        return way.size() > 1;
    }


    /**
     * The start cell is chosen near position and pulled toward the faction core's centre.
     */
    ApmNode getWaveStartNode(PointYio position, int faction) {
        Building core = objectsLayer.factionsManager.getCore(faction);
        tempPoint.setBy(core.position.center);
        return findClosestNearbyNode(position, tempPoint, 4);
    }


    /**
     * Works like the overload above, except for a fisherman hut. There the anchor is 6 cells
     * behind the hut, along its angle plus π, so for angle 0 it lies 6 * cellSize toward negative
     * x.
     */
    ApmNode getWaveStartNode(Building building) {
        Building core = objectsLayer.factionsManager.getCore(building.faction);
        tempPoint.setBy(core.position.center);

        if (building.type == BType.fisherman_hut) {
            tempPoint.setBy(building.position.center);
            tempPoint.relocateRadial(6 * cellSize, building.position.angle + Math.PI);
        }

        return findClosestNearbyNode(building.position.center, tempPoint, 4);
    }


    /**
     * Scans the cells within nearbyRadius of the cell under startPosition (9 by 9 for radius 4,
     * clipped at the grid edge). It returns the node with the smallest sum of distances to
     * startPosition and anchorPosition, and the strict comparison keeps the first of equal
     * candidates. Node state is not checked. Returns null when startPosition lies outside the
     * grid.
     */
    ApmNode findClosestNearbyNode(PointYio startPosition, PointYio anchorPosition, int nearbyRadius) {
        ApmNode resultNode = null;
        float resultDistance = 0;
        ApmNode central = getNode(startPosition);
        if (central == null) return null;

        int minX = Math.max(0, central.x - nearbyRadius);
        int maxX = Math.min(width - 1, central.x + nearbyRadius);
        int minY = Math.max(0, central.y - nearbyRadius);
        int maxY = Math.min(height - 1, central.y + nearbyRadius);

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                ApmNode currentNode = array[x][y];
                float currentDistance = currentNode.position.distanceTo(startPosition) + currentNode.position.distanceTo(anchorPosition);
                if (resultNode != null && !(currentDistance < resultDistance)) continue;
                resultNode = currentNode;
                resultDistance = currentDistance;
            }
        }

        return resultNode;
    }


    /**
     * Runs the wave to the first road node, walks back, drops straight-line middle nodes, adds a
     * node next to the target, then applies 10 smoothing passes. If any step fails, way is left
     * empty.
     */
    public void updateWay(PointYio fromPosition, PointYio finalPointPassed, float finalPointRadius) {
        way.clear();
        ApmNode fromNode = getNode(fromPosition);
        if (fromNode == null) return;
        resultNode = null;
        wave.apply(fromNode);
        if (resultNode == null) return;
        gatherWay();
        if (way.size() == 0) return;
        simplify();
        addNodeCloserToTarget(finalPointPassed, finalPointRadius);
        smoothOut(10);
    }


    /**
     * Appends the cell 2 * finalPointRadius from the target centre, in the direction of the
     * current last node, so the path ends just outside the building. For a radius of 0.1 the probe
     * point sits 0.2 from the centre. The step is skipped when that cell is already in way or
     * outside the grid.
     */
    private void addNodeCloserToTarget(PointYio finalPointPassed, float finalPointRadius) {
        if (way.size() == 0) return;
        double angle = finalPointPassed.angleTo(way.get(way.size() - 1).position);
        tempPoint.setBy(finalPointPassed);
        tempPoint.relocateRadial(2 * finalPointRadius, angle);
        ApmNode node = getNode(tempPoint);
        if (way.contains(node)) return;
        if (node == null) return;
        way.add(node);
    }


    /**
     * Walking backwards, removes a middle node when the step into it and the step out of it have
     * the same direction. A straight run of cells then keeps only its ends and turning points.
     * Triples where either direction is null are kept.
     */
    private void simplify() {
        ApmNode a;
        ApmNode b;
        ApmNode c;
        Direction ab;
        Direction bc;
        for (int i = way.size() - 2; i > 0; i--) {
            a = way.get(i - 1);
            b = way.get(i);
            c = way.get(i + 1);

            ab = a.directionTo(b);
            if (ab == null) continue;

            bc = b.directionTo(c);
            if (bc == null) continue;

            if (ab == bc) {
                way.remove(i);
                i--;
            }
        }
    }


    private void smoothOut(int times) {
        for (int i = 0; i < times; i++) {
            smoothOut();
        }
    }


    /**
     * Moves each interior node onto the midpoint of its two neighbours unless that midpoint's cell
     * is active. This overwrites the grid node's own stored position, and later triples in the
     * same pass see neighbours already moved. Example: neighbours at (0,0) and (2,2) put the
     * middle node at (1,1).
     */
    private void smoothOut() {
        ApmNode a;
        ApmNode b;
        ApmNode c;
        for (int i = 1; i < way.size() - 1; i++) {
            a = way.get(i - 1);
            b = way.get(i);
            c = way.get(i + 1);

            tempPoint.set((a.position.x + c.position.x) / 2, (a.position.y + c.position.y) / 2);

            if (getNode(tempPoint).active) continue;

            b.position.setBy(tempPoint);
        }
    }


    /**
     * Follows algoPointer links from resultNode back to the wave's start node, which has a null
     * pointer. The loop is capped at 250 steps, and a chain of 250 or more nodes leaves way empty.
     */
    private void gatherWay() {
        ApmNode currentNode = resultNode;
        int limit = 250;
        while (limit > 0) {
            limit--;
            way.add(currentNode);
            currentNode = (ApmNode) currentNode.algoPointer;
            if (currentNode == null) break;
        }
        if (limit == 0) way.clear();
    }


    private void linkNodes(ApmNode startNode, int endNodeX, int endNodeY) {
        ApmNode endNode = getNode(endNodeX, endNodeY);
        if (endNode == null) return;
        startNode.linkTo(endNode);
    }


    /**
     * The grid covers levelBounds plus one extra column and row, so a bounds width of 10.5 cells
     * gives 11 columns. Pooled nodes are placed at cell centres, half a cell in from the bounds
     * corner.
     */
    private void initArray() {
        RectangleYio levelBounds = getLevelBounds();

        width = (int) (levelBounds.width / cellSize) + 1;
        height = (int) (levelBounds.height / cellSize) + 1;

        array = new ApmNode[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j] = GlobalPool.getInstance().poolApmNode.getNext();
                array[i][j].set(this, i, j);
                nodes.add(array[i][j]);
                array[i][j].position.x = levelBounds.x + cellSize / 2 + i * cellSize;
                array[i][j].position.y = levelBounds.y + cellSize / 2 + j * cellSize;
            }
        }
    }


    /**
     * Makes the cell a wave target and clears its active flag so the wave can enter it.
     */
    public void onRoadNodeAdded(RoadNode roadNode) {
        ApmNode n = getNode(roadNode.position.center);
        if (n == null) return;
        n.roadNode = roadNode;
        n.active = false;
    }


    /**
     * The extractor gets its footpath before its own cells are blocked. Then the centre cell and
     * cells at 0.4 and 0.8 of collisionRadius are marked active, sampled every 0.2 radians (32
     * angles).
     */
    public void onSpawned(Building building) {
        if (building.isExtractor()) {
            onExtractorSpawned(building);
        }

        tagActive(building.position.center);

        for (double angle = 0; angle < Math.PI * 2; angle += 0.2) {
            tempPoint.setBy(building.position.center);
            tempPoint.relocateRadial(building.collisionRadius * 0.4f, angle);
            tagActive(tempPoint);

            // Shifting the already moved point again lands it at 0.8 of collisionRadius.
            tempPoint.relocateRadial(building.collisionRadius * 0.4f, angle);
            tagActive(tempPoint);
        }

    }


    /**
     * Cells holding a road node are never blocked, so roads stay reachable.
     */
    void tagActive(PointYio position) {
        ApmNode targetNode = getNode(position);
        if (targetNode == null) return;
        if (targetNode.active) return;
        if (targetNode.roadNode != null) return;
        targetNode.active = true;
    }


    ApmNode getNode(int x, int y) {
        if (x < 0) return null;
        if (x > width - 1) return null;
        if (y < 0) return null;
        if (y > height - 1) return null;
        return array[x][y];
    }


    /**
     * Int casts round toward zero, so a point less than one cell left of or below the bounds still
     * maps to index 0.
     */
    ApmNode getNode(PointYio position) {
        RectangleYio levelBounds = getLevelBounds();
        return getNode(
                (int) ((position.x - levelBounds.x) / cellSize),
                (int) ((position.y - levelBounds.y) / cellSize)
        );
    }


    private RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void moveActually() {

    }


    @Override
    public void onAdvancedStuffCreated() {
        tagNature();
    }


    /**
     * Marks the cell under the centre of each non-empty obstacle cell as active, so the wave
     * avoids obstacles as it avoids buildings. This runs from onAdvancedStuffCreated, not from the
     * constructor.
     */
    private void tagNature() {
        NaturalObstaclesManager nom = objectsLayer.naturalObstaclesManager;

        for (int x = 0; x < nom.width; x++) {
            for (int y = 0; y < nom.height; y++) {
                ObstacleCell cell = nom.map[x][y];
                if (cell.type == ObstacleType.empty) continue;
                ApmNode node = getNode(cell.center);
                if (node.active) continue;
                node.active = true;
            }
        }
    }


    @Override
    public void dispose() {
        nodes.clear();
        way.clear();

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                array[x][y].dispose();
            }
        }
    }


    /**
     * Prints the current way to standard output, one node per line.
     */
    public void showInConsole() {
        System.out.println();
        System.out.println("AutoPathManager.showInConsole");
        for (ApmNode node : way) {
            System.out.println("- " + node);
        }

    }


    @Override
    public String encode() {
        return null;
    }
}
