/*
 * Contract for objects that can turn their state into a string through encode().
 */
package yio.tro.meow.game.export;

public interface Encodeable {

    String encode();

}
