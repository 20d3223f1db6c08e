/*
 * Decides, for one AI faction, whether to accept one open contract from the shared contracts
 * manager. Each call first rolls a difficulty-based chance to skip. It then rebuilds the list of
 * already taken contracts and scans untaken ones against reputation, mineral overlap, queue
 * membership and projected supply. At most one contract is accepted per call, either at once or
 * through the AI queue worker.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.CityStatistics;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.game.general.economics.ContractsManager;
import yio.tro.meow.game.general.laws.LawsManager;

public class AiContractsWorker {

    AiFactionWorker factionWorker;
    /**
     * Rebuilt from the manager on each apply call before any check, so
     * isContractWithSameMineralTypeAlreadyTaken sees the current state.
     */
    ArrayList<Contract> takenContracts;


    public AiContractsWorker(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;
        takenContracts = new ArrayList<>();
    }


    private void updateTakenContracts() {
        takenContracts.clear();
        for (Contract contract : getContractsManager().contracts) {
            if (contract == null) continue;
            if (!contract.taken) continue;
            takenContracts.add(contract);
        }
    }


    void apply() {
        // For example, on easy about 40% of calls return here before anything is checked;
        // difficulties not listed in the switch never skip.
        if (YioGdxGame.random.nextDouble() < getContractIgnoreChance()) return;

        updateTakenContracts();
        boolean updatedStatistics = false;
        for (Contract contract : getContractsManager().contracts) {
            if (contract == null) continue;
            if (contract.taken) continue;
            if (shouldBeTaken(contract)) {
                // City statistics are refreshed lazily, only once a candidate passes, so calls
                // with no candidate avoid the update cost.
                if (!updatedStatistics) {
                    getStatistics().update();
                    updatedStatistics = true;
                }

                // Checked again because the refreshed storage numbers can turn a passing contract
                // into a failing one; the loop then moves on to the next candidate.
                if (!shouldBeTaken(contract)) continue;

                take(contract);
                // Stops after the first accepted contract, so one call takes at most one.
                break;
            }
        }
    }


    double getContractIgnoreChance() {
        switch (getObjectsLayer().getDifficulty()) {
            default:
                return 0;
            case normal:
                return 0.2;
            case easy:
                return 0.4;
            case absent:
                return 0.6;
        }
    }


    private void take(Contract contract) {
        // Contracts with 9 or less lifetime left are taken directly; longer-lived ones go to the
        // queue worker, which shouldBeTaken later checks so a queued contract is not picked twice.
        if (contract.lifeTimeLeft <= 9) {
            getObjectsLayer().contractsManager.take(factionWorker.faction, contract);
        } else {
            factionWorker.aiManager.queueWorker.add(contract, factionWorker.faction);
        }
    }


    boolean shouldBeTaken(Contract contract) {
        // Gates run cheapest first; the supply projection, which reads statistics and the city
        // report, runs last.
        if (contract.trash) return false;
        if (getObjectsLayer().factionsManager.getCityData(factionWorker.faction).reputation < contract.reputationRequirement) return false;
        if (isContractWithSameMineralTypeAlreadyTaken(contract.mineralType)) return false;
        if (factionWorker.aiManager.queueWorker.isInQueue(contract)) return false;
        if (!canContractRequirementsBeFulfilled(contract)) return false;

        return true;
    }


    /**
     * Projects supply as stored quantity plus production over the fulfillment time scaled by 0.04,
     * or 0.032 during a holiday law. Example: storage 30, production 50, time 100 gives 30 + 200 =
     * 230, which fails a 250 quantity; with the holiday factor it is 30 + 160 = 190.
     */
    boolean canContractRequirementsBeFulfilled(Contract contract) {
        AiCityReport cityReport = getCityReport();
        int storageQuantity = getStatistics().getStorageQuantity(contract.mineralType);
        int production = cityReport.mapProduction.get(contract.mineralType);
        double productionFactor = LawsManager.holiday ? 0.032 : 0.04;
        int production_self = (int) (productionFactor * production * contract.fulfillmentTime);
        if (storageQuantity + production_self < contract.quantity) return false;

        return true;
    }


    private CityStatistics getStatistics() {
        return getObjectsLayer().factionsManager.getStatistics(factionWorker.faction);
    }


    private AiCityReport getCityReport() {
        return factionWorker.problemsWorker.cityReport;
    }


    /**
     * Only one taken contract per mineral type is allowed for the whole manager, whichever faction
     * holds it, since the list includes every taken contract.
     */
    boolean isContractWithSameMineralTypeAlreadyTaken(MineralType mineralType) {
        for (int i = 0; i < takenContracts.size(); i++) {
            Contract contract = takenContracts.get(i);
            if (contract.mineralType == mineralType) return true;
        }
        return false;
    }


    private ContractsManager getContractsManager() {
        return getObjectsLayer().contractsManager;
    }


    private ObjectsLayer getObjectsLayer() {
        return factionWorker.getObjectsLayer();
    }
}
