/*
 * Places one core building per faction on open ground once the natural terrain exists. execute
 * first gathers empty cells from the tornado worker's areas, computes the level center, and
 * filters those cells into validCells. Each faction then takes a cell chosen by distance rules and
 * gets a core with a road hook, and that position is added to spawnPoints, which steers later
 * picks. Finally the camera settles on faction 0's core and a first news item is posted. The three
 * update calls must run in this order because updateValidCells reads center and grassCells.
 */
package yio.tro.meow.game.general.generation;

import java.util.ArrayList;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.BuildingsManager;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ObstacleType;
import yio.tro.meow.game.general.nature.TwArea;
import yio.tro.meow.game.general.news.NewsType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class LgCoreWorker extends AbstractLgWorker {


    ArrayList<ObstacleCell> grassCells;
    ArrayList<ObstacleCell> validCells;
    CircleYio tempCircle;
    ArrayList<PointYio> spawnPoints;
    PointYio center;
    /**
     * Scratch point separate from the base class's one; updateMaxAllowedDistance and the two
     * center searches overwrite it.
     */
    PointYio tempPoint;
    private float maxAllowedDistanceToCenter;


    public LgCoreWorker(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        grassCells = new ArrayList<>();
        validCells = new ArrayList<>();
        tempCircle = new CircleYio();
        spawnPoints = new ArrayList<>();
        center = new PointYio();
        tempPoint = new PointYio();
    }


    @Override
    protected void execute() {
        updateGrassCells();
        updateCenter();
        updateValidCells();

        for (int i = 0; i < objectsLayer.factionsManager.factionsQuantity; i++) {
            ObstacleCell cellForNewCore = getCellForNewCore();

            // A faction with no acceptable cell gets no core and no spawn point, and the loop
            // moves on to the next faction.
            if (cellForNewCore == null) continue;

            spawnCore(i, cellForNewCore);
        }

        focusCamera();
        objectsLayer.newsManager.add(NewsType.first_edition);
    }


    private void updateCenter() {
        RectangleYio levelBounds = objectsLayer.gameController.sizeManager.levelBounds;

        center.x = levelBounds.x + levelBounds.width / 2;
        center.y = levelBounds.y + levelBounds.height / 2;
    }


    private void spawnCore(int fi, ObstacleCell grassCell) {
        Building core = getBuildingsManager().spawnBuilding(BType.core, fi, grassCell.center, true);
        objectsLayer.roadsManager.onCoreGenerated(core);

        // A new point holds the position, so later picks measure against it independently of the
        // cell object.
        PointYio spawnPoint = new PointYio();
        spawnPoint.setBy(grassCell.center);
        spawnPoints.add(spawnPoint);
    }


    private void updateValidCells() {
        // The test circle's radius is three core collision radii, so a core needs that much free
        // space around it, not just room for its own footprint.
        tempCircle.radius = 3 * getBuildingsManager().getCollisionRadius(BType.core);
        updateMaxAllowedDistance();
        validCells.clear();
        ObstacleCell grassCell;

        for (int i = 0; i < grassCells.size(); i++) {
            grassCell = grassCells.get(i);
            tempCircle.center.setBy(grassCell.center);

            // A cell is kept only if the circle fits inside the level, its center lies within
            // maxAllowedDistanceToCenter of the level center, and the circle hits no natural
            // obstacle.
            if (!getLevelBounds().contains(tempCircle)) continue;
            if (center.distanceTo(grassCell.center) > maxAllowedDistanceToCenter) continue;
            if (objectsLayer.naturalObstaclesManager.isInCollision(tempCircle)) continue;

            validCells.add(grassCell);
        }
    }


    private void updateMaxAllowedDistance() {
        RectangleYio levelBounds = objectsLayer.gameController.sizeManager.levelBounds;

        tempPoint.set(levelBounds.width / 2, levelBounds.height / 2);
        // Takes the distance value of the half-size point (width / 2, height / 2) and subtracts a
        // quarter of the level width.
        maxAllowedDistanceToCenter = tempPoint.getDistance() - levelBounds.width / 4;
    }


    /**
     * The first core goes to the cell closest to the center when there is a single faction, and to
     * the valid cell farthest from the center otherwise; every later core uses
     * findFurthestToSpawnPointsCell. The result is null when no cell qualifies.
     */
    ObstacleCell getCellForNewCore() {
        if (spawnPoints.size() == 0) {
            if (objectsLayer.factionsManager.factionsQuantity == 1) {
                return findClosestToCenterCell();
            } else {
                return findFurthestToCenterCell();
            }
        }

        return findFurthestToSpawnPointsCell();
    }


    ObstacleCell findClosestToCenterCell() {
        RectangleYio levelBounds = getLevelBounds();
        tempPoint.x = levelBounds.x + levelBounds.width / 2;
        tempPoint.y = levelBounds.y + levelBounds.height / 2;

        float currentDistance;
        ObstacleCell minimalCell = null;
        float minimalDistance = 0;
        ObstacleCell grassCell;

        for (int i = 0; i < validCells.size(); i++) {
            grassCell = validCells.get(i);
            currentDistance = grassCell.center.distanceTo(tempPoint);

            // The null check lets the first cell set the minimum, because minimalDistance starts
            // at 0; with equal distances the earlier cell is kept.
            if (minimalCell == null || currentDistance < minimalDistance) {
                minimalCell = grassCell;
                minimalDistance = currentDistance;
            }
        }

        return minimalCell;
    }


    ObstacleCell findFurthestToCenterCell() {
        RectangleYio levelBounds = getLevelBounds();
        tempPoint.x = levelBounds.x + levelBounds.width / 2;
        tempPoint.y = levelBounds.y + levelBounds.height / 2;

        float currentDistance;
        ObstacleCell maximalCell = null;
        float maximalDistance = 0;
        ObstacleCell grassCell;

        for (int i = 0; i < validCells.size(); i++) {
            grassCell = validCells.get(i);
            currentDistance = grassCell.center.distanceTo(tempPoint);

            // Strict comparison keeps the earliest cell among equal distances.
            if (maximalCell == null || currentDistance > maximalDistance) {
                maximalCell = grassCell;
                maximalDistance = currentDistance;
            }
        }

        return maximalCell;
    }


    ObstacleCell findFurthestToSpawnPointsCell() {
        // Cells closer than half the UI width to any existing spawn point are ruled out.
        float minimalSpawnPointDistance = Yio.uiFrame.width * 0.5f;

        float currentDistance;
        ObstacleCell maximalCell = null;
        float maximalDistance = 0;
        ObstacleCell grassCell;

        for (int i = 0; i < validCells.size(); i++) {
            grassCell = validCells.get(i);

            if (isTooCloseToSpawnPoints(grassCell.center, minimalSpawnPointDistance)) continue;

            // Scores a cell by its summed distance to all spawn points. A cell 3 and 5 away from
            // two cores scores 8 and beats one that is 1 and 6 away (7), even though the second
            // cell is farther from one of them.
            currentDistance = calculateDistanceToSpawnPoints(grassCell.center);

            if (maximalCell == null || currentDistance > maximalDistance) {
                maximalCell = grassCell;
                maximalDistance = currentDistance;
            }
        }

        return maximalCell;
    }


    boolean isTooCloseToSpawnPoints(PointYio point, float minimalDistance) {
        for (int i = 0; i < spawnPoints.size(); i++) {
            if (spawnPoints.get(i).distanceTo(point) < minimalDistance) return true;
        }

        return false;
    }


    float calculateDistanceToSpawnPoints(PointYio point) {
        float value = 0;
        for (int i = 0; i < spawnPoints.size(); i++) {
            value += spawnPoints.get(i).distanceTo(point);
        }

        return value;
    }


    private void updateGrassCells() {
        grassCells.clear();
        ArrayList<TwArea> areas = objectsLayer.tornadoWorker.areas;
        TwArea area;
        ObstacleCell grassCell;

        for (int i = 0; i < areas.size(); i++) {
            area = areas.get(i);
            // Areas with fewer than 10 cells are skipped, so cores only go into larger areas.
            if (area.cells.size() < 10) continue;
            for (int j = 0; j < area.cells.size(); j++) {
                grassCell = area.cells.get(j);

                if (grassCell.type != ObstacleType.empty) continue; // not grass

                grassCells.add(grassCell);
            }
        }
    }


    private void focusCamera() {
        Building core = objectsLayer.buildingsManager.getCore(0);
        // If faction 0 received no core, the camera is left as it was.
        if (core == null) return; // no core found

        CameraController cameraController = objectsLayer.gameController.cameraController;
        cameraController.focusOnPoint(core.position.center);

        // Steps the camera's move logic framesNumber times at once instead of waiting for rendered
        // frames; the 300 steps are scaled by the refresh multiplier, so a multiplier of 2 gives
        // 600 calls.
        int framesNumber = (int) (RefreshRateDetector.getInstance().multiplier * 300);

        for (int i = 0; i < framesNumber; i++) {
            cameraController.move();
        }
    }


    private BuildingsManager getBuildingsManager() {
        return objectsLayer.buildingsManager;
    }


}
