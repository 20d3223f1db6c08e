/*
 * Restores building buffer contents from the buffers section. Entries are comma-separated 'id
 * data' pairs, where data is a '!'-separated list of 'TYPE>quantity' pairs added to that
 * building's bufferComponent.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.MineralType;

public class IwBuffers extends AbstractImportWorker {


    public IwBuffers(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "buffers";
    }


    @Override
    protected void apply() {
        for (String entry : source.split(",")) {
            // Pieces shorter than three characters, such as the single empty piece from an empty
            // source, are skipped.
            if (entry.length() < 3) continue;
            String[] split = entry.split(" ");
            int id = Integer.valueOf(split[0]);
            String bufferData = split[1];

            // The building is looked up by id, so it must already exist; that holds when
            // IwBuildings has run first, as in IwAdvancedStuff.
            Building building = getObjectsLayer().buildingsManager.getBuilding(id);
            decodeInventory(building, bufferData);
        }
    }


    private void decodeInventory(Building building, String encodedInventory) {
        for (String entry : encodedInventory.split("!")) {
            if (entry.length() < 3) continue;
            String[] split = entry.split(">");
            MineralType mineralType = MineralType.valueOf(split[0]);
            // Quantity is a long added in one call, so 'X>30' adds 30 at once, unlike inventories,
            // which add one unit per loop pass.
            long quantity = Long.valueOf(split[1]);
            building.bufferComponent.add(mineralType, quantity);
        }
    }
}
