/*
 * Declares an empty abstract class with no fields or methods.
 */
package yio.tro.meow.game.general.scripts;

abstract public class SmStep {

}
