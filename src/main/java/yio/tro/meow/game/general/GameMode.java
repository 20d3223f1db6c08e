/*
 * The kinds of match; editor selects the editor touch mode and skips autosave.
 */
package yio.tro.meow.game.general;

public enum GameMode {

    skirmish,

    campaign,

    calendar,

    editor,

    custom,

}
