/*
 * A pooled marker that glides from one building's center to another's while fading in, then fades
 * out near the end of its path. spawn() sets the endpoints and starts two factors. Each move()
 * advances them, interpolates the position and starts the fade-out once the road factor reaches
 * 0.95. The pool may drop the object once it has faded to zero. The constructor reads
 * TouchMode.tmLogistics, so that mode must exist before instances are created.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class LogisticTransfer implements ReusableYio {

    public Building start;
    public Building finish;
    public PointYio position;
    public FactorYio appearFactor;
    public FactorYio roadFactor;
    TmLogistics tm;
    public MineralType mineralType;


    public LogisticTransfer() {
        tm = TouchMode.tmLogistics;
        position = new PointYio();
        appearFactor = new FactorYio();
        roadFactor = new FactorYio();
    }


    @Override
    public void reset() {
        start = null;
        finish = null;
        position.reset();
        appearFactor.reset();
        roadFactor.reset();
        mineralType = null;
    }


    /**
     * Must be called before move(), because updatePosition() dereferences start and finish.
     */
    public void spawn(Building start, Building finish, MineralType mineralType) {
        this.start = start;
        this.finish = finish;
        this.mineralType = mineralType;

        // Two independent factors: appearFactor drives opacity, and roadFactor drives progress
        // along the line at a slower inertia speed.
        appearFactor.appear(MovementType.approach, 2);
        roadFactor.appear(MovementType.inertia, 0.3);
    }


    void move() {
        appearFactor.move();
        roadFactor.move();
        updatePosition();
        checkToDie();
    }


    private void checkToDie() {
        if (appearFactor.isInDestroyState()) return;
        // Fading starts once progress reaches 0.95; the destroy-state check above keeps destroy()
        // from being restarted on later frames.
        if (roadFactor.getValue() < 0.95) return;
        appearFactor.destroy(MovementType.lighty, 3);
    }


    /**
     * Linear interpolation by roadFactor: for a start at (0,0), a finish at (10,4) and a factor of
     * 0.5, the position is (5,2).
     */
    private void updatePosition() {
        position.setBy(start.position.center);
        position.x += roadFactor.getValue() * (finish.position.center.x - start.position.center.x);
        position.y += roadFactor.getValue() * (finish.position.center.y - start.position.center.y);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    public boolean isCurrentlyVisible() {
        // The margin is 10% of the UI width, so markers slightly off screen still count as visible
        // while their opacity is above zero.
        return tm.gameController.cameraController.frame.isPointInside(position, Yio.uiFrame.width * 0.1f)
                && appearFactor.getValue() > 0;
    }
}
