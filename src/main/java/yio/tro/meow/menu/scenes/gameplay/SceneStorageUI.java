/*
 * Shows a storage building's inventory in a full-screen element that grows from the touch point,
 * with a close button above it. setStorage binds the building to the inventory element and also
 * marks it as selected in the logistics view manager. onDestroy deselects it again, so each
 * opening is paired with a deselection when the scene closes.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.InventoryUiElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneStorageUI extends ModalSceneYio{

    InventoryUiElement inventoryUiElement;


    @Override
    protected void initialize() {
        createCloseButton();
        createInventoryElement();
    }


    private void createInventoryElement() {
        inventoryUiElement = (InventoryUiElement) uiFactory.getInventoryUiElement()
                .setSize(1, 1)
                .setDestroyParameters(MovementType.approach, 2)
                .setAppearParameters(MovementType.approach, 2.4)
                .setAnimation(AnimationYio.from_touch);
    }


    public void setStorage(Building storage) {
        inventoryUiElement.setBuilding(storage);
        // Selecting the storage here is what onDestroy later undoes with onDeselected.
        getObjectsLayer().logisticsViewManager.onSelected(storage);
    }


    @Override
    protected void onDestroy() {
        // Clears the logistics selection that setStorage made, so the highlight does not outlive
        // the scene.
        getObjectsLayer().logisticsViewManager.onDeselected();
    }
}
