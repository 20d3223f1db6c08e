/*
 * Sorts mineral types into basic and advanced groups through two static arrays. The constructor
 * fills both arrays, so isBasic and isAdvanced throw a NullPointerException if no MineralsManager
 * has been built yet. Every enum constant appears in exactly one array, so for any non-null type
 * exactly one of the two checks returns true. For null, both return false. The gameplay callbacks
 * do nothing, and encode contributes null.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;

public class MineralsManager extends AbstractGameplayManager {

    public static MineralType[] basicTypes;
    public static MineralType[] advancedTypes;


    public MineralsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        // These arrays are static but are reassigned by each new instance. Every instance writes
        // the same contents.
        basicTypes = new MineralType[]{
                MineralType.fish,
                MineralType.timber,
                MineralType.wool,
                MineralType.iron,
        };

        advancedTypes = new MineralType[]{
                MineralType.food,
                MineralType.armor,
                MineralType.cloth,
                MineralType.paper,
                MineralType.tools,
                MineralType.carpet,
                MineralType.furniture,
        };
    }


    public static boolean isBasic(MineralType mineralType) {
        for (int i = 0; i < basicTypes.length; i++) {
            if (basicTypes[i] == mineralType) return true;
        }

        return false;
    }


    public static boolean isAdvanced(MineralType mineralType) {
        for (int i = 0; i < advancedTypes.length; i++) {
            if (advancedTypes[i] == mineralType) return true;
        }

        return false;
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    @Override
    public void moveActually() {

    }


    @Override
    public void moveVisually() {

    }


    @Override
    public String encode() {
        return null;
    }


    @Override
    public void dispose() {

    }
}
