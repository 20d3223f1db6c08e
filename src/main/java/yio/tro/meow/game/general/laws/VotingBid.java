/*
 * A faction's offered price for a law, reusable through an object pool and saved as text. encode
 * joins the law's encoding, the price and the faction with "!", and decode splits on "!" in the
 * same order, so a law encoding must not contain "!".
 */
package yio.tro.meow.game.general.laws;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class VotingBid implements ReusableYio, Encodeable {

    public Law law;
    public int price;
    public int faction;


    @Override
    public void reset() {
        law = null;
        price = 0;
        faction = -1;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    public void decode(String input) {
        // Inputs shorter than 6 characters leave the current fields unchanged.
        if (input.length() < 6) return;

        String[] parts = input.split("!");
        int pos = 0;

        law = new Law();
        law.decode(parts[pos++]);

        price = Integer.valueOf(parts[pos++]);
        faction = Integer.valueOf(parts[pos++]);
    }


    @Override
    public String encode() {
        return law.encode() + "!" + price + "!" + faction;
    }


    @Override
    public String toString() {
        return "[f" + faction + " $" + price + " " + law + "]";
    }
}
