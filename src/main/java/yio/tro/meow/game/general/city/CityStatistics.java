/*
 * Keeps per-faction totals of stored minerals and a farm count, both rebuilt from scratch by
 * update. It also runs the sell-half action, which turns half of the most plentiful mineral into
 * money. mapStorageQuantities holds an entry for every MineralType from construction on, so
 * lookups never miss. Readers need a fresh update, which onSellHalfMineralsRequested runs before
 * choosing a mineral and again after removing it.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;

public class CityStatistics {

    ObjectsLayer objectsLayer;
    int faction;
    public HashMap<MineralType, Integer> mapStorageQuantities;
    public int farms;


    public CityStatistics(ObjectsLayer objectsLayer, int faction) {
        this.objectsLayer = objectsLayer;
        this.faction = faction;
        farms = 0;

        initStorageQuantities();
    }


    public void onSellHalfMineralsRequested() {
        update();

        MineralType mineralType = getMaxStoredMineralType();
        // Integer halving means 5 units sell 2, and a single unit aborts the sale. The payment is
        // the per-unit sell price times this quantity and is credited after the minerals are
        // removed.
        int quantity = getStorageQuantity(mineralType) / 2;
        if (quantity == 0) return;
        int price = PriceManager.getSellPrice(mineralType) * quantity;
        if (objectsLayer.factionsManager.isHuman(faction)) {
            Scenes.simulationOverlay.say(MessageType.good, "+" + MoneySymbol.getInstance().wrap(price));
        }
        eatMinerals(mineralType, quantity);
        objectsLayer.factionsManager.getCityData(faction).increaseMoney(price);
        update();
    }


    /**
     * Walks the faction's mineral-storing buildings and drains each one's inventory before its
     * buffer, counting each call as one unit. It returns the moment quantity reaches zero; if
     * fewer units exist, it removes all it finds.
     */
    void eatMinerals(MineralType mineralType, int quantity) {
        ArrayList<Building> buildings = objectsLayer.factionsManager.getBuildings(faction);
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (!building.canStoreMinerals()) continue;

            while (true) {
                if (building.inventoryComponent.contains(mineralType)) {
                    building.inventoryComponent.take(mineralType);
                    quantity--;
                    if (quantity == 0) return;
                } else break;
            }

            while (true) {
                if (building.bufferComponent.contains(mineralType)) {
                    building.bufferComponent.removeManually(mineralType);
                    quantity--;
                    if (quantity == 0) return;
                } else break;
            }
        }
    }


    private void initStorageQuantities() {
        mapStorageQuantities = new HashMap<>();
        clearStorageQuantities();
    }


    public int getStorageQuantity(MineralType mineralType) {
        return mapStorageQuantities.get(mineralType);
    }


    public MineralType getMaxStoredMineralType() {
        // The first entry seen becomes the candidate and is replaced only by a strictly larger
        // count. With all counts at zero, some type with zero is returned, and ties follow HashMap
        // iteration order.
        MineralType result = null;
        int max = 0;

        for (Map.Entry<MineralType, Integer> entry : mapStorageQuantities.entrySet()) {
            if (result == null || entry.getValue() > max) {
                result = entry.getKey();
                max = entry.getValue();
            }
        }

        return result;
    }


    public void update() {
        clearStorageQuantities();
        farms = 0;

        ArrayList<Building> buildings = objectsLayer.factionsManager.getBuildings(faction);
        Building building;
        for (int i = 0; i < buildings.size(); i++) {
            building = buildings.get(i);
            // Farms are counted before the storage filter, so a farm counts even if it stores no
            // minerals.
            if (building.type == BType.farm) farms++;
            if (!building.canStoreMinerals()) continue;
            for (Map.Entry<MineralType, Integer> entry : building.inventoryComponent.getMap().entrySet()) {
                int amount = entry.getValue();
                if (amount == 0) continue;
                increaseStorageQuantity(entry.getKey(), amount);
            }
            // Each buffer item adds one unit, while inventory entries add their stored amounts.
            for (BcItem item : building.bufferComponent.items) {
                increaseStorageQuantity(item.mineralType, 1);
            }
        }
    }


    private void increaseStorageQuantity(MineralType mineralType, int i) {
        int currentQuantity = mapStorageQuantities.get(mineralType);
        mapStorageQuantities.put(mineralType, currentQuantity + i);
    }


    private void clearStorageQuantities() {
        for (MineralType mineralType : MineralType.values()) {
            mapStorageQuantities.put(mineralType, 0);
        }
    }


}
