/*
 * Runs a scripted level that fast-forwards play, puts the human city into a housing shortage and
 * asks the player to build more houses. create() adds speed-up, wait, time-jump, camera, message
 * and condition steps in sequence, with money accumulation as the goal. jumpIntoTheFuture and
 * jumpIntoThePast move objectsLayer.timeSinceMatchStarted, the clock that population depends on,
 * until housing demand passes house supply or drops below it. Both jumps and the final condition
 * measure supply with countHouses(0). The housesQuantity field carries a baseline count from one
 * step to a later condition.
 */
package yio.tro.meow.game.general.scripts;

import java.util.ArrayList;

import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.PopulationManager;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.elements.gameplay.economics.PageStatistics;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer12 extends AbstractScriptsContainer{


    /**
     * Built houses of faction 0, recorded just before the build_more_houses condition and compared
     * against by it.
     */
    int housesQuantity;


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.average;
    }


    @Override
    public LgPresetType getPresetType() {
        return LgPresetType.def;
    }


    @Override
    protected void create() {
        disableFeatures(FeatureType.chaos);
        setGoals(
                new Goal(objectsLayer.goalsManager, GoalType.accumulate_money, 200_000, null)
        );

        addAction(new SmAction() {
            @Override
            public void apply() {
                speedUp();
            }
        });
        addCondition("wait_a_second", new SmCondition() {
            @Override
            public boolean isReady() {
                // Ready once the match clock passes 3 * 60 = 180, so the sped-up game runs for a
                // while before the jump.
                return objectsLayer.timeSinceMatchStarted > 3 * 60;
            }
        });
        addAction(new SmAction() {
            @Override
            public void apply() {
                // Annoyance is set after the jump and before control returns from the AI, so the
                // player takes over with this value in place.
                jumpIntoTheFuture();
                objectsLayer.factionsManager.getHumanCityData().annoyance = 52;
                switchBackFromAi();
            }
        });
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                // Holds the next steps until any camera motion has finished, so the focus on the
                // core is not interrupted.
                CameraController cameraController = objectsLayer.gameController.cameraController;
                return !cameraController.isMoving();
            }
        });
        addAction(new SmAction() {
            @Override
            public void apply() {
                Building core = objectsLayer.buildingsManager.getCore(0);
                CameraController cameraController = objectsLayer.gameController.cameraController;
                cameraController.focusOnPoint(core.position.center);
                cameraController.applySlowDown(1_000);
            }
        });
        addMessage("t12_oops");

        // annoyance
        addMessage("t12_strikes");
        addMessage("t12_annoyance");
        addMessage("t12_dynamics");

        // build more houses
        addOpenEconomicsMenuCondition();
        addCondition("press_button", HveIconType.statistics, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.economicsMenu.economicsMenuElement.getCurrentPage() instanceof PageStatistics;
            }
        });
        addMessage("t12_build_houses");
        addAction(new SmAction() {
            @Override
            public void apply() {
                // Snapshot taken after the statistics page is shown; the next condition measures
                // growth from this value.
                housesQuantity = countHouses(0);
            }
        });
        addCondition("build_more_houses", new SmCondition() {
            @Override
            public boolean isReady() {
                // Needs at least 16 more built houses than the baseline: with a baseline of 20, it
                // is ready at 36.
                return countHouses(0) > housesQuantity + 15;
            }
        });

        addAction(new SmAction() {
            @Override
            public void apply() {
                // Moves the clock back so that supply exceeds demand again after the player's new
                // houses.
                jumpIntoThePast();
            }
        });
        addMessage("t12_bye");
    }


    /**
     * Steps the clock forward by 30 until population-based housing demand is strictly greater than
     * the built houses of faction 0, then adds 45 more; equal demand and supply do not stop the
     * loop. From 180, if demand first exceeds supply at 240, the clock ends at 285.
     */
    public void jumpIntoTheFuture() {
        PopulationManager pm = objectsLayer.populationManager;
        while (true) {
            objectsLayer.timeSinceMatchStarted += 30;
            int people = pm.calculatePopulation(objectsLayer.timeSinceMatchStarted);
            int demand = pm.calculateHousingDemand(people);
            int supply = countHouses(0);
            if (demand > supply) break;
        }
        objectsLayer.timeSinceMatchStarted += 45;
    }


    /**
     * Mirrors jumpIntoTheFuture: steps back by 30 until demand is strictly below supply, subtracts
     * 45, then clamps at 0 so the clock never ends negative. From 300, if demand first falls below
     * supply at 240, the result is 195.
     */
    public void jumpIntoThePast() {
        PopulationManager pm = objectsLayer.populationManager;
        while (true) {
            objectsLayer.timeSinceMatchStarted -= 30;
            int people = pm.calculatePopulation(objectsLayer.timeSinceMatchStarted);
            int demand = pm.calculateHousingDemand(people);
            int supply = countHouses(0);
            if (demand < supply) break;
        }
        objectsLayer.timeSinceMatchStarted -= 45;
        objectsLayer.timeSinceMatchStarted = Math.max(0, objectsLayer.timeSinceMatchStarted);
    }


    /**
     * Counts only houses whose built flag is set, so construction sites do not count toward supply
     * or the build_more_houses target; index selects the faction's building list.
     */
    int countHouses(int index) {
        ArrayList<Building> buildings = objectsLayer.factionsManager.getBuildings(index);
        int n = 0;
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (building.isNot(BType.house)) continue;
            if (!building.built) continue;
            n++;
        }
        return n;
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }
}
