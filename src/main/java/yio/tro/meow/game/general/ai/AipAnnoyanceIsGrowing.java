/*
 * Flags an AI problem when the city's frustration delta is positive and answers it by requesting
 * five houses. The priority is 1.1 while annoyance is above 0.2 and 0.7 otherwise.
 */
package yio.tro.meow.game.general.ai;

import yio.tro.meow.game.general.city.BType;

public class AipAnnoyanceIsGrowing extends AbstractAiProblem{

    public AipAnnoyanceIsGrowing(AiFactionWorker factionWorker) {
        super(factionWorker);
    }


    @Override
    protected boolean detect() {
        return getCityReport().cityData.frustrationDelta > 0;
    }


    @Override
    protected double getPriority() {
        if (getCityReport().cityData.annoyance > 0.2) return 1.1;
        return 0.7;
    }


    @Override
    protected void solve() {
        for (int i = 0; i < 5; i++) {
            factionWorker.buildingsWorker.requestConstruction(BType.house);
        }
    }

}
