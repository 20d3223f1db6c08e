/*
 * Touch mode whose only behaviour is that each click calls onMultipleHousesRequested on the
 * buildings manager; the click position is not used, no other handler does anything, and the
 * camera stays movable.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.BuildingsManager;

public class TmSpawnRandomBuilding extends TouchMode{
    public TmSpawnRandomBuilding(GameController gameController) {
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
        return "TmSpawnRandomBuilding";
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
        // Nothing here depends on the touch, so every click repeats the same request and returns
        // true.
        BuildingsManager bm = getObjectsLayer().buildingsManager;
        bm.onMultipleHousesRequested(0, 50);
        return true;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }
}
