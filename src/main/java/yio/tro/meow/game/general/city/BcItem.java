/*
 * Pooled record holding a mineral type and a remaining time in milliseconds. reset clears both,
 * and encode writes them as type>millis, for example wool>1500.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class BcItem implements ReusableYio, Encodeable {

    public MineralType mineralType;
    public long millisLeft;


    @Override
    public void reset() {
        mineralType = null;
        millisLeft = 0;
    }


    @Override
    public String encode() {
        return "" + mineralType + ">" + millisLeft;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }
}
