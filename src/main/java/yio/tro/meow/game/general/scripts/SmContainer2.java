/*
 * Runs a one-faction contracts tutorial that starts with 50_000 money and a reputation change of
 * 99 and switches off laws, stock, demand, newspaper, chaos, goals and annoyance growth. The
 * player builds an extractor, a warehouse and a factory and gives the factory a specialty. They
 * then open the economics menu, take a contract and fulfil one. The level is tagged completed once
 * the player has earned more than 25_000. Contract and earnings progress come from the
 * GeneralStatisticsWorker singleton, and buildings from the human city data or countBuildings.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.tutorial.FeatureType;

public class SmContainer2 extends AbstractScriptsContainer{

    @Override
    public LevelSize getLevelSize() {
        return LevelSize.small;
    }


    @Override
    protected void create() {
        setMoney(50_000);
        // Reputation is raised at setup, before any step runs, so it is already in place when
        // contracts come up.
        objectsLayer.factionsManager.getHumanCityData().changeReputation(99);
        disableFeatures(
                FeatureType.laws,
                FeatureType.stock,
                FeatureType.demand,
                FeatureType.newspaper,
                FeatureType.chaos,
                FeatureType.goals,
                FeatureType.annoyance_growth
        );

        addMessage("t2_hi");
        addMessage("t2_contracts");
        addCondition("build_extractor", new SmCondition() {
            @Override
            public boolean isReady() {
                // Ready when any building of the human city is an extractor; it returns at the
                // first match.
                for (Building building : objectsLayer.factionsManager.getHumanCityData().buildings) {
                    if (building.isExtractor()) return true;
                }
                return false;
            }
        });
        addCondition("build_warehouse", new SmCondition() {
            @Override
            public boolean isReady() {
                // Requires at least one storage, which the step label calls a warehouse.
                return countBuildings(BType.storage) > 0;
            }
        });
        addCondition("build_factory", new SmCondition() {
            @Override
            public boolean isReady() {
                return countBuildings(BType.factory) > 0;
            }
        });
        addCondition("choose_recipe", new SmCondition() {
            @Override
            public boolean isReady() {
                // Skips buildings that are not factories and factories without a specialty; ready
                // at the first factory that has one.
                for (Building building : objectsLayer.factionsManager.getHumanCityData().buildings) {
                    if (building.isNot(BType.factory)) continue;
                    if (!building.hasSpecialty()) continue;
                    return true;
                }
                return false;
            }
        });
        addMessage("t2_economics_menu");
        addOpenEconomicsMenuCondition();
        // Inserts a blank step with argument 2 between opening the menu and the contract page
        // messages.
        addBlankAction(2);

        addMessage("t2_page_contracts1");
        addMessage("t2_page_contracts2");
        addMessage("t2_page_contracts3");
        addCondition("take_contract", new SmCondition() {
            @Override
            public boolean isReady() {
                // Ready once the human city holds at least one contract.
                return objectsLayer.factionsManager.getHumanCityData().contracts.size() > 0;
            }
        });
        addMessage("t2_completion");
        addCondition("fulfill_any_contract", new SmCondition() {
            @Override
            public boolean isReady() {
                // Uses the global completed-contracts counter, so any completed contract counts,
                // not only the one just taken.
                return GeneralStatisticsWorker.getInstance().contractsCompleted > 0;
            }
        });

        addMessage("t2_finish");
        addCondition("make_money_from_contracts", new SmCondition() {
            @Override
            public boolean isReady() {
                // Strictly more than 25_000 earned by the human is needed before the completion
                // tag is added.
                return GeneralStatisticsWorker.getInstance().humanEarned > 25_000;
            }
        });
        addTagCompletedAction();
    }


    @Override
    public int getFactionsQuantity() {
        return 1;
    }
}
