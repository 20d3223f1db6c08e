/*
 * Holds one paid newspaper service that NewsManager queues until the next edition: its type, the
 * target faction, and, for ads, a mineral. toString shows only the field that matters for the
 * type.
 */
package yio.tro.meow.game.general.news;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbType;

public class NpService implements Encodeable{

    public NbType type;
    public int targetFaction;
    public MineralType mineralType;


    public NpService(NbType type) {
        this.type = type;
    }


    public NpService(NbType type, MineralType mineralType) {
        this.type = type;
        this.mineralType = mineralType;
    }


    public NpService(NbType type, int targetFaction) {
        this.type = type;
        this.targetFaction = targetFaction;
    }


    @Override
    public String toString() {
        switch (type) {
            default:
                return "[" + type + "]";
            case dirt:
            case espionage:
                return "[" + type + " " + targetFaction + "]";
            case ad:
                return "[" + type + " " + mineralType + "]";
        }
    }


    @Override
    public String encode() {
        // Three space-separated fields. An unset mineral is written as "null" and an unset faction
        // as 0, which decodeServices parses back.
        return type + " " + targetFaction + " " + mineralType;
    }
}
