/*
 * Restores news by passing the raw "news" section text, unchanged, to the objects layer's news
 * manager, which parses it.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwNews extends AbstractImportWorker{

    public IwNews(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "news";
    }


    @Override
    protected void apply() {
        getObjectsLayer().newsManager.decode(source);
    }
}
