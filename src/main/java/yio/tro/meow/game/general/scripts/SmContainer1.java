/*
 * Second tutorial, on a small map with one faction; factories are not disabled this time. The
 * player builds a farm, then a factory, sets a factory recipe that outputs cloth, opens the
 * factory's interface, and then has to collect more than 5 units of cloth. After that, every goal
 * is marked completed.
 */
package yio.tro.meow.game.general.scripts;

import java.util.ArrayList;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer1 extends AbstractScriptsContainer {

    @Override
    protected void create() {
        setMoney(300000);
        disableFeatures(new FeatureType[]{
                FeatureType.laws,
                FeatureType.stock,
                FeatureType.demand,
                FeatureType.newspaper,
                FeatureType.chaos,
                FeatureType.goals,
                FeatureType.annoyance_growth,
                FeatureType.economics_menu
        });

        addMessage("t1_hi");

        addMessage("t1_farm");

        addCondition("press_button", HveIconType.build, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.constructionMenu.isCurrentlyVisible();
            }
        });

        // The farm is placed through the extraction icon, and only the placement mode is checked
        // here.
        addCondition("press_button", HveIconType.extraction, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmPlaceBuildings;
            }
        });

        addCondition("build_farm", new SmCondition() {
            @Override
            public boolean isReady() {
                return countBuildings(BType.farm) > 0;
            }
        });

        addTmDefaultCondition();

        addMessage("t1_build_factory");

        addCondition("press_button", HveIconType.build, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.constructionMenu.isCurrentlyVisible();
            }
        });

        addCondition("press_button", HveIconType.factory, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmPlaceBuildings;
            }
        });

        addCondition("build_factory", new SmCondition() {
            @Override
            public boolean isReady() {
                return countBuildings(BType.factory) > 0;
            }
        });

        addTmDefaultCondition();

        addMessage("t1_recipe");

        addCondition("tap_on_factory", new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.specialtyChoice.isCurrentlyVisible();
            }
        });

        // Passes once any human factory has a specialty whose recipe outputs cloth; factories
        // without a specialty are skipped before the recipe is looked up.
        addCondition("choose_wool_to_clothing", new SmCondition() {
            @Override
            public boolean isReady() {
                ArrayList<Building> buildings = objectsLayer.factionsManager.getHumanCityData().buildings;
                for (Building building : buildings) {
                    if (building.isNot(BType.factory)) continue;
                    if (!building.hasSpecialty()) continue;
                    if (objectsLayer.recipesManager.getRecipe(building.specialty).output != MineralType.cloth) continue;
                    return true;
                }
                return false;
            }
        });

        addMessage("t1_ui");

        addCondition("tap_on_factory", new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.factoryUI.isCurrentlyVisible();
            }
        });

        addMessage("t1_finish");

        // Adds up cloth across every human building with an inventory and needs more than 5 in
        // total: two buildings holding 3 each make 6, which passes.
        addCondition("t1_produce_clothing", new SmCondition() {
            @Override
            public boolean isReady() {
                int counter = 0;
                ArrayList<Building> buildings = objectsLayer.factionsManager.getHumanCityData().buildings;
                for (Building building : buildings) {
                    if (!building.hasInventory()) continue;
                    counter += building.inventoryComponent.getQuantity(MineralType.cloth);
                }
                return counter > 5;
            }
        });

        addTagCompletedAction();
    }


    @Override
    public int getFactionsQuantity() {
        return 1;
    }


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.small;
    }
}
