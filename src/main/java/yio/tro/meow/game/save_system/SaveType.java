/*
 * Names two kinds of save, normal and editor, with no further data.
 */
package yio.tro.meow.game.save_system;

public enum SaveType {

    normal,

    editor

}
