/*
 * Splits the obstacle grid into connected open regions, meaning cells that are neither forest nor
 * rock, using a flood fill over the grid's adjacency. It sorts those regions and then clears trees
 * along a corridor from the first region to each other region of at least five cells. The cells'
 * algoFlag is shared marking state, so it is reset before every scan. The cuts counter carries the
 * corridor count from cutCorridors to the trees-manager notification, which is sent only when at
 * least one corridor was cut.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;
import java.util.Collections;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.PointYio;

public class TornadoWorker {

    ObjectsLayer objectsLayer;
    ArrayList<ObstacleCell> tempList;
    ArrayList<ObstacleCell> propagationList;
    public ArrayList<TwArea> areas;
    CircleYio tempCircle;
    PointYio tempDelta;
    int cuts;


    public TornadoWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        areas = new ArrayList<>();
        tempList = new ArrayList<>();
        propagationList = new ArrayList<>();
        tempCircle = new CircleYio();
        tempDelta = new PointYio();
    }


    public void apply() {
        updateAreas();
        sort();
        cutCorridors();
        notifyTreesManager();
    }


    private void notifyTreesManager() {
        if (cuts == 0) return;
        objectsLayer.treesManager.onCorridorsCut();
    }


    private void cutCorridors() {
        cuts = 0;
        if (areas.size() == 0) return;
        // After sorting, the first area is the hub that every corridor connects to.
        TwArea baseArea = areas.get(0);
        for (int i = 1; i < areas.size(); i++) {
            TwArea area2 = areas.get(i);
            if (area2.cells.size() < 5) continue;
            cutCorridor(baseArea, area2);
        }
    }


    /**
     * Anchors the corridor at the tree spawn point nearest both areas. The corridor runs between
     * the cell of each area closest to that point. No corridor is cut when there are no spawn
     * points.
     */
    private void cutCorridor(TwArea area1, TwArea area2) {
        PointYio treeSpawn = findClosestTreeSpawn(area1, area2);
        if (treeSpawn == null) return;
        ObstacleCell cell1 = area1.findClosestCell(treeSpawn);
        ObstacleCell cell2 = area2.findClosestCell(treeSpawn);
        cutCorridor(cell1, cell2);
        cuts++;
    }


    /**
     * The circle radius is 15 cell widths and the step is a third of that, so consecutive circles
     * overlap. A cell width of 10 gives a radius of 150 and a step of 50; a distance of 420 then
     * gives 9 circles. The centre advances before each clear, so the first circle sits one step
     * past a, and the last reaches at least as far as b.
     */
    private void cutCorridor(ObstacleCell a, ObstacleCell b) {
        tempCircle.radius = a.position.width * 15;
        float step = tempCircle.radius / 3;
        int n = (int) (a.center.distanceTo(b.center) / step) + 1;
        tempCircle.center.setBy(a.center);
        tempDelta.reset();
        tempDelta.relocateRadial(step, a.center.angleTo(b.center));
        TreesManager treesManager = objectsLayer.treesManager;
        for (int i = 0; i < n; i++) {
            tempCircle.center.add(tempDelta);
            treesManager.updateNearbyTrees(tempCircle);
            for (Tree tree : treesManager.nearbyTrees) {
                treesManager.removeTree(tree);
            }
        }
    }


    /**
     * Minimising the sum of squared distances favours points that are close to both centres over
     * points very near one centre and far from the other. Returns null when there are no spawn
     * points.
     */
    PointYio findClosestTreeSpawn(TwArea area1, TwArea area2) {
        PointYio answer = null;
        float razor = 0;
        float d1, d2, d;
        for (PointYio spawnPoint : objectsLayer.treesManager.spawnPoints) {
            d1 = spawnPoint.distanceTo(area1.geometricalCenter);
            d2 = spawnPoint.distanceTo(area2.geometricalCenter);
            d = d1 * d1 + d2 * d2;
            if (answer != null && d >= razor) continue;
            answer = spawnPoint;
            razor = d;
        }
        return answer;
    }


    private void sort() {
        Collections.sort(areas);
    }


    /**
     * Every open cell not yet flagged by an earlier fill starts a new area.
     */
    private void updateAreas() {
        areas.clear();
        clearFlags();
        NaturalObstaclesManager obMan = getNoManager();
        for (int i = 0; i < obMan.width; i++) {
            for (int j = 0; j < obMan.height; j++) {
                ObstacleCell cell = obMan.map[i][j];
                if (cell.algoFlag) continue;
                if (cell.type == ObstacleType.forest) continue;
                if (cell.type == ObstacleType.rock) continue;
                addArea(cell);
            }
        }
    }


    /**
     * Breadth-first fill. Cells are flagged when queued, so none is queued twice, and tempList
     * collects the area's cells in visiting order.
     */
    private void addArea(ObstacleCell baseCell) {
        addToPropagationList(baseCell);
        tempList.clear();
        ObstacleCell currentCell;
        while (propagationList.size() > 0) {
            currentCell = propagationList.get(0);
            propagationList.remove(0);
            tempList.add(currentCell);

            for (Direction dir : Direction.values()) {
                ObstacleCell potentialCell = currentCell.getAdjacentCell(dir);
                if (potentialCell == null) continue;
                if (potentialCell.algoFlag) continue;
                if (potentialCell.type == ObstacleType.forest) continue;
                if (potentialCell.type == ObstacleType.rock) continue;
                addToPropagationList(potentialCell);
            }
        }
        addAreaViaTempList();
    }


    void addToPropagationList(ObstacleCell cell) {
        propagationList.add(cell);
        cell.algoFlag = true;
    }


    private void addAreaViaTempList() {
        TwArea area = new TwArea();
        areas.add(area);
        area.cells.addAll(tempList);
        area.updateGeometricalCenter();
    }


    private void clearFlags() {
        NaturalObstaclesManager obMan = getNoManager();
        for (int i = 0; i < obMan.width; i++) {
            for (int j = 0; j < obMan.height; j++) {
                obMan.map[i][j].algoFlag = false;
            }
        }
    }


    private NaturalObstaclesManager getNoManager() {
        return objectsLayer.naturalObstaclesManager;
    }


    /**
     * Prints the cell count of each area, in the current list order.
     */
    void showInConsole() {
        System.out.println();
        System.out.println("TornadoWorker.showInConsole");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < areas.size(); i++) {
            sb.append(areas.get(i).cells.size());
            if (i < areas.size() - 1) sb.append(" ");
        }
        System.out.println("Areas: [" + sb + "]");
    }
}
