/*
 * A pooled selection glow around a building, with a circle three times the building's radius. The
 * selection animation pauses while the logistics mode is being touched. The pool can drop the
 * effect once the selection engine reports it is no longer selected.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class TlEffect implements ReusableYio {

    Building building;
    public SelectionEngineYio selectionEngineYio;
    public CircleYio position;


    public TlEffect() {
        selectionEngineYio = new SelectionEngineYio();
        position = new CircleYio();
    }


    @Override
    public void reset() {
        building = null;
        selectionEngineYio.reset();
        position.reset();
    }


    void spawn(Building building) {
        this.building = building;

        selectionEngineYio.applySelection();

        // Copies the building's circle, then enlarges it, so a radius of 0.02 becomes 0.06.
        position.setBy(building.position);
        position.radius *= 3;
    }


    void move() {
        // Freezing the engine while touched keeps the glow from fading during a drag.
        if (TouchMode.tmLogistics.touchedCurrently) return;
        selectionEngineYio.move();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return !selectionEngineYio.isSelected();
    }
}
