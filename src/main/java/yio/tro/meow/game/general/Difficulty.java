package yio.tro.meow.game.general;

/**
 * Declaration order matters: the skirmish switch and the difficulty icons index by it, and the AI
 * compares ordinals.
 */
public enum Difficulty {

    absent,

    easy,

    normal,

    hard,

}
