/*
 * Restores building inventories from the inventories section. Entries are comma-separated 'id
 * data' pairs, where data lists 'TYPE>count' pairs joined by '!'.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.MineralType;

public class IwInventories extends AbstractImportWorker {


    public IwInventories(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "inventories";
    }


    @Override
    protected void apply() {
        for (String entry : source.split(",")) {
            if (entry.length() < 3) continue;
            String[] split = entry.split(" ");
            int id = Integer.valueOf(split[0]);
            String storeData = split[1];

            // Looks up an already recreated building by id, so buildings must be imported before
            // this runs.
            Building building = getObjectsLayer().buildingsManager.getBuilding(id);
            decodeInventory(building, storeData);
        }
    }


    private void decodeInventory(Building building, String encodedInventory) {
        for (String entry : encodedInventory.split("!")) {
            if (entry.length() < 3) continue;
            String[] split = entry.split(">");
            MineralType mineralType = MineralType.valueOf(split[0]);
            int quantity = Integer.valueOf(split[1]);
            // Items are added one at a time, so 'X>3' calls add three times. A count of zero or
            // less adds nothing, and very large counts take one loop pass per unit.
            for (int i = 0; i < quantity; i++) {
                building.inventoryComponent.add(mineralType);
            }
        }
    }
}
