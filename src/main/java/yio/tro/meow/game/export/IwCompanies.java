/*
 * Hands the companies section text unchanged to companiesManager.decode, which does all the
 * parsing.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwCompanies extends AbstractImportWorker{


    public IwCompanies(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "companies";
    }


    @Override
    protected void apply() {
        getObjectsLayer().companiesManager.decode(source);
    }
}
