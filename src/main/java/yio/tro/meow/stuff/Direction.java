package yio.tro.meow.stuff;

/**
 * Callers index arrays by the ordinal, so the order up, right, down, left is fixed.
 */
public enum Direction {

    up,

    right,

    down,

    left,

}
