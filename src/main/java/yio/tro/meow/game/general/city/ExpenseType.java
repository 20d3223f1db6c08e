/*
 * Categories used to classify an Expense.
 */
package yio.tro.meow.game.general.city;

public enum ExpenseType {

    construction, maintenance, other

}
