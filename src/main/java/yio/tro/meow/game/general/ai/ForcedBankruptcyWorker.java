/*
 * Periodically halves the money of each AI faction that has a positive balance, once the match has
 * lasted past a limit set by difficulty. It does nothing in matches with only AI factions.
 * moveActually drives a RepeatYio with interval 15, which calls execute.
 */
package yio.tro.meow.game.general.ai;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.FactionsManager;
import yio.tro.meow.stuff.RepeatYio;

public class ForcedBankruptcyWorker {

    RepeatYio<ForcedBankruptcyWorker> repeatExecute;
    AiManager aiManager;


    public ForcedBankruptcyWorker(AiManager aiManager) {
        this.aiManager = aiManager;
        initRepeats();
    }


    private void initRepeats() {
        repeatExecute = new RepeatYio<ForcedBankruptcyWorker>(this, 15) {
            @Override
            public void performAction() {
                parent.execute();
            }
        };
    }


    void moveActually() {
        repeatExecute.move();
    }


    void execute() {
        int lifeTime = getLifeTime();
        // -1 marks a difficulty without a limit, so nothing happens.
        if (lifeTime == -1) return;
        if (getObjectsLayer().timeSinceMatchStarted < lifeTime) return;

        FactionsManager factionsManager = getObjectsLayer().factionsManager;
        if (factionsManager.aiOnly) return;

        // Human factions and factions with zero or negative money are skipped; each remaining one
        // loses half its current balance on every run.
        for (int i = 0; i < factionsManager.factionsQuantity; i++) {
            if (factionsManager.isHuman(i)) continue;

            CityData cityData = factionsManager.getCityData(i);
            if (cityData.money <= 0) continue;

            cityData.subtractMoney(cityData.money / 2);
        }
    }


    /**
     * The limits are 360, 540 and 720 for absent, easy and normal; every other difficulty returns
     * -1.
     */
    int getLifeTime() {
        switch (getObjectsLayer().getDifficulty()) {
            case absent:
                return 360;
            case easy:
                return 540;
            case normal:
                return 720;
            default:
                return -1;
        }
    }


    private ObjectsLayer getObjectsLayer() {
        return aiManager.objectsLayer;
    }

}
