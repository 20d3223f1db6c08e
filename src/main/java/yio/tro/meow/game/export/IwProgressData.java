/*
 * Restores stored progress by passing the "progress_data" section text unchanged to the objects
 * layer's progress data storage for decoding.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwProgressData extends AbstractImportWorker {

    public IwProgressData(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "progress_data";
    }


    @Override
    protected void apply() {
        getObjectsLayer().progressDataStorage.decode(source);
    }

}
