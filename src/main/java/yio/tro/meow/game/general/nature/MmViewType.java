/*
 * The two values an MmTriangle's viewType takes once it is set.
 */
package yio.tro.meow.game.general.nature;

public enum MmViewType {

    mountain,
    hill

}
