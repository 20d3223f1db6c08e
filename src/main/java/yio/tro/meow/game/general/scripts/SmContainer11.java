/*
 * Sets up a level without queued steps: it disables chaos and annoyance growth and sets four goals
 * on a square map with three factions and the himalayas preset. ScriptsManager's queue then holds
 * only its camera-unlock action.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.tutorial.FeatureType;

public class SmContainer11 extends AbstractScriptsContainer {

    @Override
    protected void create() {
        disableFeatures(new FeatureType[]{
                FeatureType.chaos,
                FeatureType.annoyance_growth
        });
        // Goal values as given: survive 420, learn city names 0, fill area 15000, fail contracts
        // 1.
        setGoals(new Goal[]{
                new Goal(objectsLayer.goalsManager, GoalType.survive, 420, null),
                new Goal(objectsLayer.goalsManager, GoalType.learn_city_names, 0, null),
                new Goal(objectsLayer.goalsManager, GoalType.fill_area, 15000, null),
                new Goal(objectsLayer.goalsManager, GoalType.fail_contracts, 1, null)
        });
    }


    @Override
    public LgPresetType getPresetType() {
        return LgPresetType.himalayas;
    }


    @Override
    public int getFactionsQuantity() {
        return 3;
    }


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.square;
    }
}
