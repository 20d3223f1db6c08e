package yio.tro.meow.game.general;

/**
 * Declaration order matters: the skirmish switch and the editor slider index by it.
 */
public enum LevelSize {

    small,

    average,

    big,

    square,

    strip,

    landscape,

}
