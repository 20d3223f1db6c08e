/*
 * Hands the contracts section text unchanged to contractsManager.decode, which does all the
 * parsing.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwContracts extends AbstractImportWorker{


    public IwContracts(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "contracts";
    }


    @Override
    protected void apply() {
        getObjectsLayer().contractsManager.decode(source);
    }
}
