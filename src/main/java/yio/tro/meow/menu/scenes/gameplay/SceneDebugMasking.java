/*
 * Debug modal that shows a scrollable list filled with 25 plain items, plus a close button.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneDebugMasking extends ModalSceneYio{
    @Override
    protected void initialize() {
        createCloseButton();
        createInternals();
    }

    private void createInternals() {
        CustomizableListYio listYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.5)
                .centerHorizontal()
                .alignBottom(0.05)
                .setAnimation(AnimationYio.down_then_shrink);

        for (int i = 0; i < 25; i++) {
            ScrollListItem item = new ScrollListItem();
            // The title uses i + 1, so the items are numbered "Item 1" to "Item 25".
            item.setTitle("Item " + (i + 1));
            listYio.addItem(item);
        }

    }

}
