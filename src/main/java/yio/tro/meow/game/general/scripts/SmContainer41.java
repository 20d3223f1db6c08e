/*
 * Defines a two-faction average venus-preset level with no scripted steps, only four goals. They
 * are bankrupting opponents, reaching a population of 90_000, reaching 1_000_000 in the stock goal
 * and passing 3 laws.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;

public class SmContainer41 extends AbstractScriptsContainer{

    @Override
    public LevelSize getLevelSize() {
        return LevelSize.average;
    }


    @Override
    public LgPresetType getPresetType() {
        return LgPresetType.venus;
    }


    @Override
    protected void create() {
        setGoals(
                new Goal(objectsLayer.goalsManager, GoalType.bankrupt_opponents, 0, null),
                new Goal(objectsLayer.goalsManager, GoalType.reach_population, 90_000, null),
                new Goal(objectsLayer.goalsManager, GoalType.stock, 1_000_000, null),
                new Goal(objectsLayer.goalsManager, GoalType.pass_laws, 3, null)
        );
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }
}
