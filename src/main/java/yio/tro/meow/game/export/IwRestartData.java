/*
 * Restores restart data by passing the "restart" section text to the game controller's restart
 * manager, reached through the objects layer.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwRestartData extends AbstractImportWorker{

    public IwRestartData(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "restart";
    }


    @Override
    protected void apply() {
        getObjectsLayer().gameController.restartManager.decode(source);
    }
}
