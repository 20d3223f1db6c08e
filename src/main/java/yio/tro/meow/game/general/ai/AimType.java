/*
 * Contents an AI planning cell can hold; cells reset to empty.
 */
package yio.tro.meow.game.general.ai;

public enum AimType {

    empty,
    forest,
    rock,
    water,
    industrial,
    house,
    road,

}
