/*
 * Restores simplification state by passing the "simplification" section text unchanged to the
 * objects layer's simplification manager, which decodes it.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwSimplification extends AbstractImportWorker{

    public IwSimplification(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "simplification";
    }


    @Override
    protected void apply() {
        getObjectsLayer().simplificationManager.decode(source);
    }
}
