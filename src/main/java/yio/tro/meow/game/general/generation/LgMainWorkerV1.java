/*
 * Runs the version-1 generation pipeline, passing the same Random to each seeded step in a fixed
 * order, so a given seed rebuilds the same level only while this order and each step's random
 * draws stay unchanged.
 */
package yio.tro.meow.game.general.generation;

import yio.tro.meow.game.general.ObjectsLayer;

public class LgMainWorkerV1 extends AbstractLgWorker {


    public LgMainWorkerV1(ObjectsLayer objectsLayer) {
        super(objectsLayer);
    }


    @Override
    protected void execute() {
        new LgPresetWorkerV1(objectsLayer).apply(random);

        // Kept in a variable because its cleanup methods run later, once rivers and mountains
        // exist to clear trees around.
        LgTreesWorkerV1 treesWorkerV1 = new LgTreesWorkerV1(objectsLayer);
        treesWorkerV1.apply(random);

        new LgRiversWorkerV1(objectsLayer).apply(random);
        new LgMountainsWorkerV1(objectsLayer).apply(random);

        treesWorkerV1.removeTreesNearObstacles();
        treesWorkerV1.removeTreesNearHills();
        treesWorkerV1.updateObstacleMap();

        objectsLayer.tornadoWorker.apply();

        objectsLayer.naturalObstaclesManager.removeLonelyCells();

        objectsLayer.naturalResourcesManager.update();

        objectsLayer.factionsManager.randomizeColors(random);

        new LgSandWorkerV1(objectsLayer).apply(random);
    }
}
