/*
 * Modal scene that shows a short text message in a mostly opaque, centered box near the top of the
 * screen for a set life duration. Every show call rebuilds the scene. If a toast is already
 * visible it is destroyed first, so a new message replaces the old one instead of stacking.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.ToastElement;

public class SceneToast extends ModalSceneYio {

    private ToastElement toastElement;


    @Override
    protected void initialize() {
        toastElement = (ToastElement) uiFactory.getToastElement()
            .setSize(0.9, 0.01)
            .centerHorizontal().alignTop(0.08)
            .setAnimation(AnimationYio.none);
        toastElement.setBackgroundEnabled(true);
        toastElement.setCentered(true);
        toastElement.setBackgroundOpacity(0.95);
        toastElement.setTextOpacity(0.98);
    }


    public void show(String text) {
        // The default life duration is 2500, passed unchanged to setLifeDuration.
        show(text, 2500);
    }


    public void show(String text, int duration) {
        if (isCurrentlyVisible()) {
            destroy();
        }

        create();
        // The duration and text are applied after create, because create is what builds
        // toastElement through initialize.
        toastElement.setLifeDuration(duration).applyText(text);
    }


    @Override
    protected boolean shouldNotTouchFocusScene() {
        return true;
    }

}
