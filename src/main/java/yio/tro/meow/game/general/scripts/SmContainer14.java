/*
 * Defines a landscape-sized water_world level with chaos disabled and no scripted steps, only
 * goals. They are a population of 60_000, going into debt and getting back out, with both debt
 * goals given a value of 0. Two factions take part.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.tutorial.FeatureType;

public class SmContainer14 extends AbstractScriptsContainer{


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.landscape;
    }


    @Override
    public LgPresetType getPresetType() {
        return LgPresetType.water_world;
    }


    @Override
    protected void create() {
        disableFeatures(FeatureType.chaos);
        setGoals(
                new Goal(objectsLayer.goalsManager, GoalType.reach_population, 60_000, null),
                new Goal(objectsLayer.goalsManager, GoalType.get_into_debt, 0, null),
                new Goal(objectsLayer.goalsManager, GoalType.get_out_of_debt, 0, null)
        );
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }
}
