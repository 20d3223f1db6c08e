/*
 * Modal scene holding the newspaper element, placed centred and 0.08 above the bottom, and
 * forwarding two game events to it. Both forwards do nothing until initialize has created the
 * element.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.gameplay.newspaper.NewspaperElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneNewspaper extends ModalSceneYio {

    public NewspaperElement newspaperElement;


    @Override
    protected void initialize() {
        newspaperElement = (NewspaperElement) uiFactory.getNewspaperElement()
                .setSize(0.85, 0.6)
                .centerHorizontal()
                .alignBottom(0.08)
                .setAnimation(AnimationYio.down);
    }


    public void onAdvancedStuffCreated() {
        if (newspaperElement == null) return;
        newspaperElement.onAdvancedStuffCreated();
    }


    public void onServiceRequested() {
        if (newspaperElement == null) return;
        newspaperElement.onServiceRequested();
    }
}
