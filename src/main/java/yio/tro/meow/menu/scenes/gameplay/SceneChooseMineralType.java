/*
 * Modal scene holding only a mineral type picker, 0.6 wide with its height derived from that
 * width, which animates from the touch point.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.ChooseMineralTypeElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneChooseMineralType extends ModalSceneYio{

    private ChooseMineralTypeElement chooseMineralTypeElement;


    @Override
    protected void initialize() {
        chooseMineralTypeElement = (ChooseMineralTypeElement) uiFactory.getChooseMineralTypeElement()
                .setSize(0.6, GraphicsYio.convertToHeight(0.6) / 1.25)
                .centerHorizontal()
                .alignBottom(0.07)
                .setAnimation(AnimationYio.from_touch);
    }


    /**
     * Hands the listener to the picker element, which exists only after initialize has run.
     */
    public void setListener(IMineralChoiceListener listener) {
        chooseMineralTypeElement.setListener(listener);
    }
}
