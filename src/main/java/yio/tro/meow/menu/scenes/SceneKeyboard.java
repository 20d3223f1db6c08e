/*
 * Modal scene wrapping an on-screen keyboard element that slides in with inertia and spans the
 * full width and a tenth of the height; onAppear pushes its elements to the top.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.meow.menu.elements.keyboard.CustomKeyboardElement;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneKeyboard extends ModalSceneYio{

    public CustomKeyboardElement customKeyboardElement;


    @Override
    protected void initialize() {
        customKeyboardElement = uiFactory.getCustomKeyboardElement()
                .setAppearParameters(MovementType.inertia, 1.9)
                .setSize(1, 0.1);
    }


    @Override
    protected void onAppear() {
        forceElementsToTop();
    }


    public void setReaction(AbstractKbReaction reaction) {
        // The element exists only after initialize has run, so calls made before that are silently
        // dropped; the same guard is used in each setter.
        if (customKeyboardElement == null) return;
        customKeyboardElement.setReaction(reaction);
    }


    public void setValue(String value) {
        if (customKeyboardElement == null) return;
        customKeyboardElement.setValue(value);
    }


    public void setHint(String hint) {
        if (customKeyboardElement == null) return;
        // The hint arrives as a language key and is translated before it reaches the element.
        customKeyboardElement.setHint(languagesManager.getString(hint));
    }

}
