/*
 * Hands the raw "reach" section text to the objects layer's reach manager, which decodes it; no
 * parsing happens in this worker.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwReach extends AbstractImportWorker{

    public IwReach(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "reach";
    }


    @Override
    protected void apply() {
        getObjectsLayer().reachManager.decode(source);
    }
}
