/*
 * Provides a pooled highlight effect over one slot of a contracts item, carrying a result value.
 * spawn shows it at full appearance and starts lifeFactor. Once both factors reach 1, move() makes
 * appearFactor drop to 0, and the box grows during the drop. When the drop reaches 0 in the
 * destroy state, isReadyToBeRemoved reports true; reset clears all fields for reuse.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class EmPcAnimation implements ReusableYio {

    public FactorYio appearFactor;
    public int result;
    public RectangleYio position;
    public EmPcSlot slot;
    public FactorYio lifeFactor;
    EmContractsItem emContractsItem;


    public EmPcAnimation(EmContractsItem emContractsItem) {
        this.emContractsItem = emContractsItem;
        appearFactor = new FactorYio();
        position = new RectangleYio();
        lifeFactor = new FactorYio();
    }


    @Override
    public void reset() {
        slot = null;
        appearFactor.reset();
        result = 0;
        position.reset();
        lifeFactor.reset();
    }


    void spawn(EmPcSlot slot, int result) {
        this.slot = slot;
        this.result = result;
        appearFactor.setValue(1);
        lifeFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(200L));
    }


    void move() {
        appearFactor.move();
        lifeFactor.move();
        checkToDie();
        updatePosition();
    }


    private void updatePosition() {
        position.x = emContractsItem.position.x + slot.delta.x;
        position.y = emContractsItem.position.y + slot.delta.y;
        position.width = slot.width;
        position.height = slot.height;
        // Outside the destroy state the scale is 1. During it the scale climbs from 1 toward 1.5,
        // so an appearFactor of 0.4 gives 1.3 times the slot's highlight delta.
        float quitFactor = 1;
        if (appearFactor.isInDestroyState()) {
            quitFactor = 1 + 0.5f * (1 - appearFactor.getValue());
        }
        position.increase(quitFactor * slot.getHighlightDelta());
    }


    private void checkToDie() {
        // This guard makes the drop start only once.
        if (appearFactor.isInDestroyState()) return;
        if (lifeFactor.getValue() < 1) return;
        if (appearFactor.getValue() < 1) return;
        appearFactor.destroy(MovementType.drop, 2);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }
}
