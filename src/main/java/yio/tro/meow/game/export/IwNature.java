/*
 * Rebuilds the level by regenerating it, not by restoring each object: the space-separated
 * "nature" section gives a source level, a seed and a preset name, which go to a new
 * LevelGenerationFactory.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.generation.LevelGenerationFactory;
import yio.tro.meow.game.general.generation.LgPresetType;

public class IwNature extends AbstractImportWorker{

    public IwNature(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "nature";
    }


    @Override
    protected void apply() {
        // Object density is not in the section. It is copied from the restart manager's loading
        // parameters before generation runs.
        getObjectsLayer().getLoadingParameters().objectDensity = getObjectsLayer().gameController.restartManager.loadingParameters.objectDensity;
        String[] values = source.split(" ");
        int sourceLevel = Integer.valueOf(values[0]);
        long seed = Long.valueOf(values[1]);
        getObjectsLayer().getLoadingParameters().presetType = LgPresetType.valueOf(values[2]);
        LevelGenerationFactory levelGenerationFactory = new LevelGenerationFactory(getObjectsLayer());
        levelGenerationFactory.generate(sourceLevel, seed);
    }
}
