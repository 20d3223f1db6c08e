/*
 * Modal scene showing the factory panel for one building, with its close button given custom
 * approach movement for appearing and closing. setFactory fills the element and marks the building
 * as selected in the logistics view, and onDestroy clears that selection. Processing-finished
 * events reach the element only while the scene is visible.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.gameplay.FactoryUiElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneFactoryUI extends ModalSceneYio{

    FactoryUiElement factoryUiElement;


    @Override
    protected void initialize() {
        createCloseButton();
        ((ButtonYio) closeButton
                .setDestroyParameters(MovementType.approach, 3))
                .setAppearParameters(MovementType.approach, 2.4);
        createFactoryUiElement();
    }


    private void createFactoryUiElement() {
        // The element is fetched before sizing, because its own target width and a height based on
        // that width set its size.
        factoryUiElement = uiFactory.getFactoryUiElement();
        double w = factoryUiElement.getTargetWidth();
        double h = factoryUiElement.getTargetHeight(w);
        ((FactoryUiElement) factoryUiElement
                .setSize(w, h)
                .centerHorizontal()
                .alignBottom(0.08)
                .setDestroyParameters(MovementType.approach, 2)
                .setAppearParameters(MovementType.approach, 2.4))
                .setAnimation(AnimationYio.from_touch);
    }


    public void onProcessingFinished(Building factory) {
        // Events that arrive while the scene is hidden are ignored, so a hidden panel is not
        // updated.
        if (!isCurrentlyVisible()) return;
        factoryUiElement.onProcessingFinished(factory);
    }


    public void setFactory(Building factory) {
        factoryUiElement.setFactory(factory);
        // Called after the element is set, so the logistics view highlights the same building the
        // panel shows.
        getObjectsLayer().logisticsViewManager.onSelected(factory);
    }


    @Override
    protected void onDestroy() {
        // Clears the logistics selection made in setFactory when the panel closes.
        getObjectsLayer().logisticsViewManager.onDeselected();
    }
}
