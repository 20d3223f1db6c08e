/*
 * Law holds one law as its type plus the parameters some types use, and converts to and from a
 * space-separated string; reset restores the -1 and null sentinels so a pooled instance can be
 * reused.
 */
package yio.tro.meow.game.general.laws;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class Law implements Encodeable, ReusableYio {

    public int id;
    public LawType type;
    public int passTime;
    public MineralType paramBadMineralType;
    public int paramPreviousLawId;
    public int paramFaction;


    public Law() {
        reset();
    }


    @Override
    public void reset() {
        id = -1;
        type = null;
        passTime = -1;
        paramBadMineralType = null;
        paramPreviousLawId = -1;
        paramFaction = -1;
    }


    /**
     * An overload, not an override of Object.equals: it compares only type and, for three types,
     * that type's one parameter, ignoring id.
     */
    public boolean equals(Law law) {
        if (law.type != type) return false;

        switch (type) {
            default:
                return true;
            case declare_resource_bad:
                return paramBadMineralType == law.paramBadMineralType;
            case cancel_previous_law:
                return paramPreviousLawId == law.paramPreviousLawId;
            case rename_city:
                return paramFaction == law.paramFaction;
        }
    }


    /**
     * Input under 7 characters or 5 tokens leaves the fields unchanged; without a sixth token,
     * paramFaction keeps its current value.
     */
    void decode(String str) {
        if (str.length() < 7) return;
        String[] split = str.split(" ");
        if (split.length < 5) return;

        id = Integer.valueOf(split[0]);
        type = LawType.valueOf(split[1]);
        passTime = Integer.valueOf(split[2]);
        if (!split[3].equals("null")) {
            paramBadMineralType = MineralType.valueOf(split[3]);
        } else {
            paramBadMineralType = null;
        }
        paramPreviousLawId = Integer.valueOf(split[4]);
        if (split.length > 5) paramFaction = Integer.valueOf(split[5]);
    }


    @Override
    public String encode() {
        // Example: id 3, veto, passTime 120 gives "3 veto 120 null -1 -1 ", and decode maps "null"
        // back to no mineral.
        return "" + id + " " + type + " " + passTime + " " + paramBadMineralType + " " + paramPreviousLawId + " " + paramFaction + " ";
    }


    @Override
    public String toString() {
        return "[Law: " + id + " " + type + "]";
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }

}
