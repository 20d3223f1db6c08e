/*
 * Holds the match's AI state: shared ideas structures seeded from one value, a queue worker, a
 * forced-bankruptcy worker, and one AiFactionWorker per faction keyed by faction index.
 * Per-faction workers only exist after onAdvancedStuffCreated, which builds them before notifying
 * them and refreshing the ideas graph and matrix. Game events such as spawns, cell changes and
 * newspapers are fanned out to the relevant parts. Each tick moves the faction workers, then the
 * queue and bankruptcy workers.
 */
package yio.tro.meow.game.general.ai;

import java.util.HashMap;
import java.util.Random;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CdmCell;
import yio.tro.meow.game.tests.AbstractTest;

public class AiManager extends AbstractGameplayManager {

    /**
     * Keys run from 0 to factionsQuantity - 1, matching faction indices.
     */
    public HashMap<Integer, AiFactionWorker> mapWorkers;
    public int seed;
    public AiIdeasMatrix ideasMatrix;
    public AiIdeasGraph ideasGraph;
    public AiQueueWorker queueWorker;
    private ForcedBankruptcyWorker forcedBankruptcyWorker;


    public AiManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        mapWorkers = new HashMap<>();
        // The seed is printed outside instant tests so a run's AI can be reproduced. The matrix
        // and graph each get their own Random with this seed, so one's draws never shift the
        // other's sequence.
        seed = Math.abs(YioGdxGame.random.nextInt());
        if (!isInstantTestRunning()) {
            System.out.println("AiManager.AiManager: " + seed);
        }
        ideasMatrix = new AiIdeasMatrix(this, new Random(seed));
        ideasGraph = new AiIdeasGraph(this, new Random(seed));
        queueWorker = new AiQueueWorker(this);
        forcedBankruptcyWorker = new ForcedBankruptcyWorker(this);
    }


    public void onBasicStuffCreated() {
        ideasMatrix.onBasicStuffCreated();
    }


    boolean isInstantTestRunning() {
        AbstractTest test = objectsLayer.gameController.yioGdxGame.currentTest;
        if (test == null) return false;
        return test.isInstant();
    }


    private void initMapWorkers() {
        mapWorkers.clear();
        for (int i = 0; i < objectsLayer.factionsManager.factionsQuantity; i++) {
            mapWorkers.put(i, new AiFactionWorker(this, i));
        }
    }


    @Override
    public void onAdvancedStuffCreated() {
        // Workers must exist before they are notified, and the graph update and invalidateStarts
        // run last so they see the fully initialized state.
        initMapWorkers();
        ideasMatrix.onAdvancedStuffCreated();
        notifyWorkersAboutAdvancedStuffCreation();

        ideasGraph.update();
        ideasMatrix.invalidateStarts();
    }


    private void notifyWorkersAboutAdvancedStuffCreation() {
        for (AiFactionWorker worker : mapWorkers.values()) {
            worker.onAdvancedStuffCreated();
        }
    }


    void onCellTypeChanged(AimCell aimCell, AimType previousType) {
        for (AiFactionWorker worker : mapWorkers.values()) {
            worker.onCellTypeChanged(aimCell, previousType);
        }
    }


    public void onSpawned(Building building) {
        ideasGraph.onSpawned(building);
        ideasMatrix.onSpawned(building);
        // Only extractor spawns reach the per-faction workers, while the ideas structures see
        // every spawn.
        if (building.isExtractor()) {
            for (AiFactionWorker worker : mapWorkers.values()) {
                worker.onExtractorSpawned(building);
            }
        }
    }


    public void onNewspaperGenerated() {
        for (AiFactionWorker worker : mapWorkers.values()) {
            worker.newspaperWorker.onNewspaperGenerated();
        }
    }


    public void onDomainFactionChanged(CdmCell cell) {
        ideasMatrix.onDomainFactionChanged(cell);
    }


    @Override
    public String encode() {
        return null;
    }


    public void onImported() {

    }

    @Override
    public void moveActually() {
        moveWorkersActually();
        queueWorker.moveActually();
        forcedBankruptcyWorker.moveActually();
    }


    private void moveWorkersActually() {
        for (AiFactionWorker worker : mapWorkers.values()) {
            worker.moveActually();
        }
    }


    @Override
    public void moveVisually() {
        moveWorkersVisually();
    }


    @Override
    public void dispose() {
        // Workers are disposed before the map is cleared, so none is dropped without its cleanup.
        for (AiFactionWorker worker : mapWorkers.values()) {
            worker.dispose();
        }
        mapWorkers.clear();
        ideasMatrix.dispose();
        ideasGraph.dispose();
        queueWorker.dispose();
    }


    private void moveWorkersVisually() {
        for (AiFactionWorker worker : mapWorkers.values()) {
            worker.moveVisually();
        }
    }
}
