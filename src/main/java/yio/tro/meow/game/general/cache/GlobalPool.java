/*
 * Lazily created singleton holding one object pool per reusable game-object type used by
 * ObjectsLayer's managers. Each pool builds a fresh instance through createObject when it has none
 * to reuse. When a level is torn down, onDispose walks every manager's storage and hands each
 * element to the matching pool, so the next level can take objects from there. Matrix storage
 * keeps its references, while list storage is emptied. initialize drops the singleton, so the next
 * getInstance starts with new, empty pools.
 */
package yio.tro.meow.game.general.cache;

import java.util.ArrayList;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.ai.AimCell;
import yio.tro.meow.game.general.city.ApmNode;
import yio.tro.meow.game.general.city.BmNode;
import yio.tro.meow.game.general.city.CdmCell;
import yio.tro.meow.game.general.city.RoadCell;
import yio.tro.meow.game.general.city.WmNode;
import yio.tro.meow.game.general.nature.MmNode;
import yio.tro.meow.game.general.nature.ObstacleCell;
import yio.tro.meow.game.general.nature.ResourceCell;
import yio.tro.meow.game.general.nature.RmBall;
import yio.tro.meow.game.general.nature.Tree;
import yio.tro.meow.game.general.nature.WmCell;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class GlobalPool {

    private static GlobalPool instance;

    /**
     * Each pool field follows this pattern: the anonymous subclass only supplies construction of
     * its element type.
     */
    public ObjectPoolYio<AimCell> poolAimCell = new ObjectPoolYio<AimCell>(null) {
        @Override
        public AimCell createObject() {
            return new AimCell();
        }
    };

    public ObjectPoolYio<ApmNode> poolApmNode = new ObjectPoolYio<ApmNode>(null) {
        @Override
        public ApmNode createObject() {
            return new ApmNode();
        }
    };

    public ObjectPoolYio<BmNode> poolBmNode = new ObjectPoolYio<BmNode>(null) {
        @Override
        public BmNode createObject() {
            return new BmNode();
        }
    };

    public ObjectPoolYio<CdmCell> poolCdmCell = new ObjectPoolYio<CdmCell>(null) {
        @Override
        public CdmCell createObject() {
            return new CdmCell();
        }
    };

    public ObjectPoolYio<MmNode> poolMmNode = new ObjectPoolYio<MmNode>(null) {
        @Override
        public MmNode createObject() {
            return new MmNode();
        }
    };

    public ObjectPoolYio<ObstacleCell> poolObstacleCell = new ObjectPoolYio<ObstacleCell>(null) {
        @Override
        public ObstacleCell createObject() {
            return new ObstacleCell();
        }
    };

    public ObjectPoolYio<ResourceCell> poolResourceCell = new ObjectPoolYio<ResourceCell>(null) {
        @Override
        public ResourceCell createObject() {
            return new ResourceCell();
        }
    };

    public ObjectPoolYio<RoadCell> poolRoadCell = new ObjectPoolYio<RoadCell>(null) {
        @Override
        public RoadCell createObject() {
            return new RoadCell();
        }
    };

    public ObjectPoolYio<WmNode> poolWmNode = new ObjectPoolYio<WmNode>(null) {
        @Override
        public WmNode createObject() {
            return new WmNode();
        }
    };

    public ObjectPoolYio<WmCell> poolWmCell = new ObjectPoolYio<WmCell>(null) {
        @Override
        public WmCell createObject() {
            return new WmCell();
        }
    };

    public ObjectPoolYio<RmBall> poolRmBall = new ObjectPoolYio<RmBall>(null) {
        @Override
        public RmBall createObject() {
            return new RmBall();
        }
    };

    public ObjectPoolYio<Tree> poolTree = new ObjectPoolYio<Tree>(null) {
        @Override
        public Tree createObject() {
            return new Tree();
        }
    };


    /**
     * Drops every pool together with the objects stored in them; the next getInstance builds new
     * ones.
     */
    public static void initialize() {
        instance = null;
    }


    public static GlobalPool getInstance() {
        if (instance == null) {
            instance = new GlobalPool();
        }
        return instance;
    }


    /**
     * Must run while the managers still hold their objects. Each call picks the Object[][] or
     * ArrayList overload from the declared type of the manager's field, so changing a field
     * between a matrix and a list changes which overload runs.
     */
    public void onDispose(ObjectsLayer objectsLayer) {
        process(poolAimCell, objectsLayer.aiManager.ideasMatrix.list);
        process(poolApmNode, objectsLayer.autoPathManager.nodes);
        process(poolBmNode, objectsLayer.buildingsManager.graph.nodes);
        process(poolCdmCell, objectsLayer.domainManager.list);
        process(poolMmNode, objectsLayer.mountainsManager.nodes);
        process(poolObstacleCell, objectsLayer.naturalObstaclesManager.map);
        process(poolResourceCell, objectsLayer.naturalResourcesManager.map);
        process(poolRoadCell, objectsLayer.roadsManager.matrix.array);
        process(poolWmNode, objectsLayer.wastelandsManager.nodes);
        process(poolWmCell, objectsLayer.riversManager.waterMatrix.array);
        process(poolRmBall, objectsLayer.riversManager.ballsManager.balls);
        process(poolTree, objectsLayer.treesManager.trees);
    }


    /**
     * Every cell is cast to ReusableYio, so an element of any other type throws
     * ClassCastException. The matrix is not cleared and still references the pooled objects
     * afterwards.
     */
    void process(ObjectPoolYio objectPoolYio, Object[][] objectsMatrix) {
        for (int q = 0; q < objectsMatrix.length; q++) {
            for (int w = 0; w < objectsMatrix[q].length; w++) {
                ReusableYio reusableYio = (ReusableYio) objectsMatrix[q][w];
                objectPoolYio.add(reusableYio);
            }
        }
    }


    /**
     * Raw list assigned to a typed view without checks; each element must be a ReusableYio.
     * Clearing afterwards leaves the manager's list empty, so it no longer holds objects that now
     * sit in the pool.
     */
    void process(ObjectPoolYio objectPoolYio, ArrayList objectsArray) {
        ArrayList<ReusableYio> list = objectsArray;
        for (ReusableYio reusableYio : list) {
            objectPoolYio.add(reusableYio);
        }
        list.clear();
    }
}
