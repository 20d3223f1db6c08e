package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.BType;

public class IwBuildings extends AbstractImportWorker{


    public IwBuildings(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "buildings";
    }


    @Override
    protected void apply() {
        // Each entry needs at least seven space-separated fields: id, type, x, y, tile x, tile y,
        // owner id. The whole entry is passed on too, so recreateBuilding can read further fields.
        for (String code : source.split(",")) {
            if (code.length() < 3) continue;
            String[] split = code.split(" ");
            int id = Integer.valueOf(split[0]);
            BType bType = BType.valueOf(split[1]);
            float x = Float.valueOf(split[2]);
            float y = Float.valueOf(split[3]);
            int tx = Integer.valueOf(split[4]);
            int ty = Integer.valueOf(split[5]);
            int ownerId = Integer.valueOf(split[6]);

            getObjectsLayer().buildingsManager.recreateBuilding(id, tx, ty, ownerId, bType, x, y, code);
        }
    }
}
