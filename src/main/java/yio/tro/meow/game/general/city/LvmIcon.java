/*
 * A pooled marker that slides from a start building to a finish building while showing a mineral
 * type. launch must be called before move, because the position is recomputed from both buildings'
 * centers each tick. After 90% of the trip the marker fades out, and the pool may remove it once
 * it is fully faded.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.Yio;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class LvmIcon implements ReusableYio {

    public CircleYio position;
    public FactorYio appearFactor;
    public FactorYio travelFactor;
    LogisticsViewManager logisticsViewManager;
    Building start;
    Building finish;
    public MineralType mineralType;


    public LvmIcon(LogisticsViewManager logisticsViewManager) {
        this.logisticsViewManager = logisticsViewManager;
        appearFactor = new FactorYio();
        travelFactor = new FactorYio();
        position = new CircleYio();
    }


    @Override
    public void reset() {
        appearFactor.reset();
        travelFactor.reset();
        position.reset();
        start = null;
        finish = null;
        mineralType = null;
    }


    void launch(Building start, Building finish, MineralType mineralType) {
        this.start = start;
        this.finish = finish;
        this.mineralType = mineralType;
        appearFactor.setValue(1);
        appearFactor.stop();
        travelFactor.appear(MovementType.inertia, 0.6);
        position.radius = Yio.uiFrame.width * 0.02f;
    }


    void move() {
        appearFactor.move();
        travelFactor.move();
        checkToDie();
        updatePosition();
    }


    private void updatePosition() {
        position.center.setBy(start.position.center);
        // Linear interpolation between the current centers; for example, start x 100, finish x 300
        // and travel 0.5 put the icon at x 200.
        position.center.x += travelFactor.getValue() * (finish.position.center.x - start.position.center.x);
        position.center.y += travelFactor.getValue() * (finish.position.center.y - start.position.center.y);
    }


    private void checkToDie() {
        // Once fading has begun it is not restarted.
        if (appearFactor.isInDestroyState()) return;
        if (travelFactor.getProgress() < 0.9) return;
        appearFactor.destroy(MovementType.lighty, 1);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }
}
