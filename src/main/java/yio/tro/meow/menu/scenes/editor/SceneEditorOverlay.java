/*
 * Builds one small square button in the bottom-right corner of the editor screen. The button opens
 * the editor setup scene, and a hotkey reaches it as well as touch.
 */
package yio.tro.meow.menu.scenes.editor;

import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;

public class SceneEditorOverlay extends ModalSceneYio {

    private ButtonYio panel;
    private double bSize;
    private double touchOffset;
    private double bottomOffset;


    @Override
    protected void initialize() {
        bSize = 0.075;
        // The touch margin and right inset are both 0.4 of the button size, which is 0.03 for a
        // size of 0.075.
        touchOffset = 0.4 * bSize;
        // Raises the button by a quarter of that margin plus half the bottom bezel, so 0.0075
        // before the bezel term is added.
        bottomOffset = touchOffset / 4 + getBottomBezelOffset() / 2;
        createSetupButton();
    }


    private void createSetupButton() {
        ((ButtonYio) uiFactory.getButton()
                .setSize(bSize)
                .alignRight(touchOffset)
                .alignBottom(bottomOffset)
                .setTouchOffset(touchOffset)
                .setIgnoreResumePause(true)
                .setAnimation(AnimationYio.down))
                .setHotkeyKeycode(13)
                .setCustomTexture(getTextureFromAtlas("edit_setup"))
                .setSelectionTexture(getSelectionTexture())
                .setReaction(getOpenSceneReaction(Scenes.editorSetup));
    }


}
