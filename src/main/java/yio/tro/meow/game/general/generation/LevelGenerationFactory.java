/*
 * Builds a level from a version and a seed: generate seeds a Random, picks the main worker for
 * that version and runs it, then records the seed and version in the layer's generation data.
 */
package yio.tro.meow.game.general.generation;

import java.util.Random;

import yio.tro.meow.game.general.ObjectsLayer;

public class LevelGenerationFactory {


    ObjectsLayer objectsLayer;


    public LevelGenerationFactory(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }


    public void generate(int version, long seed) {
        Random random = new Random(seed);

        AbstractLgWorker worker = makeMainWorker(version);
        worker.apply(random);

        objectsLayer.generationData.seed = seed;
        objectsLayer.generationData.version = version;
    }


    /**
     * Only version 1 maps to a worker; any other value returns null.
     */
    AbstractLgWorker makeMainWorker(int version) {
        switch (version) {
            default:
                return null;
            case 1:
                return new LgMainWorkerV1(objectsLayer);
        }
    }
}
