/*
 * Hands the expenses section text unchanged to expensesManager.decode, which does all the parsing.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwExpenses extends AbstractImportWorker {


    public IwExpenses(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "expenses";
    }


    @Override
    protected void apply() {
        getObjectsLayer().expensesManager.decode(source);
    }
}
