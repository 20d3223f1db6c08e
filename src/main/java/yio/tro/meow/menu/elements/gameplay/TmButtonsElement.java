/*
 * A horizontal bar of TbeInnerButton items spaced evenly across the UI width. Each onMove computes
 * every button's hook (its center) and then moves the buttons. A touch selects the button under
 * it. On touch-up with a click, the button under the finger is recorded and a sound is played. The
 * button's reaction then runs in the next checkToPerformAction. A space key press triggers the
 * first button added without any touch.
 */
package yio.tro.meow.menu.elements.gameplay;

import com.badlogic.gdx.Input;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.PointYio;

public class TmButtonsElement extends InterfaceElement<TmButtonsElement> {

    public ArrayList<TbeInnerButton> buttons;
    /**
     * True between a touchDown on a button and the following touchUp or destroy. Buttons read it
     * to pause their selection animation.
     */
    boolean touchedCurrently;
    /**
     * Pending click, set by onClick or pressArtificially and cleared once its reaction has been
     * performed.
     */
    private TbeInnerButton clickedButton;

    public TmButtonsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        buttons = new ArrayList<>();
    }


    @Override
    protected TmButtonsElement getThis() {
        return this;
    }


    @Override
    public void onMove() {
        updateHooks();
        moveButtons();
    }


    private void updateHooks() {
        float x = 0;
        float sigma = 0;
        for (TbeInnerButton button : buttons) {
            sigma += button.getFullWidth();
        }
        // Splits the leftover width into n+1 equal gaps. With a width of 1000 and buttons 200 and
        // 300 wide, the gap is 500/3 ≈ 166.7, so the hooks fall at 266.7 and 683.3. With no
        // buttons the loops do nothing.
        float space = (Yio.uiFrame.width - sigma) / (buttons.size() + 1);
        for (TbeInnerButton button : buttons) {
            x += space;
            button.hook.y = viewPosition.y + viewPosition.height / 2;
            button.hook.x = button.getFullWidth() / 2 + x;
            x += button.getFullWidth();
        }
    }


    private void moveButtons() {
        for (TbeInnerButton button : buttons) {
            button.move();
        }
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        clickedButton = null;
    }


    public TmButtonsElement addButton(String key, String iconTextureName, Reaction reaction) {
        // Inserting at index 0 reverses the call order, so the first button added ends up last in
        // the list and rightmost on screen.
        buttons.add(0, new TbeInnerButton(this, iconTextureName, key, reaction)); // reversed order
        return this;
    }


    @Override
    public boolean checkToPerformAction() {
        if (clickedButton != null) {
            clickedButton.reaction.perform(menuControllerYio);
            clickedButton = null;
            return true;
        }
        return false;
    }


    public TbeInnerButton getButtonTouchedBy(PointYio pointer) {
        for (TbeInnerButton button : buttons) {
            if (button.isTouchedBy(pointer)) return button;
        }
        return null;
    }


    TbeInnerButton getCurrentlyTouchedButton() {
        return getButtonTouchedBy(currentTouch);
    }


    @Override
    public boolean touchDown() {
        // currentTouch decides whether this element takes the touch at all; touches that miss
        // every button pass through.
        TbeInnerButton touchedButton = getCurrentlyTouchedButton();
        touchedCurrently = touchedButton != null;
        if (!touchedCurrently) return false;
        touchedButton.applySelection();
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;

        touchedCurrently = false;
        // The clicked button is looked up again from the current touch, so it can differ from the
        // one selected on touchDown.
        if (isClicked()) {
            onClick();
        }

        return true;
    }


    @Override
    public void pressArtificially(int keyCode) {
        if (buttons.size() == 0) return;
        // The last entry in the list is the first button that was added.
        clickedButton = buttons.get(buttons.size() - 1);
        clickedButton.applySelection();
        SoundManager.playSound(SoundType.button);
    }


    private void onClick() {
        clickedButton = getCurrentlyTouchedButton();
        if (clickedButton == null) return;
        switch (clickedButton.key) {
            default:
                SoundManager.playSound(SoundType.button);
                break;
            // The "apply" key gets the back sound; every other key gets the normal button sound.
            case "apply":
                SoundManager.playSound(SoundType.back);
                break;
        }
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderTmButtonsElement;
    }


    @Override
    public boolean acceptsKeycode(int keycode) {
        // Space is the only key routed to pressArtificially.
        if (keycode == Input.Keys.SPACE) return true;
        return false;
    }

}
