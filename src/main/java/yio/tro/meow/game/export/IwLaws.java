package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwLaws extends AbstractImportWorker{


    public IwLaws(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "laws";
    }


    @Override
    protected void apply() {
        // The whole section goes to the manager, whose decode must accept what its encode wrote.
        getObjectsLayer().lawsManager.decode(source);
    }
}
