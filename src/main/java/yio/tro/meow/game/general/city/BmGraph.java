/*
 * Lays a staggered, hexagonal grid of BmNode cells over the level bounds, grown by a third of a
 * cell on each side. The grid is kept three ways: as a flat node list, as a column-by-row matrix
 * and in a PosMapYio spatial index. Construction runs in a fixed order: bounds, spatial map, then
 * the matrix with linking, trimming, perimeter tagging and indexing. onAdvancedStuffCreated later
 * copies natural obstacles onto the nodes. The occupied-state methods flag nodes within a
 * collision radius of buildings or spawn blocks, and they overwrite the shared refPoint and
 * refMaxDistance fields before each looper call.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.cache.GlobalPool;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;
import yio.tro.meow.stuff.posmap.PmLooper;
import yio.tro.meow.stuff.posmap.PosMapYio;

public class BmGraph {

    BuildingsManager buildingsManager;
    PosMapYio posMap;
    public ArrayList<BmNode> nodes;
    int width, height;
    /**
     * Indexed [column][row]. After trimming it still holds the removed nodes, which are absent
     * from nodes and from posMap.
     */
    BmNode[][] matrix;
    /**
     * Horizontal spacing between nodes, 1.2 times the building default radius. Rows are spaced by
     * sqrt(3)/2 of this value.
     */
    float defSize;
    PointYio tempPoint;
    /**
     * Level bounds grown by defSize / 3. getLevelBounds returns this, so both the grid and posMap
     * span it.
     */
    RectangleYio incBounds;
    /**
     * Centre and radius read by loopUpdateOccupied. Callers set both before each apply.
     */
    PointYio refPoint;
    float refMaxDistance;
    PmLooper loopUpdateOccupied;
    /**
     * Sector side of posMap, 2.1 times the default radius. It is used to turn a radius into a
     * sector offset.
     */
    float sectorSize;
    public BmEmptyNodeFinder emptyNodeFinder;


    /**
     * incBounds must exist before posMap and the matrix, which both read it. posMap must exist
     * before initMatrix adds nodes to it.
     */
    public BmGraph(BuildingsManager buildingsManager) {
        this.buildingsManager = buildingsManager;
        tempPoint = new PointYio();
        defSize = buildingsManager.defRadius * 1.2f;
        nodes = new ArrayList<>();
        refPoint = new PointYio();
        emptyNodeFinder = new BmEmptyNodeFinder(buildingsManager);

        initIncBounds();
        initPosMap();
        initMatrix();
        initLoopers();
    }


    private void initLoopers() {
        // An offset of 1 is the default sector range; callers widen it for one apply and then
        // restore it. Nodes that are already occupied are skipped and only nodes within
        // refMaxDistance of refPoint are flagged, so a pass only ever adds flags.
        loopUpdateOccupied = new PmLooper<BmGraph>(this, 1) {
            @Override
            public void process(ArrayList<AbstractPmObjectYio> list) {
                for (int i = 0; i < list.size(); i++) {
                    BmNode bmNode = (BmNode) list.get(i);
                    if (bmNode.occupied) continue;
                    if (bmNode.position.distanceTo(refPoint) > refMaxDistance) continue;

                    bmNode.occupied = true;
                }
            }
        };
    }


    private void initPosMap() {
        sectorSize = buildingsManager.defRadius * 2.1f;
        posMap = new PosMapYio(getLevelBounds(), sectorSize);
    }


    private void initIncBounds() {
        incBounds = new RectangleYio();
        incBounds.setBy(buildingsManager.objectsLayer.gameController.sizeManager.levelBounds);
        incBounds.increase(defSize / 3);
    }


    /**
     * Obstacles must be copied first so that tagSingleNodesAsObstacles can see which neighbours
     * are blocked.
     */
    public void onAdvancedStuffCreated() {
        updateObstacles();
        tagSingleNodesAsObstacles();
    }


    /**
     * A free node whose neighbours are all obstacles, or that has no neighbours, is isolated. It
     * is turned into rock so it is no longer offered for construction.
     */
    private void tagSingleNodesAsObstacles() {
        for (BmNode bmNode : nodes) {
            if (bmNode.isObstacle()) continue;
            if (bmNode.hasNonObstacleAdjacentNode()) continue;

            bmNode.obstacleType = ObstacleType.rock;
        }
    }


    /**
     * Linear scan over every node that compares fastDistanceTo values. Perimeter and obstacle
     * nodes are skipped, and null is returned when none remain.
     */
    BmNode findClosestNodeForConstruction(PointYio position) {
        BmNode closestNode = null;
        float closestValue = 0;

        for (int i = 0; i < nodes.size(); i++) {
            BmNode node = nodes.get(i);

            if (node.perimeter) continue;
            if (node.isObstacle()) continue;

            float d = position.fastDistanceTo(node.position);

            if (closestNode == null || d < closestValue) {
                closestNode = node;
                closestValue = d;
            }
        }

        return closestNode;
    }


    public void updateOccupiedStates(BType bType) {
        updateOccupiedStates(bType, false);
    }


    /**
     * Rebuilds the occupied flags from scratch. All flags are cleared, then nodes within the
     * collision radius of the given type around each building centre are flagged. With
     * withSpawnBlocks, the areas in front of active road spawn blocks are flagged as well.
     */
    public void updateOccupiedStates(BType bType, boolean withSpawnBlocks) {
        for (int i = 0; i < nodes.size(); i++) {
            BmNode node = nodes.get(i);
            node.occupied = false;
        }

        refMaxDistance = buildingsManager.getCollisionRadius(bType);

        for (int i = 0; i < buildingsManager.buildings.size(); i++) {
            Building building = buildingsManager.buildings.get(i);
            refPoint.setBy(building.position.center);
            // The sector offset must cover the radius. For a radius of 2.5 sectors, (int) (2.5 +
            // 1) = 3 sectors are scanned in each direction.
            loopUpdateOccupied.setOffset(
                    (int) (refMaxDistance / sectorSize + 1)
            );
            loopUpdateOccupied.apply(posMap, refPoint);
            loopUpdateOccupied.setOffset(1);
        }

        if (!withSpawnBlocks) return;
        // Spawn blocks use 1.5 times the storage collision radius whatever bType is. The reference
        // point is pushed half that distance from the road node along the block's angle, so the
        // flagged disc sits in front of the node.
        refMaxDistance = buildingsManager.getCollisionRadius(BType.storage);
        refMaxDistance *= 1.5f;
        int offset = (int) (refMaxDistance / sectorSize + 1);

        ArrayList<RoadNode> roadNodes = buildingsManager.objectsLayer.roadsManager.nodes;
        for (int i = 0; i < roadNodes.size(); i++) {
            RoadNode roadNode = roadNodes.get(i);
            if (!roadNode.isSpawnBlockActive()) continue;

            refPoint.setBy(roadNode.position.center);
            refPoint.relocateRadial(refMaxDistance / 2, roadNode.getSpawnBlockAngle());
            loopUpdateOccupied.setOffset(offset);
            loopUpdateOccupied.apply(posMap, refPoint);
            loopUpdateOccupied.setOffset(1);
        }
    }


    /**
     * Scans enough sectors around the node to cover the collision radius, then puts the offset back
     * to 1.
     */
    public void tagNearbyAreaAsOccupied(BmNode bmNode, BType bType) {
        // Adds flags around one node without clearing earlier ones, unlike updateOccupiedStates.
        refPoint.setBy(bmNode.position);
        refMaxDistance = buildingsManager.getCollisionRadius(bType);
        loopUpdateOccupied.setOffset((int) (refMaxDistance / sectorSize + 1));
        loopUpdateOccupied.apply(posMap, refPoint);
        loopUpdateOccupied.setOffset(1);
    }


    /**
     * Asks buildingsManager.isCloseToBuilding about every node instead of using the spatial map.
     * It also clears the flags of nodes that are no longer near a building.
     */
    public void updateOccupiedStatesSlowly() {
        for (BmNode bmNode : nodes) {
            bmNode.occupied = buildingsManager.isCloseToBuilding(bmNode.position);
        }
    }


    /**
     * Nodes that have no obstacle cell keep their current type.
     */
    private void updateObstacles() {
        NaturalObstaclesManager obstaclesManager = buildingsManager.objectsLayer.naturalObstaclesManager;

        for (BmNode bmNode : nodes) {
            ObstacleCell obstacleCell = obstaclesManager.getCell(bmNode.position);
            if (obstacleCell == null) continue;

            bmNode.obstacleType = obstacleCell.type;
        }
    }


    private void initMatrix() {
        RectangleYio levelBounds = getLevelBounds();
        float defSize = this.defSize;
        // A row spacing of sqrt(3)/2 * defSize plus a half-cell shift on even rows makes linked
        // neighbours exactly defSize apart, so each inner node has six neighbours.
        float verStep = (float) ((Math.sqrt(3) / 2) * this.defSize);
        width = (int) (levelBounds.width / defSize);
        height = (int) (levelBounds.height / verStep);
        matrix = new BmNode[width][height];
        int n = 0;

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                BmNode bmNode = GlobalPool.getInstance().poolBmNode.getNext();
                bmNode.set(this);
                matrix[i][j] = bmNode;
                nodes.add(bmNode);

                // Example with defSize 12: column 2 is centred 6 + 24 = 30 units from the left
                // edge in an odd row, and 36 units in an even row.
                tempPoint.x = levelBounds.x + defSize / 2 + i * defSize;
                if (j % 2 == 0) tempPoint.x += defSize / 2;
                tempPoint.y = levelBounds.y + verStep / 2 + j * verStep;
                bmNode.spawn(n++, tempPoint);
            }
        }

        // Linking must happen while every matrix slot is still present, so that removals can
        // unlink neighbours. posMap is filled last so it only receives nodes that survived
        // trimming.
        linkMatrix();
        removeRedundantNodes();
        tagPerimeter();
        addNodesToPosMap();
    }


    private void addNodesToPosMap() {
        for (BmNode bmNode : nodes) {
            posMap.addObject(bmNode);
        }
    }


    private void tagPerimeter() {
        for (int i = 0; i < height; i++) {
            matrix[0][i].perimeter = true;
            matrix[width - 1][i].perimeter = true;
            if (i % 2 == 0) {
                // On even rows the last column was removed, so the second-to-last node forms the
                // right edge.
                matrix[width - 2][i].perimeter = true;
            }
        }

        for (int i = 0; i < width; i++) {
            matrix[i][0].perimeter = true;
            matrix[i][height - 1].perimeter = true;
        }
    }


    /**
     * Even rows are shifted right by half a cell, so their last node would extend past the bounds
     * and is dropped.
     */
    private void removeRedundantNodes() {
        for (int i = 0; i < height; i++) {
            if (i % 2 == 0) {
                removeNode(matrix[width - 1][i]);
            }
        }

        // With an even height the top row is odd-indexed, and its two corner nodes are dropped as
        // well.
        if (height % 2 == 0) {
            removeNode(matrix[width - 1][height - 1]);
            removeNode(matrix[0][height - 1]);
        }
    }


    /**
     * Links each node to its right and upper neighbours plus one diagonal. linkTo is two-way, so
     * visiting each pair once builds full adjacency.
     */
    private void linkMatrix() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (i < width - 1) {
                    matrix[i][j].linkTo(matrix[i + 1][j]);
                }
                if (j < height - 1) {
                    matrix[i][j].linkTo(matrix[i][j + 1]);
                }
                if (i < width - 1 && j < height - 1) {
                    // Even rows sit half a cell to the right, so their diagonal goes to the next
                    // column in the next row. On odd rows the diagonal runs from the next row back
                    // to the next column in this row.
                    if (j % 2 == 0) {
                        matrix[i][j].linkTo(matrix[i + 1][j + 1]);
                    } else {
                        matrix[i][j + 1].linkTo(matrix[i + 1][j]);
                    }
                }
            }
        }
    }


    /**
     * Unlinks the node from its neighbours and drops it from nodes. The node keeps its own
     * adjacency list and stays in the matrix.
     */
    void removeNode(BmNode bmNode) {
        nodes.remove(bmNode);

        for (int i = 0; i < bmNode.adjacentNodes.size(); i++) {
            BmNode linkedNode = bmNode.adjacentNodes.get(i);
            linkedNode.onAdjacentNodeRemoved(bmNode);
        }
    }


    /**
     * Clears each node's links and then empties the list.
     */
    void dispose() {
        for (BmNode bmNode : nodes) {
            bmNode.dispose();
        }
        nodes.clear();
    }


    private RectangleYio getLevelBounds() {
        return incBounds;
    }

}
