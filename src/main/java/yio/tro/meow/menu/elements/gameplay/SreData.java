/*
 * Holds a company id with its income, expenses and quantity, without behaviour.
 */
package yio.tro.meow.menu.elements.gameplay;

public class SreData {

    public int companyId, income, expenses, quantity;

}
