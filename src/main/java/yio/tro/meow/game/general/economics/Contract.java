/*
 * Holds one delivery order: a mineral type and quantity, an award, a reputation threshold, a
 * lifetime while it is on offer and, once taken, a countdown to deliver. Lifetime and countdown
 * change only through the decrease methods. Completion and failure are read from the delivered
 * count against the quantity and from a countdown of zero. encode and decode turn ten of the
 * fields into a space-separated line and back.
 */
package yio.tro.meow.game.general.economics;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MoneySymbol;

public class Contract implements Encodeable{

    public MineralType mineralType = null;
    public int quantity = -1;
    public int fulfillmentTime = -1;
    public int award = -1;
    public int reputationRequirement = 0;
    public int lifeTimeLeft = 0;
    public int id = -1;
    public boolean taken = false;
    /**
     * Stays -1 until onTaken copies fulfillmentTime into it, so an untaken contract never reads as
     * failed, since failure needs exactly zero.
     */
    public int countDownTime = -1;
    public int deliveredMinerals = 0;
    public int aiDebugData = 0;
    /**
     * Neither this nor aiDebugData is written by encode, so a decoded contract keeps false here.
     */
    public boolean trash = false;


    public boolean isAlive() {
        return lifeTimeLeft > 0;
    }


    public void onTaken() {
        taken = true;
        countDownTime = fulfillmentTime;
    }


    public void decreaseCountDown() {
        // The guard stops the countdown at zero and leaves the -1 of an untaken contract
        // unchanged.
        if (countDownTime > 0) {
            countDownTime--;
        }
    }


    public boolean isCompleted() {
        return deliveredMinerals >= quantity;
    }


    public boolean isFailed() {
        // Example: quantity 20, delivered 15, countdown 0 gives true; delivered 20 gives false
        // even at zero.
        return !isCompleted() && countDownTime == 0;
    }


    void decreaseLifeTime() {
        // The isAlive check keeps lifeTimeLeft from dropping below zero.
        if (!isAlive()) return;
        lifeTimeLeft--;
    }


    void kill() {
        lifeTimeLeft = 0;
    }


    @Override
    public String toString() {
        if (taken) {
            return "[Contract: id" + id + " "
                    + mineralType + " in "
                    + fulfillmentTime + "s for "
                    + MoneySymbol.getInstance().wrap(award)
                    + " (" + deliveredMinerals + "/" + quantity + ")"
                    + "]";
        }
        return "[Contract: id" + id + " "
                + mineralType + " x" + quantity + " in "
                + fulfillmentTime + "s for "
                + MoneySymbol.getInstance().wrap(award) + ", "
                + lifeTimeLeft + "s left]";
    }


    public void decode(String string) {
        // Expects ten space-separated tokens in the order encode writes them; a non-numeric token
        // makes Integer.valueOf throw, MineralType.valueOf needs the exact enum name, and
        // Boolean.valueOf yields true only for "true" in any case.
        String[] split = string.split(" ");
        id = Integer.valueOf(split[0]);
        mineralType = MineralType.valueOf(split[1]);
        quantity = Integer.valueOf(split[2]);
        fulfillmentTime = Integer.valueOf(split[3]);
        award = Integer.valueOf(split[4]);
        reputationRequirement = Integer.valueOf(split[5]);
        lifeTimeLeft = Integer.valueOf(split[6]);
        taken = Boolean.valueOf(split[7]);
        countDownTime = Integer.valueOf(split[8]);
        deliveredMinerals = Integer.valueOf(split[9]);
    }


    @Override
    public String encode() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(id);
        stringBuilder.append(" ");
        stringBuilder.append(mineralType);
        stringBuilder.append(" ");
        stringBuilder.append(quantity);
        stringBuilder.append(" ");
        stringBuilder.append(fulfillmentTime);
        stringBuilder.append(" ");
        stringBuilder.append(award);
        stringBuilder.append(" ");
        stringBuilder.append(reputationRequirement);
        stringBuilder.append(" ");
        stringBuilder.append(lifeTimeLeft);
        stringBuilder.append(" ");
        stringBuilder.append(taken);
        stringBuilder.append(" ");
        stringBuilder.append(countDownTime);
        stringBuilder.append(" ");
        stringBuilder.append(deliveredMinerals);
        return stringBuilder.toString();
    }
}
