/*
 * Touch mode that, in onModeBegin, destroys the road-building and mechanics overlays, creates its
 * own overlay and makes the reach manager appear. Touch handlers and move are empty, onClick
 * returns false, onModeEnd changes nothing, and camera movement is enabled.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.menu.scenes.Scenes;

public class TmMoveDuringRoadConstruction extends TouchMode{
    public TmMoveDuringRoadConstruction(GameController gameController) {
        super(gameController);
    }


    @Override
    public void onModeBegin() {
        Scenes.tmBuildRoadsOverlay.destroy();
        Scenes.mechanicsOverlay.destroy();
        Scenes.tmMoveDuringRoadConstructionOverlay.create();
        getObjectsLayer().reachManager.appear();
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public String getNameKey() {
        return "roads";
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
        return true;
    }


    @Override
    public void move() {

    }
}
