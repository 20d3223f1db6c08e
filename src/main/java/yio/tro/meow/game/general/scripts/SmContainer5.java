/*
 * Runs a two-faction goals tutorial with stock, demand, newspaper, chaos and annoyance growth
 * disabled. Three goals are set: survive 5 * 60 = 300, accumulate 100_000 money and pass the
 * prohibit_wool_production law. The script shows a greeting, waits until the goals scene is
 * visible after the info button hint, then shows two closing messages.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer5 extends AbstractScriptsContainer{

    @Override
    public LevelSize getLevelSize() {
        return LevelSize.average;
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
                new Goal(objectsLayer.goalsManager, GoalType.accumulate_money, 100_000, null),
                new Goal(objectsLayer.goalsManager, GoalType.pass_certain_law, LawType.prohibit_wool_production.ordinal(), null)
        );

        addMessage("t5_hi");
        addCondition("press_button", HveIconType.info, new SmCondition() {
            @Override
            public boolean isReady() {
                // Completes once the goals scene is visible, which the info icon hint leads to.
                return Scenes.goals.isCurrentlyVisible();
            }
        });
        addMessage("t5_goals");
        addMessage("t5_finish");
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }
}
