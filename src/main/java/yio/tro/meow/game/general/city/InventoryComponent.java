/*
 * Counts the minerals of each type held by one building, with a capacity chosen from the building
 * type when it spawns. The counts map exists only for buildings whose hasInventory is true, and
 * every method other than the capacity update reads it, so those methods apply only to such
 * buildings. Whether another mineral fits is decided by the building, not by this class.
 */
package yio.tro.meow.game.general.city;

import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.export.Encodeable;

public class InventoryComponent implements Encodeable{

    public static final int STORAGE_CAPACITY = 27;
    Building building;
    private HashMap<MineralType, Integer> map;
    public int capacity;


    public InventoryComponent(Building building) {
        this.building = building;

        if (!building.hasInventory()) return;

        map = new HashMap<>();

        // Every mineral type gets an entry at 0, so the lookups below never meet a missing key.
        clear();
    }


    public void clear() {
        for (MineralType mineralType : MineralType.values()) {
            map.put(mineralType, 0);
        }
    }


    public boolean add(MineralType mineralType) {
        if (!building.canFitMoreMinerals()) return false;

        // Room is checked through the building, not against capacity here; false means nothing was
        // added.
        map.put(mineralType, map.get(mineralType) + 1);

        return true;
    }


    public void take(MineralType mineralType) {
        int q = map.get(mineralType);
        // Taking from an empty type does nothing, so counts never go negative.
        if (q == 0) return;

        map.put(mineralType, q - 1);
    }


    public int getQuantity(MineralType mineralType) {
        return map.get(mineralType);
    }


    void onSpawned() {
        updateCapacity();
    }


    private void updateCapacity() {
        switch (building.type) {
            default:
                capacity = 0;
                break;
            case storage:
            case core:
                capacity = STORAGE_CAPACITY;
                break;
            case factory:
                capacity = 5;
                break;
        }
    }


    public void takeRandomMineral() {
        if (getQuantity() == 0) return;

        // Picks types at random until one has stock; the empty check above guarantees that one
        // exists, so the loop ends.
        while (true) {
            MineralType mineralType = MineralType.values()[YioGdxGame.random.nextInt(MineralType.values().length)];
            if (getQuantity(mineralType) == 0) {
                continue;
            }
            take(mineralType);
            break;
        }
    }


    public int getQuantity() {
        int result = 0;
        for (Integer integer : map.values()) {
            result += integer;
        }
        return result;
    }


    public HashMap<MineralType, Integer> getMap() {
        return map;
    }


    public boolean contains(MineralType mineralType) {
        return map.get(mineralType) > 0;
    }


    @Override
    public String encode() {
        // With the map filled by clear, this dash appears only if the map has no entries.
        if (map.size() == 0) return "-";

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<MineralType, Integer> entry : map.entrySet()) {
            builder.append(entry.getKey());
            builder.append(">");
            builder.append(entry.getValue());
            builder.append("!");
        }
        return builder.toString();
    }

}
