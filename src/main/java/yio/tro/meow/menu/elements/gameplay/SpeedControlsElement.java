/*
 * Shows a two-button speed control, with play at index 0 and fast-forward at index 1, built once
 * on first appearance. Each move repositions the buttons against the view. A touch down on a
 * button claims the gesture and highlights it. A click stores that button in refButton, and the
 * next action check calls the matching speed manager handler, plays a sound and clears it. Touches
 * that start away from the buttons are not consumed.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.PointYio;

public class SpeedControlsElement extends InterfaceElement <SpeedControlsElement>{

    public ArrayList<SceButton> buttons;
    public boolean touchedCurrently;
    /**
     * Holds a pending press until checkToPerformAction runs it. It is reset on each appearance.
     */
    SceButton refButton;


    public SpeedControlsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        buttons = new ArrayList<>();
    }


    @Override
    protected SpeedControlsElement getThis() {
        return this;
    }


    private void initButtons() {
        if (buttons.size() > 0) return;
        // Button 0's centre is r from the left edge, and button 1's centre is at 3r + sep, leaving
        // a gap of sep between the circles. Both are vertically centred. r follows the UI height
        // while sep follows the width.
        float r = 0.02f * Yio.uiFrame.height;
        float sep = 0.04f * Yio.uiFrame.width;
        for (int i = 0; i < 2; i++) {
            SceButton sceButton = new SceButton(this);
            buttons.add(sceButton);
            sceButton.index = i;
            sceButton.position.radius = r;
            sceButton.delta.x = r + i * (2 * r + sep);
            sceButton.delta.y = 0.5f * position.height;
            // Each hit area is widened by 0.05 of the UI width beyond the drawn radius.
            sceButton.touchOffset = 0.05f * Yio.uiFrame.width;
        }
    }


    @Override
    public void onMove() {
        moveButtons();
    }


    private void moveButtons() {
        for (SceButton sceButton : buttons) {
            sceButton.move();
        }
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        initButtons();
        refButton = null;
    }


    @Override
    public boolean checkToPerformAction() {
        if (refButton != null) {
            // Only indices 0 and 1 exist, so every stored button maps to one of the two handlers.
            switch (refButton.index) {
                case 0:
                    getGameController().speedManager.onPlayButtonClicked();
                    break;
                case 1:
                    getGameController().speedManager.onFastForwardButtonClicked();
                    break;
            }
            SoundManager.playSound(SoundType.button);
            refButton = null;
            return true;
        }
        return false;
    }


    SceButton findClosestButton(PointYio touchPoint) {
        SceButton bestButton = null;
        float bestDistance = 0;
        for (SceButton sceButton : buttons) {
            float distance = touchPoint.distanceTo(sceButton.position.center);
            // Keeps the nearest centre, and the earlier button wins ties. It returns null only
            // when buttons is empty.
            if (bestButton != null && distance >= bestDistance) continue;
            bestButton = sceButton;
            bestDistance = distance;
        }
        return bestButton;
    }


    public SceButton getButtonTouchedBy(PointYio touchPoint) {
        SceButton sceButton = findClosestButton(touchPoint);
        // Only the nearest button is hit-tested, so overlapping widened hit areas never report two
        // buttons. This relies on initButtons having run in onAppear, since sceButton is
        // dereferenced directly.
        if (sceButton.isTouchedBy(touchPoint)) return sceButton;
        return null;
    }


    SceButton getCurrentlyTouchedButton() {
        return getButtonTouchedBy(currentTouch);
    }


    @Override
    public boolean touchDown() {
        SceButton currentlyTouchedButton = getCurrentlyTouchedButton();
        if (currentlyTouchedButton != null) {
            touchedCurrently = true;
            currentlyTouchedButton.selectionEngineYio.applySelection();
            return true;
        }
        // Returning false lets touches that miss both buttons pass through to the game.
        return false;
    }


    @Override
    public boolean touchDrag() {
        // Drags are swallowed only for gestures that this element started.
        if (!touchedCurrently) return false;
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        // The flag is cleared first. onClick re-tests the current touch position, so releasing off
        // the button cancels the press.
        if (isClicked()) onClick();
        return true;
    }


    @Override
    public void pressArtificially(int index) {
        // The index argument is ignored; the artificial press always targets button 0, play, and
        // highlights it.
        refButton = buttons.get(0);
        refButton.selectionEngineYio.applySelection();
    }


    private void onClick() {
        SceButton currentlyTouchedButton = getCurrentlyTouchedButton();
        if (currentlyTouchedButton == null) return;

        refButton = currentlyTouchedButton;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSpeedControlsElement;
    }


    @Override
    public boolean acceptsKeycode(int keycode) {
        // space key
        return keycode == 62;
    }
}
