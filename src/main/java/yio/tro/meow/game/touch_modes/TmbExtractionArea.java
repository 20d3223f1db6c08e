/*
 * Pooled marker that TmPlaceBuildings uses to show an extractor's area: a circle centered on the
 * building, whose radius the mode sets from appearFactor each frame.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class TmbExtractionArea implements ReusableYio{

    public CircleYio circleYio;
    public FactorYio appearFactor;
    Building building;


    public TmbExtractionArea() {
        circleYio = new CircleYio();
        appearFactor = new FactorYio();
    }


    @Override
    public void reset() {
        circleYio.reset();
        building = null;
        appearFactor.reset();
    }


    void move() {
        appearFactor.move();
    }


    /**
     * Never reports itself finished, so areas stay until prepareExtractionAreas clears the list.
     */
    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }
}
