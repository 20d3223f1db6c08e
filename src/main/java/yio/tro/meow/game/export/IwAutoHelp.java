/*
 * Reads the auto_help section back into the contracts autoTake flag and the voting humanAutoRaise
 * flag.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwAutoHelp extends AbstractImportWorker{

    public IwAutoHelp(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "auto_help";
    }


    @Override
    protected void apply() {
        // Text shorter than five characters is ignored, so 'true' alone (four characters) is
        // skipped, while 'true false' sets autoTake true and humanAutoRaise false. Any token other
        // than a case-insensitive 'true' becomes false.
        if (source.length() < 5) return;
        String[] split = source.split(" ");
        if (split.length == 0) return;
        getObjectsLayer().contractsManager.autoTake = Boolean.valueOf(split[0]);
        if (split.length > 1) {
            getObjectsLayer().votingManager.humanAutoRaise = Boolean.valueOf(split[1]);
        }
    }
}
