/*
 * Static lookup tables that map each BType to fixed properties. Each switch puts default in the
 * same branch as its first listed group, so a type not named in a switch gets that group's value.
 * getExtractedMineralType also reads a global law flag.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.general.laws.LawsManager;

public class BTraits {

    public static int getViewDiversity(BType bType) {
        switch (bType) {
            default:
            case storage:
            case core:
            case factory:
            case wasteland:
                return 1;
            case farm:
            case sawmill:
            case fisherman_hut:
                return 3;
            case quarry:
                return 2;
            case house:
                return 6;
        }
    }


    /**
     * False exactly for the four types that isExtractor reports true.
     */
    public static boolean isRoadProximityGuaranteed(BType bType) {
        switch (bType) {
            default:
            case storage:
            case core:
            case factory:
            case house:
            case wasteland:
                return true;
            case farm:
            case sawmill:
            case fisherman_hut:
            case quarry:
                return false;
        }
    }


    /**
     * For every type this is at least getRadiusValue. It is equal for core, at 2, and larger for
     * the others, for example storage at 3.5 against 2.
     */
    public static float getCollisionRadiusValue(BType bType) {
        switch (bType) {
            default:
            case core:
            case house:
            case wasteland:
                return 2;
            case farm:
            case sawmill:
            case fisherman_hut:
            case quarry:
                return 2.5f;
            case factory:
                return 3;
            case storage:
                return 3.5f;
        }
    }


    public static float getRadiusValue(BType bType) {
        switch (bType) {
            default:
            case house:
                return 1;
            case factory:
            case storage:
            case core:
            case farm:
            case sawmill:
            case quarry:
                return 2;
            case fisherman_hut:
                return 1.7f;
            case wasteland:
                return 1.8f;
        }
    }


    /**
     * house and wasteland fall through to default and get no icon.
     */
    public static boolean hasIcon(BType bType) {
        switch (bType) {
            default:
                return false;
            case farm:
            case sawmill:
            case fisherman_hut:
            case quarry:
            case storage:
            case factory:
            case core:
                return true;
        }
    }


    public static boolean canBeDeactivated(BType bType) {
        switch (bType) {
            default:
            case storage:
            case core:
            case house:
            case wasteland:
                return false;
            case farm:
            case sawmill:
            case fisherman_hut:
            case quarry:
            case factory:
                return true;
        }
    }


    public static boolean isExtractor(BType bType) {
        switch (bType) {
            default:
            case storage:
            case core:
            case wasteland:
            case factory:
            case house:
                return false;
            case sawmill:
            case fisherman_hut:
            case farm:
            case quarry:
                return true;
        }
    }


    public static boolean hasInventory(BType bType) {
        switch (bType) {
            default:
            case fisherman_hut:
            case sawmill:
            case farm:
            case quarry:
            case house:
            case wasteland:
                return false;
            case storage:
            case core:
            case factory:
                return true;
        }
    }


    public static boolean canBeRemovedFromDynamicList(BType bType) {
        switch (bType) {
            default:
            case fisherman_hut:
            case sawmill:
            case farm:
            case quarry:
            case storage:
            case core:
            case factory:
                return false;
            case house:
            case wasteland:
                return true;
        }
    }


    /**
     * Returns null for non-extractors, so a mineral comes back exactly when isExtractor is true.
     * The sawmill result depends on LawsManager.clothOnTrees at call time: cloth when it is set,
     * timber otherwise.
     */
    public static MineralType getExtractedMineralType(BType type) {
        switch (type) {
            default:
                return null;
            case quarry:
                return MineralType.iron;
            case fisherman_hut:
                return MineralType.fish;
            case sawmill:
                if (LawsManager.clothOnTrees) {
                    return MineralType.cloth;
                }
                return MineralType.timber;
            case farm:
                return MineralType.wool;
        }
    }

}
