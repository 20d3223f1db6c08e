/*
 * Modal scene showing the extractor panel for one building, which also marks that building as
 * selected in the logistics view while open. setExtractor must be called after the scene is
 * created, because it fills the element and sets the selection. onDestroy clears the selection
 * again.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.ExtractorUiElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneExtractorUI extends ModalSceneYio {

    ExtractorUiElement extractorUiElement;

    @Override
    protected void initialize() {
        createCloseButton();
        createExtractorElement();
    }

    private void createExtractorElement() {
        // The height is 0.2 converted through GraphicsYio.convertToHeight, while the width stays
        // at 0.66.
        double h = GraphicsYio.convertToHeight(0.2);
        extractorUiElement = (ExtractorUiElement) ((ExtractorUiElement) ((ExtractorUiElement) uiFactory.getExtractorUiElement()
                .setSize(0.66, h)
                .centerHorizontal()
                .alignBottom(0.08)
                .setDestroyParameters(MovementType.approach, 2))
                .setAppearParameters(MovementType.approach, 2.4))
                .setAnimation(AnimationYio.from_touch);
    }

    public void setExtractor(Building factory) {
        extractorUiElement.setExtractor(factory);
        // Selecting the building here is paired with onDeselected in onDestroy, so the highlight
        // lasts exactly as long as this scene is open.
        getObjectsLayer().logisticsViewManager.onSelected(factory);
    }

    @Override
    protected void onDestroy() {
        getObjectsLayer().logisticsViewManager.onDeselected();
    }
}
