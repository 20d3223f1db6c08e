/*
 * Represents a pooled queue entry that pairs a contract with a faction and a wait factor. move()
 * advances the factor, and reset() clears the contract, sets faction to -1 and resets the factor
 * so a reused item starts fresh.
 */
package yio.tro.meow.game.general.ai;

import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class QueueItem implements ReusableYio{

    public Contract contract;
    public int faction;
    public FactorYio waitFactor;


    public QueueItem() {
        waitFactor = new FactorYio();
    }


    @Override
    public void reset() {
        contract = null;
        faction = -1;
        waitFactor.reset();
    }


    void move() {
        waitFactor.move();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }

}
