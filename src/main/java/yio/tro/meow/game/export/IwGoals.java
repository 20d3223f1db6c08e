/*
 * Hands the goals section text unchanged to goalsManager.decode, which does all the parsing.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwGoals extends AbstractImportWorker{


    public IwGoals(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "goals";
    }


    @Override
    protected void apply() {
        getObjectsLayer().goalsManager.decode(source);
    }
}
