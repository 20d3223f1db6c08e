/*
 * Keeps the level's trees in a list and in a spatial position map, and answers neighbourhood
 * queries by refilling the shared nearbyTrees list. Each updateNearbyTrees variant clears that
 * list and runs one looper over the posMap sectors around a point, so callers must read the result
 * before the next query overwrites it. Trees are found by queries only after addAllTreesToPosMap
 * has put them in the map, and removeTree drops a tree from both containers. onCorridorsCut turns
 * every forest obstacle cell back to empty, then passes the obstacle map to LgTreesWorkerV1.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.generation.LgTreesWorkerV1;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;
import yio.tro.meow.stuff.posmap.PmLooper;
import yio.tro.meow.stuff.posmap.PosMapYio;

public class TreesManager extends AbstractGameplayManager{

    public static final int DIVERSITY = 3;
    public ArrayList<Tree> trees;
    public float defRadius;
    public PosMapYio posMap;
    PmLooper<TreesManager> loopUpdateNearby;
    public ArrayList<Tree> nearbyTrees;
    public ArrayList<CircleYio> obstacles;
    public ArrayList<PointYio> spawnPoints;


    public TreesManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        trees = new ArrayList<>();
        // The tree radius scales with the UI width, and each posMap sector is four radii wide, so
        // a one-sector offset reaches a few trees around a point.
        defRadius = Yio.uiFrame.width * 0.007f;
        posMap = new PosMapYio(getLevelBounds(), 4 * defRadius);
        nearbyTrees = new ArrayList<>();
        obstacles = new ArrayList<>();
        spawnPoints = new ArrayList<>();

        initLoopers();
    }


    public void onCorridorsCut() {
        NaturalObstaclesManager nomManager = objectsLayer.naturalObstaclesManager;
        for (int i = 0; i < nomManager.width; i++) {
            for (int j = 0; j < nomManager.height; j++) {
                ObstacleCell obstacleCell = nomManager.map[i][j];
                if (obstacleCell.type != ObstacleType.forest) continue;
                obstacleCell.type = ObstacleType.empty;
            }
        }
        new LgTreesWorkerV1(objectsLayer).updateObstacleMap();
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    private void initLoopers() {
        // The offset starts at 1 sector around the centre, and every object found is cast to Tree,
        // so posMap must hold only Tree objects.
        loopUpdateNearby = new PmLooper<TreesManager>(this, 1) {
            @Override
            public void process(ArrayList<AbstractPmObjectYio> objects) {
                for (AbstractPmObjectYio abstractPmObjectYio : objects) {
                    Tree tree = (Tree) abstractPmObjectYio;
                    nearbyTrees.add(tree);
                }
            }
        };
    }


    /**
     * Results replace any earlier query, because the list is cleared before the looper appends to
     * it.
     */
    public void updateNearbyTrees(PointYio center) {
        nearbyTrees.clear();
        loopUpdateNearby.apply(posMap, center);
    }


    public void updateNearbyTrees(CircleYio area) {
        nearbyTrees.clear();
        // The offset grows to cover the radius in whole sectors plus one. For example, a radius of
        // 10 defRadius over a sector of 4 defRadius gives (int) 2.5 + 1 = 3.
        loopUpdateNearby.setOffset((int) (area.radius / posMap.sectorSize) + 1);
        loopUpdateNearby.apply(posMap, area.center);
        // Restores the default offset so later point queries keep their one-sector reach.
        loopUpdateNearby.setOffset(1);
    }


    public void updateNearbyTrees(Tree tree) {
        updateNearbyTrees(tree.position.center);
        // A tree is always in its own sector, so it is removed to leave only its neighbours.
        nearbyTrees.remove(tree);
    }


    @Override
    public void moveActually() {
        // trees are static, they should not be moved
        System.out.println("TreesManager.move: shouldn't be used because trees are static");
    }


    /**
     * Must run after the trees list is filled; otherwise posMap stays empty and every nearby query
     * returns nothing.
     */
    public void addAllTreesToPosMap() {
        for (Tree tree : trees) {
            posMap.addObject(tree);
        }
    }


    /**
     * Both containers are updated together so a removed tree cannot be found by later posMap
     * queries.
     */
    public void removeTree(Tree tree) {
        trees.remove(tree);
        posMap.removeObject(tree);
    }


    @Override
    public void dispose() {
        posMap.dispose();
        trees.clear();
        nearbyTrees.clear();
        obstacles.clear();
        spawnPoints.clear();
    }


    private RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    @Override
    public String encode() {
        return null;
    }


    @Override
    public void moveVisually() {

    }
}
