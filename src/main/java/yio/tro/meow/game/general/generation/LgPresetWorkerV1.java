/*
 * Picks the terrain preset and stores it in the generation data. An explicit preset in the loading
 * parameters comes first, then one from the script container for the level index, and otherwise a
 * random pick. Levels with more than three factions are then always forced to def.
 */
package yio.tro.meow.game.general.generation;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.scripts.AbstractScriptsContainer;
import yio.tro.meow.game.general.scripts.ScriptsManager;

public class LgPresetWorkerV1 extends AbstractLgWorker{

    public LgPresetWorkerV1(ObjectsLayer objectsLayer) {
        super(objectsLayer);
    }


    @Override
    protected void execute() {
        objectsLayer.generationData.presetType = generatePresetType();
        // Applied after the pick, so it overrides even an explicitly requested preset.
        if (objectsLayer.factionsManager.factionsQuantity > 3) {
            objectsLayer.generationData.presetType = LgPresetType.def;
        }
    }


    LgPresetType generatePresetType() {
        // Drawn before the checks, so the random stream is used the same way whichever source
        // wins.
        LgPresetType randomPresetType = getRandomPresetType();
        if (objectsLayer.getLoadingParameters().presetType != null) {
            return objectsLayer.getLoadingParameters().presetType;
        }
        AbstractScriptsContainer container = ScriptsManager.getContainer(objectsLayer.getLoadingParameters().levelIndex);
        if (container == null || container.getPresetType() == null) return randomPresetType;
        return container.getPresetType();
    }


    private LgPresetType getRandomPresetType() {
        // Overall odds: def 0.3 + 0.7*2/9 ≈ 0.46, himalayas ≈ 0.23, venus ≈ 0.16, giant_forest and
        // water_world ≈ 0.08 each.
        if (random.nextDouble() < 0.3) {
            return LgPresetType.def;
        }
        LgPresetType[] options = {
                LgPresetType.def,
                LgPresetType.def,
                LgPresetType.himalayas,
                LgPresetType.himalayas,
                LgPresetType.himalayas,
                LgPresetType.giant_forest,
                LgPresetType.water_world,
                LgPresetType.venus,
                LgPresetType.venus,
        };
        return options[random.nextInt(options.length)];
    }
}
