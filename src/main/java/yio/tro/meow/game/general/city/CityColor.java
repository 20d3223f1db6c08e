/*
 * Lists the faction colors; CgmCircle takes one from a faction's city data to tint itself.
 */
package yio.tro.meow.game.general.city;

public enum CityColor {

    cyan,
    red,
    yellow,
    blue,

}
