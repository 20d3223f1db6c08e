/*
 * Scripts a two-faction level of strip size built on the venus generation preset. create()
 * switches off the same four features as the other containers, sets goals to survive with a target
 * of 360, accumulate 200 minerals and build 4000 of roads, then adds one message.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.tutorial.FeatureType;

public class SmContainer8 extends AbstractScriptsContainer {


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.strip;
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }


    @Override
    public LgPresetType getPresetType() {
        return LgPresetType.venus;
    }


    @Override
    protected void create() {
        disableFeatures(new FeatureType[]{FeatureType.stock,
                FeatureType.demand,
                FeatureType.chaos,
                FeatureType.annoyance_growth
        });
        // Each goal shares the objects layer's goals manager and passes null as its last argument.
        setGoals(new Goal[]{
                new Goal(objectsLayer.goalsManager, GoalType.survive, 360, null),
                new Goal(objectsLayer.goalsManager, GoalType.accumulate_minerals, 200, null),
                new Goal(objectsLayer.goalsManager, GoalType.build_roads, 4000, null)
        });
        addMessage("Hm...");
    }
}
