/*
 * Touch mode in which every click places a core building at the touch point; all other handlers
 * are empty, and camera movement stays enabled.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.BuildingsManager;
import yio.tro.meow.stuff.CircleYio;

public class TmSpawnCore extends TouchMode{
    public TmSpawnCore(GameController gameController) {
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
        return "TmSpawnCore";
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
        // After the core is spawned, the graph's occupied states are refreshed for the core type,
        // so the graph takes the new building into account before the next click.
        BuildingsManager bm = getObjectsLayer().buildingsManager;
        CircleYio blockView = new CircleYio();
        blockView.radius = bm.getCollisionRadius(BType.core);
        blockView.center.setBy(gameController.currentTouchConverted);
        bm.spawnBuilding(BType.core, 0, gameController.currentTouchConverted, true);
        bm.graph.updateOccupiedStates(BType.core);
        return true;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }
}
