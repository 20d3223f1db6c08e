/*
 * A pooled record of one expense: its type, amount and the match time it happened. It becomes
 * ready for removal once more than 30 units of timeSinceMatchStarted have passed since time, and
 * it encodes as type, value and time separated by spaces.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class Expense implements ReusableYio, Encodeable{


    public ExpenseType type;
    ExpensesManager expensesManager;
    public int time;
    public int value;


    public Expense(ExpensesManager expensesManager) {
        this.expensesManager = expensesManager;
    }


    @Override
    public void reset() {
        type = null;
        value = 0;
        time = 0;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return expensesManager.objectsLayer.timeSinceMatchStarted - time > 30;
    }


    @Override
    public String encode() {
        return type + " " + value + " " + time;
    }
}
