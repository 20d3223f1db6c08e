/*
 * Restores the match clock from the match_time section.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwMatchTime extends AbstractImportWorker{


    public IwMatchTime(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "match_time";
    }


    @Override
    protected void apply() {
        // The section must be plain integer text such as '1200'; an empty section or one with a
        // decimal point makes Integer.valueOf throw NumberFormatException.
        getObjectsLayer().timeSinceMatchStarted = Integer.valueOf(source);
    }
}
