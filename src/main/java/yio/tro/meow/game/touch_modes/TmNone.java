/*
 * Inert touch mode: move and every touch handler do nothing, onClick returns false, the name key
 * is null, and camera movement is reported as disabled.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.GameController;

public class TmNone extends TouchMode{
    
    
    public TmNone(GameController gameController) {
        super(gameController);
    }


    @Override
    public void move() {

    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public String getNameKey() {
        return null;
    }


    @Override
    public void onTouchDown() {

    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {

    }


    @Override
    public boolean onClick() {
        return false;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }

}
