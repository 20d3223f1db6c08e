/*
 * Lists nine features; SimplificationManager indexes its flags by their ordinals.
 */
package yio.tro.meow.game.general.tutorial;

public enum FeatureType {

    laws,
    stock,
    demand,
    factories,
    newspaper,
    chaos,
    goals,
    annoyance_growth,
    economics_menu,

}
