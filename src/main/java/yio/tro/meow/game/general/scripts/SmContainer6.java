/*
 * Defines a two-faction average water_world level with stock, demand, newspaper, chaos and
 * annoyance growth disabled. Its goals are to survive 300, extract 50 fish and produce 50 cloth.
 * Its one scripted step creates the goals scene, with no messages or conditions. The mineral goals
 * pass a MineralType as the last argument, where other goals pass null.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer6 extends AbstractScriptsContainer{


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.average;
    }


    @Override
    public LgPresetType getPresetType() {
        return LgPresetType.water_world;
    }


    @Override
    protected void create() {
        disableFeatures(
                FeatureType.stock,
                FeatureType.demand,
                FeatureType.newspaper,
                FeatureType.chaos,
                FeatureType.annoyance_growth
        );

        setGoals(
                new Goal(objectsLayer.goalsManager, GoalType.survive, 5 * 60, null),
                new Goal(objectsLayer.goalsManager, GoalType.extract_minerals, 50, MineralType.fish),
                new Goal(objectsLayer.goalsManager, GoalType.produce_minerals, 50, MineralType.cloth)
        );

        addAction(new SmAction() {
            @Override
            public void apply() {
                // The only scripted step; it creates the goals scene right away, without waiting
                // for a button press.
                Scenes.goals.create();
            }
        });
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }
}
