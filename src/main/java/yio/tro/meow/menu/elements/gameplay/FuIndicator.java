/*
 * A pooled marker that flies from a factory slot's icon toward that slot's spot on the factory
 * progress bar, then fades out. launch binds a slot, holds appearFactor at 1 and starts wayFactor.
 * Each move advances both factors, starts the fade once the trip's progress reaches 1, and
 * recomputes the circle from the slot and the element's popup value. reset clears the fields so
 * the pool can reuse the object, and launch must run before move because updatePosition reads the
 * slot.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class FuIndicator implements ReusableYio{

    public MineralType mineralType;
    FuSlot slot;
    FactoryUiElement factoryUiElement;
    public CircleYio position;
    PointYio tempPoint;
    public FactorYio appearFactor;
    public FactorYio wayFactor;


    public FuIndicator(FactoryUiElement factoryUiElement) {
        this.factoryUiElement = factoryUiElement;
        position = new CircleYio();
        tempPoint = new PointYio();
        appearFactor = new FactorYio();
        wayFactor = new FactorYio();
    }


    @Override
    public void reset() {
        mineralType = null;
        position.reset();
        slot = null;
        tempPoint.reset();
        appearFactor.reset();
        wayFactor.reset();
    }


    void launch(FuSlot fuSlot) {
        slot = fuSlot;
        mineralType = fuSlot.mineralType;
        appearFactor.setValue(1);
        appearFactor.stop();
        wayFactor.reset();
        wayFactor.appear(MovementType.inertia, 2);
    }


    void move() {
        wayFactor.move();
        appearFactor.move();

        checkToDie();
        updatePosition();
    }


    private void updatePosition() {
        float popup = factoryUiElement.getFactor().getValue();

        RectangleYio rectangleYio = factoryUiElement.progressBackgroundPosition;
        // Target point: with bar x=100, y=50, height=40, popup 1 and slot.x 2, it is (100+40+80,
        // 50+20) = (220, 70). That is one bar height per slot column, after a margin of one bar
        // height.
        tempPoint.y = rectangleYio.y + rectangleYio.height * popup / 2;
        tempPoint.x = rectangleYio.x + rectangleYio.height * popup + slot.x * popup * rectangleYio.height;

        position.radius = factoryUiElement.iconRadius * popup;
        // Shrinks linearly to 75% of the icon radius as the trip completes.
        position.radius *= 1 - 0.25f * wayFactor.getValue();

        position.center.x = slot.iconPosition.center.x + wayFactor.getValue() * popup * (tempPoint.x - slot.iconPosition.center.x);
        position.center.y = slot.iconPosition.center.y + popup * wayFactor.getValue() * (tempPoint.y - slot.iconPosition.center.y);
    }


    private void checkToDie() {
        // The guard stops the fade-out from being restarted on every frame after the trip ends.
        if (appearFactor.isInDestroyState()) return;
        if (wayFactor.getProgress() < 1) return;

        appearFactor.destroy(MovementType.simple, 0.2);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }
}
