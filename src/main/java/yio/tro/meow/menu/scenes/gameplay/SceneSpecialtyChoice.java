/*
 * Wraps a single specialty choice element in a modal that animates out from the touch point. After
 * creating the scene, callers hand over the factory building through setFactory, which forwards it
 * to the element.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.SpecialtyChoiceElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneSpecialtyChoice extends ModalSceneYio{

    SpecialtyChoiceElement specialtyChoiceElement;


    @Override
    protected void initialize() {
        createSpecialtyChoiceElement();
    }


    private void createSpecialtyChoiceElement() {
        // Appearing uses a slightly faster approach factor (2.4) than disappearing (2).
        specialtyChoiceElement = (SpecialtyChoiceElement) ((SpecialtyChoiceElement) ((SpecialtyChoiceElement) uiFactory.getSpecialtyChoiceElement()
                .setSize(0.92, 0.45)
                .centerHorizontal()
                .alignBottom(0.1)
                .setDestroyParameters(MovementType.approach, 2))
                .setAppearParameters(MovementType.approach, 2.4))
                .setAnimation(AnimationYio.from_touch);
    }


    /**
     * The element only exists after initialize, so this call relies on the scene having been
     * created first.
     */
    public void setFactory(Building factory) {
        specialtyChoiceElement.setFactory(factory);
    }

}
