package yio.tro.meow.game.general;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.general.generation.LgPresetType;

/**
 * What the level generator needs to rebuild the nature of a match: IwNature reads
 * "version seed preset" back in this order.
 */
public class GenerationData implements Encodeable {

    public int version;
    public long seed;
    public LgPresetType presetType;


    public GenerationData() {
        version = 1;
        seed = 0;
        presetType = LgPresetType.def;
    }


    @Override
    public String encode() {
        return version + " " + seed + " " + presetType;
    }
}
