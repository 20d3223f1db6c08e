/*
 * Single button kind, reset, which EceButton uses to place its title.
 */
package yio.tro.meow.menu.elements.progress_sync;

public enum EcbType {
    reset
}
