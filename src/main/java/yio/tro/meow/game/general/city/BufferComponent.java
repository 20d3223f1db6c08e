/*
 * Holds minerals in transit to a building, each as a BcItem with a countdown in milliseconds.
 * Adding from a source building finds a road path between the two entry nodes and reports the
 * transfer to the logistics view and touch mode. It then sets the countdown from the path's road
 * types and chaos. move ticks the countdowns each frame and hands finished items to the building's
 * inventory, and encode serialises the pending items.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class BufferComponent implements Encodeable {

    Building building;
    public ArrayList<BcItem> items;
    private ArrayList<RoadNode> tempList;
    /**
     * Bound to items as its external list; move and onReachedZero work on that same list.
     */
    ObjectPoolYio<BcItem> pool;


    public BufferComponent(Building building) {
        this.building = building;
        items = new ArrayList<>();
        tempList = new ArrayList<>();

        initPools();
    }


    private void initPools() {
        pool = new ObjectPoolYio<BcItem>(items) {
            @Override
            public BcItem createObject() {
                return new BcItem();
            }
        };
    }


    public boolean add(MineralType mineralType, Building source) {
        // Capacity is checked before the path search, so a full building costs no search.
        if (!building.canFitMoreMinerals()) return false;

        updateTempListAsWay(source);
        getObjectsLayer().logisticsViewManager.onMineralTransferred(tempList, source, building, mineralType);
        TouchMode.tmLogistics.onMineralTransferred(source, building, mineralType);
        return add(mineralType, calculateTravelTime(tempList, source));
    }


    private void updateTempListAsWay(Building source) {
        tempList = getObjectsLayer().crowdsManager.pathFinder.findWay(
                getNodes(),
                source.entryNode,
                building.entryNode,
                tempList
        );
    }


    /**
     * Each road node adds its delay times 200 ms. Example: three normal nodes and one highway give
     * (4 + 4 + 4 + 1) * 200 = 2600. With a chaos of 0.4 the multiplier is 1.2 and the result is
     * 3120.
     */
    public long calculateTravelTime(ArrayList<RoadNode> way, Building source) {
        long sum = 0;

        for (RoadNode roadNode : way) {
            sum += getDelay(roadNode) * 200;
        }

        return (long) (sum * getChaosSlowDownMultiplier(source));
    }


    /**
     * The higher chaos of the two buildings sets the factor, which is 1 plus half that chaos. With
     * chaos disabled the factor stays 1.
     */
    float getChaosSlowDownMultiplier(Building source) {
        if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.chaos)) return 1;
        return 1 + 0.5f * Math.max(
                building.chaosComponent.chaos,
                source.chaosComponent.chaos
        );
    }


    private ObjectsLayer getObjectsLayer() {
        return building.buildingsManager.objectsLayer;
    }


    public static long getDelay(RoadNode roadNode) {
        switch (roadNode.roadType) {
            case footpath:
                return 6;
            case bridge:
                return 5;
            case normal:
                return 4;
            case highway:
                return 1;
            // Any other road type adds no delay.
            default:
                return 0;
        }
    }


    private ArrayList<RoadNode> getNodes() {
        return getObjectsLayer().factionsManager.getNodes(building.faction);
    }


    public boolean add(MineralType mineralType, long millisLeft) {
        if (!building.canFitMoreMinerals()) return false;

        BcItem bcItem = pool.getFreshObject();
        bcItem.mineralType = mineralType;
        bcItem.millisLeft = millisLeft;
        return true;
    }


    void move() {
        // Without an inventory, the countdowns are frozen.
        if (!building.hasInventory()) return;

        float refreshRate = RefreshRateDetector.getInstance().refreshRate;
        BcItem bcItem;

        // Iterates backwards because onReachedZero removes the item from items.
        for (int i = items.size() - 1; i >= 0; i--) {
            bcItem = items.get(i);
            // Subtracts one frame's length in milliseconds, about 16.7 per call at 60 Hz.
            bcItem.millisLeft -= 1000 / refreshRate;
            if (bcItem.millisLeft <= 0) {
                bcItem.millisLeft = 0;
                onReachedZero(bcItem);
            }
        }
    }


    public boolean contains(MineralType mineralType) {
        for (int i = 0; i < items.size(); i++) {
            BcItem bcItem = items.get(i);
            if (bcItem.mineralType == mineralType) return true;
        }

        return false;
    }


    /**
     * Removes only the first matching item.
     */
    public void removeManually(MineralType mineralType) {
        for (int i = 0; i < items.size(); i++) {
            BcItem bcItem = items.get(i);
            if (bcItem.mineralType != mineralType) continue;

            items.remove(i);
            break;
        }
    }


    private void onReachedZero(BcItem bcItem) {
        pool.removeFromExternalList(bcItem);
        building.inventoryComponent.add(bcItem.mineralType);
    }


    void showInConsole() {
        System.out.println();
        System.out.println("BufferComponent.showInConsole");

        for (BcItem item : items) {
            System.out.println("- " + item.mineralType + " " + item.millisLeft);
        }
    }


    @Override
    public String encode() {
        // An empty buffer encodes as "-". Otherwise each item's encoding is followed by "!".
        if (items.size() == 0) return "-";

        StringBuilder builder = new StringBuilder();
        for (BcItem item : items) {
            builder.append(item.encode());
            builder.append("!");
        }
        return builder.toString();
    }
}
