/*
 * Restores each building's chaos value from comma-separated 'id chaos' entries; for example, '4
 * 0.5' sets building 4's chaos to 0.5.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwChaos extends AbstractImportWorker{


    public IwChaos(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "chaos";
    }


    @Override
    protected void apply() {
        // Sources under three characters cannot hold an entry and are skipped whole.
        if (source.length() < 3) return;
        for (String entry : source.split(",")) {
            if (entry.length() < 3) continue;

            String[] split = entry.split(" ");
            // Entries missing the chaos value are skipped instead of failing on split[1].
            if (split.length < 2) continue;

            int id = Integer.valueOf(split[0]);
            float chaos = Float.valueOf(split[1]);

            getObjectsLayer().buildingsManager.getBuilding(id).chaosComponent.chaos = chaos;
        }
    }
}
