/*
 * Pooled selection circle for the building-placement touch mode: spawn centres it on a point and
 * starts the selection engine, and move then grows its radius each frame. A newly reset instance
 * stays frozen until the mode reports no touch in progress. This keeps the circle from animating
 * while the finger that created it is still down. It is ready for removal once the engine no
 * longer reports itself selected.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.Yio;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class TmbSelection implements ReusableYio {

    TmPlaceBuildings tm;
    public CircleYio position;
    public SelectionEngineYio selectionEngineYio;
    boolean frozen;
    float defRadius;


    public TmbSelection() {
        // Reads the static mode registry, so TouchMode.createModes must already have run before
        // any instance is built.
        tm = TouchMode.tmPlaceBuildings;
        position = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();

        defRadius = Yio.uiFrame.width * 0.2f;
    }


    @Override
    public void reset() {
        position.reset();
        selectionEngineYio.reset();
        frozen = true;
    }


    public void spawn(PointYio location) {
        position.center.setBy(location);
        selectionEngineYio.applySelection();
        updateRadius();
    }


    void move() {
        if (frozen) {
            checkToUnfreeze();
            return;
        }

        selectionEngineYio.move();
        updateRadius();
    }


    /**
     * Base radius is 20% of UI width scaled by camera zoom, then grown by the engine's increase
     * factor. Example: width 1000 gives 200, zoom 1.5 gives 300, increase 0.5 gives 450.
     */
    private void updateRadius() {
        position.radius = defRadius;
        position.radius *= tm.gameController.cameraController.viewZoomLevel;
        position.radius += selectionEngineYio.getIncreaseValue() * position.radius;
    }


    private void checkToUnfreeze() {
        if (tm.touchedCurrently) return;

        frozen = false;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return !selectionEngineYio.isSelected();
    }
}
