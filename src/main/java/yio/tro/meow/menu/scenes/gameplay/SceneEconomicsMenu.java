/*
 * Modal scene showing the economics menu element, which pauses or slows the simulation while open
 * and restores the speed on close. The speed is saved on each appearance and set back on destroy,
 * so an appearance and a destroy must come in pairs. The public on... and query methods pass game
 * events to the element. Each does nothing if the element has not been created yet.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.SpeedManager;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.VotingBid;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.economics.EconomicsMenuElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneEconomicsMenu extends ModalSceneYio {

    /**
     * Element width as a screen fraction; it is public and static, so other code can read it
     * without an instance.
     */
    public static final double w = 0.95;
    public EconomicsMenuElement economicsMenuElement;
    /**
     * Simulation speed at the moment the menu last appeared, restored when the menu closes.
     */
    int backupSpeedValue;


    @Override
    protected void initialize() {
        // Height is w passed through GraphicsYio.convertToHeight and then multiplied by 1.2; with
        // w = 0.95 that is 1.14 times the converted value.
        double h = GraphicsYio.convertToHeight(w) * 1.2;
        economicsMenuElement = (EconomicsMenuElement) uiFactory.getEconomicsMenuElement()
                .setSize(w, h)
                .alignBottom(0.08)
                .centerHorizontal()
                .setAnimation(AnimationYio.from_touch);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        pauseSimulation();
    }


    private void pauseSimulation() {
        SpeedManager speedManager = getGameController().speedManager;
        // The backup is taken before any change, so restoreSpeed goes back to the speed the player
        // actually had.
        backupSpeedValue = speedManager.currentSpeed;
        // With the pause setting on, the speed becomes 0. Otherwise it is capped at 1: a speed of
        // 3 becomes 1, while 1 or 0 stay unchanged.
        if (SettingsManager.getInstance().pauseInEconomicsMenu) {
            speedManager.setCurrentSpeed(0);
        } else {
            if (speedManager.currentSpeed > 1) {
                speedManager.setCurrentSpeed(1);
            }
        }
        // The debug flag overrides both branches and forces speed 2, while the backup still holds
        // the player's speed.
        if (DebugFlags.debugCacheInEconomicsMenu) {
            speedManager.setCurrentSpeed(2);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        restoreSpeed();
    }


    private void restoreSpeed() {
        getGameController().speedManager.setCurrentSpeed(backupSpeedValue);
    }


    public void moveGraphs() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.moveGraphs();
    }


    public void onDemandDisabled() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onDemandDisabled();
    }


    public void onLawsDisabled() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onLawsDisabled();
    }


    public void onStockDisabled() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onStockDisabled();
    }


    public void onLawPassed(Law law) {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onLawPassed(law);
    }


    public void onCityRenamed() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onCityRenamed();
    }


    public void onVotingFinished(VotingBid votingBid) {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onVotingFinished(votingBid);
    }


    public void onBasicStuffCreated() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onBasicStuffCreated();
    }


    public void onStockUpdated() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onStockUpdated();
    }


    public float getOldestValue(Company company) {
        // Returns 0 when the element has not been created.
        if (economicsMenuElement == null) return 0;
        return economicsMenuElement.getOldestValue(company);
    }


    public void onStatisticsUpdated() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onStatisticsUpdated();
    }


    public void switchBackFromAi() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.switchBackFromAi();
    }


    public void onContractTaken(int companyId, Contract contract) {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onContractTaken(companyId, contract);
    }


    public void onContractTakenByHumanAutomatically() {
        if (economicsMenuElement == null) return;
        economicsMenuElement.onContractTakenByHumanAutomatically();
    }


    public void onContractEnded(CityData cityData, Contract contract, int reason) {
        if (economicsMenuElement == null) return;
        // Contract endings are passed to the element only for the human player's faction; endings
        // for other factions are dropped.
        if (!getObjectsLayer().factionsManager.isHuman(cityData.faction)) return;
        economicsMenuElement.onContractEnded(contract, reason);
    }
}
