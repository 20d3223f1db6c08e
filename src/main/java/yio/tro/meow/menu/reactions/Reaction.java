package yio.tro.meow.menu.reactions;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.menu.MenuControllerYio;

/**
 * What a button does when it is pressed. perform fills in the references, then apply runs.
 */
public abstract class Reaction {

    protected MenuControllerYio menuControllerYio;
    protected YioGdxGame yioGdxGame;
    protected GameController gameController;


    protected abstract void apply();


    public void perform(MenuControllerYio menuControllerYio) {
        this.menuControllerYio = menuControllerYio;
        yioGdxGame = menuControllerYio.yioGdxGame;
        gameController = yioGdxGame.gameController;
        apply();
    }

}
