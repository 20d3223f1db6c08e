/*
 * Restores general statistics by handing the "statistics" section text to the shared
 * GeneralStatisticsWorker instance, not to a manager on the objects layer.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;

public class IwStatistics extends AbstractImportWorker{

    public IwStatistics(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "statistics";
    }


    @Override
    protected void apply() {
        GeneralStatisticsWorker.getInstance().decode(source);
    }
}
