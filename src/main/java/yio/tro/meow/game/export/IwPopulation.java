/*
 * Restores population state by giving the raw "population" section text to the objects layer's
 * population manager, which does all parsing.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwPopulation extends AbstractImportWorker{

    public IwPopulation(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "population";
    }


    @Override
    protected void apply() {
        getObjectsLayer().populationManager.decode(source);
    }
}
