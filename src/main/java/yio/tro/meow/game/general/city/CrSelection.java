/*
 * A pooled highlight circle around a touched building. spawn centers it and starts the selection
 * engine, and move sizes it from the engine's value and the camera zoom. It reports itself
 * removable once the engine is no longer selected.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.Yio;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class CrSelection implements ReusableYio {

    public CircleYio position;
    public SelectionEngineYio selectionEngineYio;
    CityReactionsManager manager;


    public CrSelection(CityReactionsManager manager) {
        this.manager = manager;

        position = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
    }


    @Override
    public void reset() {
        position.reset();
        selectionEngineYio.reset();
    }


    void spawn(PointYio center) {
        position.center.setBy(center);

        selectionEngineYio.applySelection();
    }


    void move() {
        moveSelectionEngine();

        updateRadius();
    }


    private void updateRadius() {
        float amplifier = (float) Math.sqrt(manager.objectsLayer.gameController.cameraController.viewZoomLevel);

        float baseRadius = 0.15f * Yio.uiFrame.width;

        position.radius = baseRadius * amplifier;
        // The engine value enlarges the radius proportionally, so a value of 0.2 gives 1.2 times
        // the zoom-scaled base.
        position.radius += selectionEngineYio.getIncreaseValue() * position.radius;
    }


    private void moveSelectionEngine() {
        // The engine is held still while a touch is active.
        if (manager.objectsLayer.isTouchedCurrently()) return;

        selectionEngineYio.move();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return !selectionEngineYio.isSelected();
    }
}
