/*
 * Passes the raw "voting" section text to the objects layer's voting manager, which decodes it.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwVoting extends AbstractImportWorker{

    public IwVoting(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "voting";
    }


    @Override
    protected void apply() {
        getObjectsLayer().votingManager.decode(source);
    }
}
