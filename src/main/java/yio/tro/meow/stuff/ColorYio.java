package yio.tro.meow.stuff;

/**
 * Accent colours. Callers load one texture per constant, named after it.
 */
public enum ColorYio {

    aqua,

    blue,

    brown,

    cyan,

    purple,

    red,

    yellow,

}
