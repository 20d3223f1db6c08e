/*
 * The normal touch mode. It forwards touch-down and click positions to the reactions manager and
 * tracks whether a finger is down. Camera movement stays enabled, it uses the default render, and
 * clicks are always reported as handled.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.game.view.game_renders.GameRendersList;

public class TmDefault extends TouchMode {

    /**
     * Set on each touch down.
     */
    long touchDownTime;
    public boolean touchedCurrently;


    public TmDefault(GameController gameController) {
        super(gameController);
    }


    @Override
    public void onModeBegin() {
        // do nothing
    }


    @Override
    public void onModeEnd() {
        // do nothing
    }


    @Override
    public void move() {
        // do nothing
    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;
        touchDownTime = System.currentTimeMillis();
        // Receives the converted touch point from the game controller.
        getObjectsLayer().reactionsManager.onTouchDown(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchDrag() {
        // do nothing
    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }


    @Override
    public boolean onClick() {
        getObjectsLayer().reactionsManager.onClick(gameController.currentTouchConverted);
        return true;
    }


    @Override
    public String getNameKey() {
        // Returns null, unlike other modes, which return a key.
        return null;
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmDefault;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }
}
