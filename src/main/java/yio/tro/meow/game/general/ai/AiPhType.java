/*
 * Lists three plain states with no data or behaviour attached.
 */
package yio.tro.meow.game.general.ai;

public enum AiPhType {

    none, available, forbidden
}
