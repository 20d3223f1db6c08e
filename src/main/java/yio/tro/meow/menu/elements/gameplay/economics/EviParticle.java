/*
 * A pooled dot that flies in a straight line from a spawn point to a nearby random target. It
 * implements ReusableYio: reset prepares it for reuse, spawn starts it, move advances it, and
 * isReadyToBeRemoved reports when the flight is over. The position between start and finish
 * follows lifeFactor.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class EviParticle implements ReusableYio {

    public PointYio start, finish;
    public CircleYio position;
    public FactorYio lifeFactor;
    EmVotingItem item;


    public EviParticle(EmVotingItem item) {
        this.item = item;
        start = new PointYio();
        finish = new PointYio();
        position = new CircleYio();
        lifeFactor = new FactorYio();
    }


    @Override
    public void reset() {
        start.reset();
        finish.reset();
        position.reset();
        // The radius is set here, not in spawn, so every reused particle starts at 1.5 border
        // thicknesses.
        position.radius = 1.5f * GraphicsYio.borderThickness;
        lifeFactor.reset();
    }


    void spawn(PointYio spawnPoint, double angle) {
        start.setBy(spawnPoint);
        finish.setBy(start);
        // The flight length falls between 1% and 5% of the UI width, in the direction of the given
        // angle.
        finish.relocateRadial(Yio.uiFrame.width * 0.01f + 0.04f * Yio.uiFrame.width * YioGdxGame.random.nextFloat(), angle);
        // Each particle also gets a random speed between 0.1 and about 1.11, so the dots in a
        // burst do not all move together.
        lifeFactor.appear(MovementType.approach, 0.1 + YioGdxGame.random.nextDouble() * 1.01);
        updatePosition();
    }


    void move() {
        lifeFactor.move();
        updatePosition();
    }


    private void updatePosition() {
        // Linear interpolation: at a factor of 0.5 the dot is halfway between start and finish.
        position.center.x = start.x + lifeFactor.getValue() * (finish.x - start.x);
        position.center.y = start.y + lifeFactor.getValue() * (finish.y - start.y);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return lifeFactor.getProgress() == 1;
    }
}
