/*
 * Flags an AI problem when a city has fewer houses than its production buildings call for, and
 * answers it by requesting four houses each time it is solved.
 */
package yio.tro.meow.game.general.ai;

import yio.tro.meow.game.general.city.BType;

public class AipCityLooksBadWithoutHouses extends AbstractAiProblem{

    public AipCityLooksBadWithoutHouses(AiFactionWorker factionWorker) {
        super(factionWorker);
    }


    @Override
    protected boolean detect() {
        return getCityReport().houses < getMinimumHouseRequirement();
    }


    /**
     * Uses (int)(4.2 × (extractors + factories + storages)), truncated; for example 3 such
     * buildings give 12.6, so 12 houses are needed.
     */
    int getMinimumHouseRequirement() {
        int c = getCityReport().extractors + getCityReport().factories + getCityReport().storages;
        return (int) (c * 4.2);
    }


    @Override
    protected void solve() {
        for (int i = 0; i < 4; i++) {
            factionWorker.buildingsWorker.requestConstruction(BType.house);
        }
    }


    @Override
    protected double getPriority() {
        return 0.8;
    }

}
