/*
 * Grows mountains and hills on the triangle mesh held by the mountains manager, then turns
 * mountain ground into rock cells in the natural obstacles map. execute runs a fixed order: nodes
 * are jittered, nodes near existing obstacles are excluded, triangles are rebuilt from the
 * remaining adjacent node triples and linked by shared nodes, then features are grown. Each
 * feature starts on a height-zero triangle, spreads outward in outlineMountain with height 1 and
 * its id, and then updateHeights raises inner rings one level at a time. The fields area,
 * perimeter and tempList and the inherited tempPoint are scratch state shared by these steps, so
 * their calls must not be interleaved.
 */
package yio.tro.meow.game.general.generation;

import java.util.ArrayList;
import java.util.Iterator;

import yio.tro.meow.PlatformType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.MmNode;
import yio.tro.meow.game.general.nature.MmTriangle;
import yio.tro.meow.game.general.nature.MmViewType;
import yio.tro.meow.game.general.nature.MountainsManager;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class LgMountainsWorkerV1 extends AbstractLgWorker{

    /**
     * Mesh spacing from the manager; it scales the node jitter, the obstacle probe radius and the
     * rock stamping radius.
     */
    public float defSize;
    /**
     * Triangles selected by updateTempListToBeAddedToPerimeter and then appended to perimeter in
     * updateHeights.
     */
    public ArrayList<MmTriangle> tempList;
    /**
     * Next feature id, shared by mountains and hills so their ids never collide; it is consumed
     * even when a spawn finds no start triangle.
     */
    private int currentId;
    /**
     * Upper bound of the random base size; getSizeForNewMountain needs it above 4, or nextInt gets
     * a non-positive bound.
     */
    public int maxHeight;
    public ArrayList<MmTriangle> area; // group of triangles that form one mountain
    /**
     * Holds either the outer ring of height-0 neighbours or the inner boundary of one height
     * level, depending on which update method ran last.
     */
    public ArrayList<MmTriangle> perimeter;
    PointYio center;
    RectangleYio tempRectangle;


    public LgMountainsWorkerV1(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        defSize = getMountainsManager().defSize;
        tempList = new ArrayList<>();
        currentId = 0;
        maxHeight = getMountainsManager().maxHeight;
        area = new ArrayList<>();
        perimeter = new ArrayList<>();
        center = new PointYio();
        tempRectangle = new RectangleYio();
    }


    @Override
    protected void execute() {
        // Order matters: obstacle tagging tests the jittered positions, triangles skip tagged
        // nodes, mountains claim ground before hills, and the obstacle map reads the final
        // heights.
        shakeNodes();
        tagNodesAsObstacles();
        updateTriangles();
        spawnMountains();
        spawnHills();
        updateObstacleMap();
    }


    private void spawnMountains() {
        // giant_forest gets no mountains, only hills.
        if (getPresetType() == LgPresetType.giant_forest) return;

        int n = getQuantity();
        // Runs at least once even when the quantity truncates to 0; each round may add a
        // half-scale mountain (60%) and always adds a 0.9-scale one.
        for (int i = 0; i < Math.max(1, n); i++) {
            if (random.nextDouble() < 0.6) spawnMountain(currentId++, getSizeForNewMountain(0.5));
            spawnMountain(currentId++, getSizeForNewMountain(0.9));
        }
    }


    private int getQuantity() {
        // Truncated fraction of the base; e.g. base 2500 gives 5, venus makes it 45, himalayas 30,
        // and 24 on a big level.
        int n = (int) (getQuantityBase() * 0.002);
        switch (getPresetType()) {
            case venus:
                n *= 9;
                break;
            case himalayas:
                n *= 6;
                if (objectsLayer.getLevelSize() == LevelSize.big) {
                    n = (int) (0.8 * n);
                }
                break;
        }
        return n;
    }


    int getSizeForNewMountain(double scale) {
        // The roll gives 5..maxHeight, scaled by scale times the square root of the density
        // multiplier; e.g. maxHeight 10, roll 3, scale 0.5 and multiplier 1 give (3+5)*0.5 = 4.
        // The result is the number of growth rounds in outlineMountain.
        int size = (int) ((random.nextInt(maxHeight - 4) + 5) * (scale * Math.sqrt(getObjectDensityMultiplier())));
        switch (getPresetType()) {
            case venus:
                size = (int) (0.6 * size);
                break;
            case himalayas:
                size = (int) (0.9 * size);
                break;
        }
        return size;
    }


    boolean isThereAtLeastOneTriangleGoodForNewMountain() {
        for (MmTriangle triangle : getTriangles()) {
            if (isGoodForNewMountain(triangle)) return true;
        }
        return false;
    }


    /**
     * Only unclaimed flat triangles qualify, so a new feature never starts inside an existing one.
     */
    boolean isGoodForNewMountain(MmTriangle triangle) {
        return triangle.height == 0;
    }


    MmTriangle getTriangleForNewMountain() {
        // Returns null only when every triangle already has a height; the full scan comes first.
        if (!isThereAtLeastOneTriangleGoodForNewMountain()) return null;
        // With alignment the new mountain is placed near an earlier one's recorded spawn point, so
        // mountains cluster into ranges.
        if (getSpawnPoints().size() > 0 && isAlignEnabled()) {
            randomizeTempPointBySpawnPoint();
        } else {
            randomizeTempPointForNewMountain();
        }
        // Distance is measured to the triangle's first node, not its center.
        MmTriangle closestTriangle = getClosestTriangle(tempPoint);
        if (isGoodForNewMountain(closestTriangle)) return closestTriangle;

        // Fallback of up to 500 random picks, which can still give null when few flat triangles
        // remain.
        int t = 500;
        while (t > 0) {
            t--;
            MmTriangle randomTriangle = getRandomTriangle();
            if (!isGoodForNewMountain(randomTriangle)) continue;
            return randomTriangle;
        }

        return null;
    }


    /**
     * venus never aligns, himalayas aligns 30% of the time and every other preset always does.
     */
    boolean isAlignEnabled() {
        switch (getPresetType()) {
            case venus:
                return false;
            case himalayas:
                return random.nextDouble() < 0.3;
        }
        return true;
    }


    private void randomizeTempPointBySpawnPoint() {
        tempPoint.setBy(getSpawnPoints().get(random.nextInt(getSpawnPoints().size())));
        // Moves 0.3 to 0.6 of the UI frame width from the chosen spawn point in a random
        // direction.
        tempPoint.relocateRadial((0.5 + random.nextDouble() * 0.5d) * 0.6f * Yio.uiFrame.width, getRandomAngle());
    }


    void randomizeTempPointForNewMountain() {
        updateCenter();

        RectangleYio levelBounds = getLevelBounds();
        tempPoint.x = levelBounds.x + random.nextFloat() * levelBounds.width;
        tempPoint.y = levelBounds.y + random.nextFloat() * levelBounds.height;

        // Doubling the distance from the level center pushes the point outward; a point 100 away
        // ends up 200 away, then gets clamped.
        double angle = center.angleTo(tempPoint);
        float radius = center.distanceTo(tempPoint) * 2;
        tempPoint.setBy(center);
        tempPoint.relocateRadial(radius, angle);
        limitTempPointByLevelBounds();
    }


    void limitTempPointByLevelBounds() {
        tempRectangle.setBy(getLevelBounds());
        // Clamping uses the bounds reduced by a tenth of the UI frame width.
        tempRectangle.increase(-0.1f * Yio.uiFrame.width);

        if (tempPoint.x < tempRectangle.x) {
            tempPoint.x = tempRectangle.x;
        }

        if (tempPoint.x > tempRectangle.x + tempRectangle.width) {
            tempPoint.x = tempRectangle.x + tempRectangle.width;
        }

        if (tempPoint.y < tempRectangle.y) {
            tempPoint.y = tempRectangle.y;
        }

        if (tempPoint.y > tempRectangle.y + tempRectangle.height) {
            tempPoint.y = tempRectangle.y + tempRectangle.height;
        }
    }


    private void updateCenter() {
        RectangleYio levelBounds = getLevelBounds();
        center.x = levelBounds.x + levelBounds.width / 2;
        center.y = levelBounds.y + levelBounds.height / 2;
    }


    MmTriangle getRandomTriangle() {
        return getTriangles().get(random.nextInt(getTriangles().size()));
    }


    MmTriangle getClosestTriangle(PointYio point) {
        MmTriangle closestTriangle = null;
        float minDist = 0;

        for (MmTriangle triangle : getTriangles()) {
            float dist = triangle.nodes[0].position.distanceTo(point);
            if (closestTriangle == null || dist < minDist) {
                closestTriangle = triangle;
                minDist = dist;
            }
        }

        return closestTriangle;
    }


    /**
     * The spawn point is recorded only after a successful outline, so later aligned mountains
     * gather around real ones.
     */
    private void spawnMountain(int mountainId, int size) {
        MmTriangle startTriangle = getTriangleForNewMountain();
        if (startTriangle == null) return;
        outlineMountain(startTriangle, size, mountainId);
        updateHeights(mountainId, MmViewType.mountain);
        memorizeSpawnPoint(startTriangle);
    }


    private void applyHeight(ArrayList<MmTriangle> list, int height, int mountainId) {
        for (MmTriangle triangle : list) {
            triangle.height = height;
            triangle.mountainId = mountainId;
        }
    }


    /**
     * Each round marks area as height 1, adds e = perimeter/5 ring triangles nearest one direction
     * plus e/4 random ring triangles, then absorbs the whole new ring; e.g. a ring of 12 gives e =
     * 2 and no random picks.
     */
    private void outlineMountain(MmTriangle startTriangle, int size, int mountainId) {
        area.clear();
        area.add(startTriangle);
        double startAngle = getRandomAngle();

        for (int i = 0; i < size; i++) {
            // Height must be set before the ring is computed, because updateOuterPerimeter keeps
            // only height-0 neighbours.
            applyHeight(area, 1, mountainId);
            updateOuterPerimeter();

            int e = perimeter.size() / 5; // e - extend factor
            updateTempPointAsGeometricalCenter(area);

            for (int j = 0; j < e; j++) {
                // The direction is startAngle shifted by 0.8 times getRTSV(); repeats of an
                // already taken triangle are skipped below.
                MmTriangle closestTriangle = findClosestTriangleByAngle(perimeter, tempPoint, startAngle + 0.8 * getRTSV());
                if (area.contains(closestTriangle)) continue;
                area.add(closestTriangle);
            }

            for (int j = 0; j < e / 4; j++) {
                MmTriangle closestTriangle = perimeter.get(random.nextInt(perimeter.size()));
                if (area.contains(closestTriangle)) continue;
                area.add(closestTriangle);
            }

            applyHeight(area, 1, mountainId);
            updateOuterPerimeter();
            // Ring triangles are height 0 here and are never already in area, so addAll adds no
            // duplicates; they get height at the next round's start or after the loop.
            area.addAll(perimeter);
        }

        // Gives height to the ring absorbed in the last round.
        applyHeight(area, 1, mountainId);
    }


    /**
     * Averages the triangle centers; an empty list would divide by zero.
     */
    void updateTempPointAsGeometricalCenter(ArrayList<MmTriangle> list) {
        tempPoint.reset();
        for (MmTriangle triangle : list) {
            triangle.updateGeometricalCenter();
            tempPoint.add(triangle.geometricalCenter);
        }
        tempPoint.x /= list.size();
        tempPoint.y /= list.size();
    }


    /**
     * Height-0 neighbours of area without duplicates; contains is a linear scan, so the cost grows
     * quadratically with the ring.
     */
    private void updateOuterPerimeter() {
        perimeter.clear();
        for (MmTriangle triangle : area) {
            for (MmTriangle adjacentTriangle : triangle.adjacentTriangles) {
                if (adjacentTriangle.height > 0) continue;
                if (perimeter.contains(adjacentTriangle)) continue;
                perimeter.add(adjacentTriangle);
            }
        }
    }


    /**
     * Picks the triangle whose direction from point is angularly closest to angle; an empty list
     * returns null.
     */
    MmTriangle findClosestTriangleByAngle(ArrayList<MmTriangle> list, PointYio point, double angle) {
        MmTriangle closestTriangle = null;
        double minDist = 0;

        for (MmTriangle triangle : list) {
            triangle.updateGeometricalCenter();
            double dist = Yio.distanceBetweenAngles(angle, point.angleTo(triangle.geometricalCenter));
            if (closestTriangle != null && dist >= minDist) continue;
            closestTriangle = triangle;
            minDist = dist;
        }

        return closestTriangle;
    }


    private void memorizeSpawnPoint(MmTriangle triangle) {
        triangle.updateGeometricalCenter();
        PointYio spawnPoint = new PointYio();
        spawnPoint.setBy(triangle.geometricalCenter);
        getSpawnPoints().add(spawnPoint);
    }


    private ArrayList<PointYio> getSpawnPoints() {
        return getMountainsManager().spawnPoints;
    }


    /**
     * Rebuilds area with a full scan, since updateHeights runs per id after outlining.
     */
    void updateAreaByMountainId(int mountainId) {
        area.clear();

        for (MmTriangle triangle : getTriangles()) {
            if (triangle.mountainId != mountainId) continue;
            area.add(triangle);
        }
    }


    /**
     * A node is on the boundary when any triangle touching it is in the current perimeter.
     */
    boolean isInInnerPerimeter(MmNode node) {
        for (MmTriangle triangle : node.triangles) {
            if (perimeter.contains(triangle)) return true;
        }
        return false;
    }


    /**
     * Boundary of level height: triangles at that height next to an obstacle, another feature or a
     * different height.
     */
    void updateInnerPerimeter(int height) {
        perimeter.clear();
        for (MmTriangle triangle : area) {
            if (triangle.height != height) continue;
            if (!isInInnerPerimeter(triangle)) continue;
            perimeter.add(triangle);
        }
    }


    /**
     * Returns 0 to 3, counting the corners that touch the current perimeter.
     */
    int countNodesInPerimeter(MmTriangle triangle) {
        int nodesInPerimeter = 0;
        for (MmNode node : triangle.nodes) {
            if (!isInInnerPerimeter(node)) continue;
            nodesInPerimeter++;
        }
        return nodesInPerimeter;
    }


    boolean isInInnerPerimeter(MmTriangle triangle) {
        if (triangle.isNearObstacles()) return true;
        for (MmTriangle adjacentTriangle : triangle.adjacentTriangles) {
            if (adjacentTriangle.mountainId != triangle.mountainId) return true;
            if (adjacentTriangle.height != triangle.height) return true;
        }
        return false;
    }


    /**
     * At each level, boundary triangles plus a wedge stay at h and the rest rise to h+1; it stops
     * when a level has no boundary or after h = 24, so the peak never exceeds 25.
     */
    private void updateHeights(int mountainId, MmViewType viewType) {
        updateAreaByMountainId(mountainId);
        tagArea(viewType);
        updateTempPointAsGeometricalCenter(area);
        // Half-width of the wedge, 0.5 to 1.4 radians, fixed for the whole feature.
        double angleRadiusDelta = 0.5 + random.nextDouble() * 0.9d;

        for (int h = 1; h < 25; h++) {
            updateInnerPerimeter(h);
            if (perimeter.size() == 0) break;
            // A new random wedge direction for each level gives uneven slopes.
            updateTempListToBeAddedToPerimeter(h, getRandomAngle(), angleRadiusDelta);
            perimeter.addAll(tempList);

            for (MmTriangle triangle : area) {
                if (triangle.height != h) continue;
                if (perimeter.contains(triangle)) continue;
                triangle.height = h + 1;
            }
        }
    }


    private void tagArea(MmViewType viewType) {
        for (MmTriangle triangle : area) {
            triangle.viewType = viewType;
        }
    }


    /**
     * Takes triangles at this height inside the wedge around startAngle, seen from the feature
     * center in tempPoint, that share at least one node with the boundary, so the lowered band
     * widens by one node step.
     */
    void updateTempListToBeAddedToPerimeter(int height, double startAngle, double angleRadiusDelta) {
        tempList.clear();

        for (MmTriangle triangle : area) {
            if (triangle.height != height) continue;
            triangle.updateGeometricalCenter();
            if (Yio.distanceBetweenAngles(tempPoint.angleTo(triangle.geometricalCenter), startAngle) > angleRadiusDelta) continue;
            if (perimeter.contains(triangle)) continue;
            if (countNodesInPerimeter(triangle) < 1) continue;
            tempList.add(triangle);
        }
    }


    /**
     * Node ids must increase along node1, node2, node3 and node1 must link to node3, so each
     * triangle is built once; ids run from 0 in build order.
     */
    private void updateTriangles() {
        getTriangles().clear();
        int count = 0;
        for (MmNode node1 : getNodes()) {
            if (!isValidForTriangle(node1)) continue;
            for (MmNode node2 : node1.adjacentNodes) {
                if (node1.id > node2.id) continue;
                if (!isValidForTriangle(node2)) continue;
                for (MmNode node3 : node2.adjacentNodes) {
                    if (node2.id > node3.id) continue;
                    if (!isValidForTriangle(node3)) continue;
                    if (!node1.isLinkedTo(node3)) continue;
                    MmTriangle triangle = new MmTriangle(node1, node2, node3);
                    getTriangles().add(triangle);
                    triangle.id = count;
                    count++;
                }
            }
        }

        // Links every pair of triangles that share any node, so neighbours include corner
        // contacts, not only shared edges.
        linkTrianglesHardly();
    }


    boolean isValidForTriangle(MmNode node) {
        // Perimeter and obstacle nodes form no triangles, so features never cover them.
        if (node.perimeter) return false;
        if (node.obstacle) return false;
        return true;
    }


    private void spawnHills() {
        int n = getHillsQuantity();
        for (int i = 0; i < Math.max(1, n); i++) {
            // Hills use scales 0.5 and 1.5 and pick random starts without alignment.
            if (random.nextDouble() < 0.6) spawnHill(currentId++, getSizeForNewMountain(0.5));
            spawnHill(currentId++, getSizeForNewMountain(1.5));
        }
    }


    private int getHillsQuantity() {
        // Same base as mountains; giant_forest halves it and other presets keep it.
        int n = (int) (getQuantityBase() * 0.002);

        switch (getPresetType()) {
            case giant_forest:
                n /= 2;
                break;
        }

        return n;
    }




    /**
     * Hills record no spawn point, so later aligned mountains never gather around them.
     */
    private void spawnHill(int hillId, int size) {
        MmTriangle startTriangle = getTriangleForNewHill();
        if (startTriangle == null) return;
        outlineMountain(startTriangle, size, hillId);
        updateHeights(hillId, MmViewType.hill);
    }


    MmTriangle getTriangleForNewHill() {
        if (!isThereAtLeastOneTriangleGoodForNewMountain()) return null;

        int t = 500;
        while (t > 0) {
            t--;
            MmTriangle randomTriangle = getRandomTriangle();
            if (!isGoodForNewMountain(randomTriangle)) continue;
            return randomTriangle;
        }

        return null;
    }


    /**
     * Only mountain triangles count, so hills never become rock.
     */
    boolean hasTriangleWithHeight(MmNode node) {
        for (MmTriangle triangle : node.triangles) {
            if (triangle.viewType != MmViewType.mountain) continue;
            if (triangle.height > 0) return true;
        }
        return false;
    }


    /**
     * Marks rock at each mountain node and at 13 directions, 0 to 6.0 radians in 0.5 steps, at
     * defSize/3 and 2*defSize/3; if the inner point has no cell, the outer one is skipped.
     */
    public void updateObstacleMap() {
        NaturalObstaclesManager nM = objectsLayer.naturalObstaclesManager;
        for (MmNode node : getNodes()) {
            if (!hasTriangleWithHeight(node)) continue;
            ObstacleCell obstacleCell = nM.getCell(node.position);
            if (obstacleCell == null) continue;
            obstacleCell.type = ObstacleType.rock;
            for (double angle = 0; angle < 2 * Math.PI; angle += 0.5) {
                tempPoint.setBy(node.position);
                tempPoint.relocateRadial(defSize / 3, angle);
                obstacleCell = nM.getCell(tempPoint);
                if (obstacleCell == null) continue;
                obstacleCell.type = ObstacleType.rock;
                // Moves again from the already moved point, doubling the distance.
                tempPoint.relocateRadial(defSize / 3, angle);
                obstacleCell = nM.getCell(tempPoint);
                if (obstacleCell == null) continue;
                obstacleCell.type = ObstacleType.rock;
            }
        }
    }


    private ArrayList<MmTriangle> getTriangles() {
        return getMountainsManager().triangles;
    }


    private void linkTrianglesHardly() {
        for (MmNode node : getNodes()) {
            ArrayList<MmTriangle> list = node.triangles;
            for (int i = 0; i < list.size(); i++) {
                MmTriangle a = list.get(i);
                for (int j = i + 1; j < list.size(); j++) {
                    MmTriangle b = list.get(j);
                    if (a.isLinkedTo(b)) continue;
                    a.linkTo(b);
                }
            }
        }
    }


    /**
     * Links only triangles sharing an edge; each node pair is visited once, from the larger id.
     */
    private void linkTrianglesSoftly() {
        for (MmNode node : getNodes()) {
            for (MmNode adjacentNode : node.adjacentNodes) {
                if (node.id < adjacentNode.id) continue;
                checkToLinkTwoTriangles(node, adjacentNode);
            }
        }
    }


    /**
     * If more than two triangles share the edge, b ends up as the last one found.
     */
    private void checkToLinkTwoTriangles(MmNode nodeA, MmNode nodeB) {
        MmTriangle a = null;
        MmTriangle b = null;

        for (MmTriangle triangle : nodeA.triangles) {
            if (!nodeB.triangles.contains(triangle)) continue;
            if (a == null) {
                a = triangle;
            } else {
                b = triangle;
            }
        }

        if (a == null) return;
        if (b == null) return;

        a.linkTo(b);
    }


    private void searchForDoubleTriangles() {
        // Runs only on PC; compares every pair and prints the first equal pair, then stops.
        if (YioGdxGame.platformType != PlatformType.pc) return;
        ArrayList<MmTriangle> triangles = getTriangles();
        for (int i = 0; i < triangles.size(); i++) {
            MmTriangle triangleA = triangles.get(i);
            for (int j = i + 1; j < triangles.size(); j++) {
                MmTriangle triangleB = triangles.get(j);
                if (triangleA.equals(triangleB)) {
                    System.out.println("MountainsManager.searchForDoubleTriangles: " + triangleA + " and " + triangleB);
                    return;
                }
            }
        }
    }


    private void tagNodesAsObstacles() {
        for (MmNode node : getNodes()) {
            if (!isNodeTooCloseToObstacles(node)) continue;
            node.obstacle = true;
        }
    }


    /**
     * Probes the node and 13 points at defSize/2 around it.
     */
    boolean isNodeTooCloseToObstacles(MmNode node) {
        if (objectsLayer.naturalObstaclesManager.isInCollision(node.position)) return true;
        for (double r = 0; r < Math.PI * 2; r += 0.5) {
            tempPoint.setBy(node.position);
            tempPoint.relocateRadial(defSize / 2, r);
            if (objectsLayer.naturalObstaclesManager.isInCollision(tempPoint)) {
                return true;
            }
        }
        return false;
    }


    private void shakeNodes() {
        for (MmNode node : getNodes()) {
            // Moves each node up to 0.46 of defSize in a random direction.
            node.position.relocateRadial(defSize * 0.46f * random.nextFloat(), getRandomAngle());
        }
    }


    /**
     * Like isInInnerPerimeter for triangles, but ignores height differences within the same
     * feature.
     */
    boolean isNearMountainEdge(MmTriangle triangle) {
        if (triangle.isNearObstacles()) return true;
        for (MmTriangle adjacentTriangle : triangle.adjacentTriangles) {
            if (adjacentTriangle.mountainId != triangle.mountainId) return true;
        }
        return false;
    }


    private ArrayList<MmNode> getNodes() {
        return getMountainsManager().nodes;
    }


    /**
     * Uniform angle in [0, 2π).
     */
    private double getRandomAngle() {
        return random.nextFloat() * Math.PI * 2;
    }


    private MountainsManager getMountainsManager() {
        return objectsLayer.mountainsManager;
    }
}
