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
        // Each entry needs at least seven space-separated fields: id, type, x, y, faction, view
        // index, specialty. The whole entry is passed on too, so recreateBuilding can read further
        // fields.
        for (String code : source.split(",")) {
            if (code.length() < 3) continue;
            String[] split = code.split(" ");
            int id = Integer.valueOf(split[0]);
            BType bType = BType.valueOf(split[1]);
            float x = Float.valueOf(split[2]);
            float y = Float.valueOf(split[3]);
            int faction = Integer.valueOf(split[4]);
            int viewIndex = Integer.valueOf(split[5]);
            int specialty = Integer.valueOf(split[6]);

            getObjectsLayer().buildingsManager.recreateBuilding(id, faction, viewIndex, specialty, bType, x, y, code);
        }
    }
}
