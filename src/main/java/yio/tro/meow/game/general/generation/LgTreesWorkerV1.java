/*
 * Places the level's trees in clusters and settles them into their final positions. execute first
 * scatters circular obstacles and records the level centre. It spawns trees around spawn points
 * pushed away from that centre and registers them in the trees manager's posMap. It then resolves
 * overlaps between trees and with obstacles, jitters positions and drops trees near the edges. The
 * position-map queries all go through the manager's shared nearbyTrees list. updateObstacleMap,
 * removeTreesNearObstacles and removeTreesNearHills are separate public steps that mark forest
 * cells or prune trees against other map features.
 */
package yio.tro.meow.game.general.generation;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.cache.GlobalPool;
import yio.tro.meow.game.general.nature.MmTriangle;
import yio.tro.meow.game.general.nature.MmViewType;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.Tree;
import yio.tro.meow.game.general.nature.TreesManager;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class LgTreesWorkerV1 extends AbstractLgWorker {

    /**
     * Centre of the level bounds, set by updateCenter before any spawn point is chosen.
     */
    PointYio center;
    public float defRadius;
    RectangleYio tempRectangle;


    public LgTreesWorkerV1(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        center = new PointYio();
        defRadius = objectsLayer.treesManager.defRadius;
        tempRectangle = new RectangleYio();
    }


    @Override
    protected void execute() {
        generateObstacles();
        updateCenter();

        // Quantity must be read after updateCenter but does not depend on it; only the spawn
        // points use the centre.
        int quantity = getQuantity();

        randomizeTempPointForNewTree();
        for (int i = 0; i < quantity; i++) {
            spawnRandomTree(tempPoint);
            // Each tree has a 1 in getAverageForestSize() chance of starting a new cluster, so
            // clusters average about that many trees.
            if (random.nextInt(getAverageForestSize()) == 0) {
                randomizeTempPointForNewTree();
            }
        }

        // Trees must be in posMap before collisions, because neighbour lookups go through it.
        getTreesManager().addAllTreesToPosMap();

        performEnoughCollisions();

        shakeTrees();

        cutOutOfBoundsTrees();
    }


    int getAverageForestSize() {
        switch (getPresetType()) {
            default:
                return 50;
            case himalayas:
                return 8;
            case giant_forest:
                return 4;
            case venus:
                return 6;
        }
    }


    private int getQuantity() {
        // For example, a base of 1000 gives 980 trees. giant_forest gives 2450 via the compound
        // assignment's truncation, himalayas 245 and venus 98.
        int quantity = (int) (0.98 * getQuantityBase());
        switch (getPresetType()) {
            default:
                break;
            case giant_forest:
                quantity *= 2.5;
                break;
            case venus:
                quantity /= 10;
                break;
            case himalayas:
                quantity /= 4;
                break;
        }
        return quantity;
    }


    private void shakeTrees() {
        for (Tree tree : getTrees()) {
            // Random offset of up to 12 defRadius, with posMap told of each move.
            tree.position.center.relocateRadial(random.nextFloat() * 12 * defRadius, random.nextDouble() * Math.PI * 2);
            getTreesManager().posMap.onObjectChangedPosition(tree);
        }
    }


    private void cutOutOfBoundsTrees() {
        // Iterates backwards so removing a tree does not skip the one after it.
        for (int i = getTrees().size() - 1; i >= 0; i--) {
            Tree tree = getTrees().get(i);
            if (!isOutOfBounds(tree)) continue;

            removeTree(tree);
        }
    }


    boolean isOutOfBounds(Tree tree) {
        tempRectangle.setBy(getLevelBounds());
        // The bounds are shrunk by a negative increase of 2 * defRadius, so trees hugging the edge
        // also count as out of bounds.
        tempRectangle.increase(-2 * defRadius);
        return !tempRectangle.isPointInside(tree.position.center);
    }


    public void updateObstacleMap() {
        NaturalObstaclesManager naturalObstaclesManager = objectsLayer.naturalObstaclesManager;
        ObstacleCell obstacleCell;
        double angle;
        for (Tree tree : getTrees()) {
            // A tree outside the obstacle grid marks nothing, not even its own cell.
            obstacleCell = naturalObstaclesManager.getCell(tree.position.center);
            if (obstacleCell == null) continue;

            // first set at least one cell as forest
            obstacleCell.type = ObstacleType.forest;

            // set nearby cells as forest too
            for (angle = 0; angle < Math.PI * 2; angle += 0.2) {
                tempPoint.setBy(tree.position.center);
                for (int i = 0; i < 14; i++) {
                    tempPoint.relocateRadial(defRadius, angle);
                    obstacleCell = naturalObstaclesManager.getCell(tempPoint);
                    if (obstacleCell == null) continue;
                    if (obstacleCell.type != ObstacleType.empty) continue;
                    obstacleCell.type = ObstacleType.forest;
                }
            }
        }
    }


    public void removeTreesNearObstacles() {
        for (int i = getTrees().size() - 1; i >= 0; i--) {
            Tree tree = getTrees().get(i);
            if (!isTreeTooCloseToObstacles(tree)) continue;

            // too close, so remove
            getTrees().remove(tree);
        }
    }


    boolean isTreeTooCloseToObstacles(Tree tree) {
        // A tree counts as too close if its centre, or any sample on a ring of radius 0.06 of UI
        // width taken about every 0.3 rad, is in collision.
        if (objectsLayer.naturalObstaclesManager.isInCollision(tree.position.center)) return true;

        double angle;
        for (angle = 0; angle < Math.PI * 2; angle += 0.3) {
            tempPoint.setBy(tree.position.center);
            tempPoint.relocateRadial(0.06f * Yio.uiFrame.width, angle);
            if (objectsLayer.naturalObstaclesManager.isInCollision(tempPoint)) return true;
        }

        return false;
    }


    public void removeTree(Tree tree) {
        getTreesManager().removeTree(tree);
    }


    private ArrayList<Tree> getTrees() {
        return getTreesManager().trees;
    }


    /**
     * Runs at most 15 passes and stops early once a pass moves fewer than three times as many
     * trees as exist. For example, with 1000 trees it stops once a pass records fewer than 3000
     * moves.
     */
    public void performEnoughCollisions() {
        int totalCollisions = 0;
        int maxIterations = 15;
        for (int i = 0; i < maxIterations; i++) {
            totalCollisions = 0;
            totalCollisions += collideTrees();
            totalCollisions += collideWithObstacles();
            if (totalCollisions < getTrees().size() * 3) break;
        }
    }


    private int collideWithObstacles() {
        int c = 0;
        for (CircleYio obstacle : getTreesManager().obstacles) {
            c += collideObstacle(obstacle);
        }
        return c;
    }


    private int collideObstacle(CircleYio obstacle) {
        getTreesManager().updateNearbyTrees(obstacle);
        int c = 0;
        float dist;
        float dif;
        double angle;
        for (Tree tree : getNearbyTrees()) {
            dist = tree.position.center.distanceTo(obstacle.center);
            // Uses the tree's drawn radius, not collisionRadius. The push moves the tree exactly
            // onto the obstacle's edge.
            dif = obstacle.radius + tree.position.radius - dist;
            if (dif < 0) continue;

            angle = obstacle.center.angleTo(tree.position.center);
            tree.position.center.relocateRadial(dif, angle);
            getTreesManager().posMap.onObjectChangedPosition(tree);
            c++;
        }

        return c;
    }


    private int collideTrees() {
        int c = 0;
        for (Tree tree : getTrees()) {
            c += collideWithNearbyTrees(tree);
        }
        return c;
    }


    private int collideWithNearbyTrees(Tree t1) {
        getTreesManager().updateNearbyTrees(t1);

        // Nothing nearby means no collisions.
        if (getNearbyTrees().size() == 0) return 0;

        int c = 0;
        for (Tree t2 : getNearbyTrees()) {
            if (collidePairOfTrees(t1, t2)) c++;
        }
        return c;
    }


    private boolean collidePairOfTrees(Tree t1, Tree t2) {
        PointYio c1 = t1.position.center;
        PointYio c2 = t2.position.center;
        // Cheap axis checks reject far pairs before the square-root distance.
        if (Math.abs(c1.x - c2.x) > t1.collisionRadius + t2.collisionRadius) return false;
        if (Math.abs(c1.y - c2.y) > t1.collisionRadius + t2.collisionRadius) return false;

        float dist = c1.distanceTo(c2);
        float f = 1.5f;
        float dif = (t1.collisionRadius + t2.collisionRadius) - dist;
        if (dif < 0) return false;

        // in case of collision
        double angle = c1.angleTo(c2);
        // Only t2 moves, pushed away from t1 by 1.5 times the overlap. Overshooting speeds up
        // separation across passes.
        t2.position.center.relocateRadial(f * dif, angle);

        getTreesManager().posMap.onObjectChangedPosition(t2);

        return true;
    }


    private TreesManager getTreesManager() {
        return objectsLayer.treesManager;
    }


    private void spawnRandomTree(PointYio ap) {
        Tree tree = GlobalPool.getInstance().poolTree.getNext();
        tree.setTreesManager(getTreesManager());
        getTrees().add(tree);
        tree.position.center.setBy(ap);
        // Trees land within 0.5 defRadius of the spawn point, so a cluster starts heavily
        // overlapped and is spread out by the collision passes.
        tree.position.center.relocateRadial(0.5f * defRadius, random.nextDouble() * Math.PI * 2);
        tree.position.radius = defRadius * (1 + 0.3f * getRTSV());
        float r1 = random.nextFloat();
        // Squaring the random value biases collision radii toward defRadius, within the range of 1
        // to 3.1 defRadius.
        tree.collisionRadius = defRadius * (1 + 2.1f * r1 * r1);
        tree.viewIndex = random.nextInt(3);
    }


    void randomizeTempPointForNewTree() {
        RectangleYio levelBounds = getLevelBounds();
        float b = 2 * defRadius;
        // Uniform point inside the bounds with a 2 * defRadius margin on every side.
        tempPoint.x = levelBounds.x + b + random.nextFloat() * (levelBounds.width - 2 * b);
        tempPoint.y = levelBounds.y + b + random.nextFloat() * (levelBounds.height - 2 * b);

        relocateTempPointAwayFromCenter();

        // A copy is stored because tempPoint is reused for the next cluster.
        PointYio spawnPoint = new PointYio();
        spawnPoint.setBy(tempPoint);
        getTreesManager().spawnPoints.add(spawnPoint);
    }


    private void relocateTempPointAwayFromCenter() {
        double angle = center.angleTo(tempPoint);
        // Keeps the direction from the centre but sets the distance to at least 0.4 of UI width,
        // then stretches it by up to 50% (10% for giant_forest). For example, a point 0.2 widths
        // out becomes 0.4, and with a factor of 1.25 it becomes 0.5, before clamping back inside
        // the bounds.
        float desDist = Math.max(center.distanceTo(tempPoint), Yio.uiFrame.width * 0.4f);
        float factor = 1 + getCenterAntiMagnetPower() * random.nextFloat();
        tempPoint.setBy(center);
        tempPoint.relocateRadial(desDist * factor, angle);
        limitTempPointByLevelBounds();
    }


    float getCenterAntiMagnetPower() {
        switch (getPresetType()) {
            case giant_forest:
                return 0.1f;
            default:
                return 0.5f;
        }
    }


    private void limitTempPointByLevelBounds() {
        RectangleYio levelBounds = getLevelBounds();

        // Same 2 * defRadius margin as used for the initial random placement.
        float c = 2 * defRadius;
        if (tempPoint.x < levelBounds.x + c) {
            tempPoint.x = levelBounds.x + c;
        }

        if (tempPoint.x > levelBounds.x + levelBounds.width - c) {
            tempPoint.x = levelBounds.x + levelBounds.width - c;
        }

        if (tempPoint.y < levelBounds.y + c) {
            tempPoint.y = levelBounds.y + c;
        }

        if (tempPoint.y > levelBounds.y + levelBounds.height - c) {
            tempPoint.y = levelBounds.y + levelBounds.height - c;
        }
    }


    public void removeTreesNearHills() {
        float defSize = objectsLayer.mountainsManager.defSize;

        for (MmTriangle mmTriangle : objectsLayer.mountainsManager.triangles) {
            // Only hill triangles of height 3 or more clear trees, removing those within defSize
            // of the triangle's centre.
            if (mmTriangle.height < 3) continue;
            if (mmTriangle.viewType != MmViewType.hill) continue;

            mmTriangle.updateGeometricalCenter();
            getTreesManager().updateNearbyTrees(mmTriangle.geometricalCenter);
            if (getNearbyTrees().size() == 0) continue;

            for (Tree tree : getNearbyTrees()) {
                if (tree.position.center.distanceTo(mmTriangle.geometricalCenter) > defSize) continue;
                removeTree(tree);
            }
        }
    }


    private ArrayList<Tree> getNearbyTrees() {
        return getTreesManager().nearbyTrees;
    }


    private void generateObstacles() {
        RectangleYio levelBounds = getLevelBounds();
        CircleYio circle;
        int quantity = getObstaclesQuantity(levelBounds);
        for (int i = 0; i < quantity; i++) {
            circle = new CircleYio();
            getTreesManager().obstacles.add(circle);
            // Radius ranges from 0.12 to 0.48 of UI width. Centres may lie anywhere inside the
            // bounds, so circles can extend past the edge.
            circle.radius = (1 + 3 * random.nextFloat()) * 0.12f * Yio.uiFrame.width;
            circle.center.x = levelBounds.x + random.nextFloat() * levelBounds.width;
            circle.center.y = levelBounds.y + random.nextFloat() * levelBounds.height;
        }
    }


    private int getObstaclesQuantity(RectangleYio levelBounds) {
        // For example, a base of 1000 gives 20 obstacles; giant_forest gets none.
        int quantity = (int) (0.02 * getQuantityBase());
        switch (getPresetType()) {
            default:
                break;
            case giant_forest:
                quantity = 0;
        }
        return quantity;
    }


    private void updateCenter() {
        RectangleYio levelBounds = getLevelBounds();
        center.x = levelBounds.x + levelBounds.width / 2;
        center.y = levelBounds.y + levelBounds.height / 2;
    }

}
