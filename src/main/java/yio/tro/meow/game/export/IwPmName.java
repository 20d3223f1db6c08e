/*
 * Copies the whole "pm_name" section text, unparsed, into the game controller's pmName field, so
 * no format check happens here.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwPmName extends AbstractImportWorker {

    public IwPmName(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "pm_name";
    }


    @Override
    protected void apply() {
        gameController.pmName = source;
    }

}
