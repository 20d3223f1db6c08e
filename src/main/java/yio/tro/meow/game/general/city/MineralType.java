/*
 * Raw goods and the goods produced from them.
 */
package yio.tro.meow.game.general.city;

public enum MineralType {

    wool,
    fish,
    timber,
    iron,

    // advanced types
    cloth,
    food,
    paper,
    tools,
    carpet,
    furniture,
    armor,

}
