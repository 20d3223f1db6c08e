package yio.tro.meow.game.general.ai;

/**
 * Construction state of an ideas-matrix cell; changes keep availableCells in step.
 */
public enum AiCaType {
    none,          // default, means unknown
    available,     // you can order to construct a building here now
    forbidden,     // construction is not allowed here
}
