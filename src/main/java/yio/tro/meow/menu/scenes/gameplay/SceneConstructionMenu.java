/*
 * Modal scene with a close button and a full-width construction menu element. Its public methods
 * pass price changes and hidden-button queries on to that element. Each method checks for null,
 * because the element exists only once initialize has run. Before that, calls do nothing and
 * isAtLeastOneButtonHidden reports false.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.gameplay.ConstructionMenuElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneConstructionMenu extends ModalSceneYio {

    public ConstructionMenuElement constructionMenuElement;


    @Override
    protected void initialize() {
        createCloseButton();
        createConstructionMenu();
    }


    private void createConstructionMenu() {
        constructionMenuElement = uiFactory.getConstructionMenuElement()
                .setSize(1)
                .centerHorizontal()
                .setAppearParameters(MovementType.approach, 3.5);
    }


    public void onPricesChangedDynamically() {
        if (constructionMenuElement == null) return;
        constructionMenuElement.onPricesChangedDynamically();
    }


    public boolean isAtLeastOneButtonHidden() {
        if (constructionMenuElement == null) return false;
        return constructionMenuElement.isAtLeastOneButtonHidden();
    }


    public void resetHidden() {
        if (constructionMenuElement == null) return;
        constructionMenuElement.resetHiddenStates();
    }

}
