/*
 * Flags an AI problem when storages fall short of a target tied to factories and extractors, and
 * requests exactly the missing number. The running overallTries counter lowers that target after
 * repeated solves and raises it over repeated detections.
 */
package yio.tro.meow.game.general.ai;

import yio.tro.meow.game.general.city.BType;

public class AipNeedMoreStorages extends AbstractAiProblem{

    float overallTries;

    public AipNeedMoreStorages(AiFactionWorker factionWorker) {
        super(factionWorker);
        overallTries = 0;
    }


    @Override
    protected boolean detect() {
        // Each check lowers the counter by 0.3, so a long run of checks pushes it negative and
        // raises the target.
        overallTries -= 0.3f;
        return getCityReport().storages < getTargetStorageQuantity();
    }


    @Override
    protected void solve() {
        // Counts toward overallTries only after the inherited tries counter has passed 5.
        if (tries > 5) {
            overallTries++;
        }

        buildNewStorages(getTargetStorageQuantity() - getCityReport().storages);
    }


    private void buildNewStorages(int amount) {
        for (int i = 0; i < amount; i++) {
            factionWorker.buildingsWorker.requestConstruction(BType.storage);
        }
    }


    private int getTargetStorageQuantity() {
        // The result is truncated by the int cast; with 10 factories and extractors it is 6 at
        // overallTries 0 and 5 at overallTries 2.
        return (int)(0.6 * (getCityReport().factories + getCityReport().extractors) - 0.5 * overallTries);
    }


    @Override
    protected double getPriority() {
        return 0.9;
    }

}
