/*
 * Keeps a log of the human faction's spending. Each payment becomes one pooled Expense that holds
 * its type, amount and match time, and totals per type are summed on demand. Records are added
 * through onMoneySpent, and the pool is ticked once a second. The whole log is written to a
 * comma-separated string and rebuilt from one.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class ExpensesManager extends AbstractGameplayManager{

    public static final int PERIOD = 30;
    public ArrayList<Expense> expenses;
    /**
     * Pool that fills and drains the public expenses list; new records are taken from here rather
     * than constructed directly.
     */
    ObjectPoolYio<Expense> poolExpenses;


    public ExpensesManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        expenses = new ArrayList<>();
        initPools();
    }


    private void initPools() {
        poolExpenses = new ObjectPoolYio<Expense>(expenses) {
            @Override
            public Expense createObject() {
                return new Expense(ExpensesManager.this);
            }
        };
    }


    public void onSecondPassed() {
        poolExpenses.move();
    }


    /**
     * Sums value over the records of the given type and returns 0 when none match; for example,
     * two matching records of 100 and 250 give 350.
     */
    public int calculate(ExpenseType expenseType) {
        int result = 0;

        for (Expense expense : expenses) {
            if (expense.type != expenseType) continue;
            result += expense.value;
        }

        return result;
    }


    public void onMoneySpent(int faction, ExpenseType expenseType, int moneySpent) {
        // Only the human faction is logged; in an AI-only match isHuman is false for every
        // faction, so nothing is recorded.
        if (!objectsLayer.factionsManager.isHuman(faction)) return;

        Expense expense = poolExpenses.getFreshObject();
        expense.time = objectsLayer.timeSinceMatchStarted;
        expense.type = expenseType;
        expense.value = moneySpent;
    }


    @Override
    public void moveActually() {

    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void dispose() {
        poolExpenses.clearExternalList();
        poolExpenses.reset();
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public void decode(String source) {
        // The list is emptied before the length check, so a short source such as the "-" that
        // encode writes for an empty log leaves the log empty.
        poolExpenses.clearExternalList();
        if (source.length() < 5) return;
        String[] parts = source.split(",");
        for (String part : parts) {
            if (part.length() < 5) continue;
            // Each part is read as a type name, a value and a time separated by spaces; an unknown
            // type name or a non-numeric field makes valueOf throw.
            String[] args = part.split(" ");
            if (args.length < 3) continue;

            Expense expense = poolExpenses.getFreshObject();
            expense.type = ExpenseType.valueOf(args[0]);
            expense.value = Integer.valueOf(args[1]);
            expense.time = Integer.valueOf(args[2]);
        }
    }


    @Override
    public String encode() {
        if (expenses.size() == 0) return "-";

        StringBuilder stringBuilder = new StringBuilder();
        for (Expense expense : expenses) {
            stringBuilder.append(expense.encode());
            stringBuilder.append(",");
        }

        return stringBuilder.toString();
    }
}
