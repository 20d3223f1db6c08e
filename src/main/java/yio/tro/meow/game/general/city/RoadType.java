/*
 * Road kinds; RoadNode keeps bridge permanently once it is set.
 */
package yio.tro.meow.game.general.city;

public enum RoadType {
    footpath, normal, highway, bridge
}
