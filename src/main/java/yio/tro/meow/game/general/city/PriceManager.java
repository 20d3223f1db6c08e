/*
 * Computes prices and costs for buildings, goods, roads, maintenance and newspaper services.
 * Construction prices grow linearly with how many buildings of that type the faction already has
 * and are scaled by law multipliers. Maintenance and newspaper prices grow with match time or
 * edition number. Both also gain a steep linear surcharge once the match time passes
 * KILL_SWITCH_TIME.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.ModType;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbType;

public class PriceManager {

    public static final int KILL_SWITCH_TIME = 600;
    ObjectsLayer objectsLayer;
    /**
     * When set, construction prices are multiplied by 25.
     */
    public boolean tutorialIncrease;


    public PriceManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        tutorialIncrease = false;
    }


    public int getConstructionPrice(int faction, BType type) {
        // This is the count of existing buildings of the type, and it is read from the city's
        // mapQuantities.
        int quantity = getQuantity(faction, type);
        float multiplier = objectsLayer.lawsManager.getPriceMultiplier(type);
        if (tutorialIncrease) multiplier *= 25;
        switch (type) {
            default:
                // Every type not listed below is free to build.
                return 0; // free stuff
            case factory:
                // For example, with 2 existing factories and a multiplier of 1 the price is 2 * 11
                // + 30 = 52.
                return (int) (multiplier * (quantity * 11 + 30));
            case storage:
                return (int) (multiplier * (quantity * 20 + 15));
            case house:
                // For example, 5 existing houses at a multiplier of 1 cost (4 + 10) = 14. With
                // more_houses the integer division gives 7.
                int price = (int) ((quantity * 0.8 + 10) * multiplier);
                if (LawsManager.isEnabled(ModType.more_houses)) {
                    price = price / 2;
                }
                return price;
            case sawmill:
            case fisherman_hut:
            case quarry:
            case farm:
                return (int) (multiplier * (quantity * 8 + 25));
        }
    }


    /**
     * Basic minerals sell for 3 and advanced ones for 5. Any other value would give 0.
     */
    public static int getSellPrice(MineralType mineralType) {
        switch (mineralType) {
            default:
                return 0;
            case wool:
            case fish:
            case timber:
            case iron:
                return 3;
            case armor:
            case cloth:
            case paper:
            case tools:
            case carpet:
            case furniture:
            case food:
                return 5;
        }
    }


    public int getRoadCost(RoadType roadType) {
        switch (roadType) {
            default:
                return 0;
            case footpath:
                return 1;
            case normal:
                return 9;
            case highway:
                return 15;
            case bridge:
                return 200;
        }
    }


    public int getMaintenanceCost(Building building) {
        int baseCost = 0;
        // The branches are chosen by the ordinal of the building type, so reordering the BType
        // constants changes which building pays which rate. The square roots are truncated. For
        // example, ordinal 1 at match time 100 gives (int) sqrt(2550), which is 50. Ordinals not
        // listed pay no base cost.
        switch (building.type.ordinal()) {
            default:
                break;
            case 3:
                baseCost = (int) Math.sqrt(objectsLayer.timeSinceMatchStarted * 5 + 4);
                break;
            case 8:
                baseCost = (int) Math.sqrt(objectsLayer.timeSinceMatchStarted * 12 + 12);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                baseCost = (int) Math.sqrt(objectsLayer.timeSinceMatchStarted * 10 + 7);
                break;
            case 1:
                baseCost = (int) Math.sqrt(objectsLayer.timeSinceMatchStarted * 25 + 50);
                break;
        }

        int killSwitchDelta = objectsLayer.timeSinceMatchStarted - KILL_SWITCH_TIME;
        // Past the kill-switch time each extra unit adds 1.5, truncated. For example, at time 700
        // this adds 150 on top of the base.
        if (killSwitchDelta > 0) {
            baseCost += (int) (killSwitchDelta * 1.5);
        }

        return baseCost;
    }


    public int getNewspaperServicePrice(NbType nbType) {
        int n = objectsLayer.newsManager.editionNumber;
        int basePrice = 0;

        switch (nbType) {
            case ad:
                // The price rises linearly with the edition number. For example, an ad in edition
                // 3 costs 1000 + 3 * 1337 = 5011.
                basePrice = 1000 + n * 1337;
                break;
            case praise:
                basePrice = 2500 + n * 1598;
                break;
            case espionage:
                basePrice = 5000 + n * 1666;
                break;
            case dirt:
                basePrice = 10000 + n * 1757;
                break;
            case law:
                basePrice = 15000 + n * 2237;
                break;
            default:
                // An unlisted type only prints a message and keeps a base price of 0. It still
                // receives the kill-switch surcharge below.
                System.out.println("PriceManager.getNewspaperServicePrice: price not specified for " + nbType);
                break;
        }

        int killSwitchDelta = objectsLayer.timeSinceMatchStarted - KILL_SWITCH_TIME;
        if (killSwitchDelta > 0) {
            // The surcharge is 113 per unit of match time past the kill switch.
            basePrice += killSwitchDelta * 113;
        }

        return basePrice;
    }


    int getQuantity(int faction, BType type) {
        return objectsLayer.factionsManager.getCityData(faction).mapQuantities.get(type);
    }

}
