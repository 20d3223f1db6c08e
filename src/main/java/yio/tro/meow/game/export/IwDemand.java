/*
 * Hands the demand section text unchanged to demandManager.decode, which does all the parsing.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwDemand extends AbstractImportWorker{


    public IwDemand(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "demand";
    }


    @Override
    protected void apply() {
        getObjectsLayer().demandManager.decode(source);
    }
}
