/*
 * Level generation presets; the mountains worker varies feature counts, sizes and placement by
 * them.
 */
package yio.tro.meow.game.general.generation;

public enum LgPresetType {

    def,
    himalayas,
    giant_forest,
    water_world,
    venus

}
