/*
 * Holds one objective: its kind, a numeric target, an optional mineral, the progress so far and
 * whether it is done. encode writes these as one space-separated line, and decode reads the same
 * five fields back in the same order.
 */
package yio.tro.meow.game.general.goals;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.city.MineralType;

public class Goal implements Encodeable{

    GoalsManager goalsManager;
    public GoalType type;
    public int target;
    public MineralType mineralType;
    /**
     * Progress toward target; GoalsManager either overwrites it by polling game state or adds to
     * it from event callbacks, depending on the type.
     */
    public int currentValue;
    public boolean completed;


    public Goal(GoalsManager goalsManager) {
        this(goalsManager, null, 0, null);
    }


    public Goal(GoalsManager goalsManager, GoalType type, int target, MineralType mineralType) {
        this.goalsManager = goalsManager;
        this.type = type;
        this.target = target;
        this.mineralType = mineralType;
        currentValue = 0;
        completed = false;
    }


    public void setGoalType(GoalType type) {
        this.type = type;
    }


    public void setTarget(int target) {
        this.target = target;
    }


    public void setMineralType(MineralType mineralType) {
        this.mineralType = mineralType;
    }


    /**
     * Expects exactly the encode layout: type, completed, currentValue, target, mineral. The
     * literal null leaves mineralType as it was constructed, and a name that matches no constant
     * makes valueOf throw.
     */
    void decode(String line) {
        String[] split = line.split(" ");
        type = GoalType.valueOf(split[0]);
        completed = Boolean.valueOf(split[1]);
        currentValue = Integer.valueOf(split[2]);
        target = Integer.valueOf(split[3]);
        if (!split[4].equals("null")) {
            mineralType = MineralType.valueOf(split[4]);
        }
    }


    @Override
    public String encode() {
        return "" + type + " " + completed + " " + currentValue + " " + target + " " + mineralType;
    }


    @Override
    public String toString() {
        return "[Goal: " + type + " " + mineralType + " " + target + "]";
    }
}
