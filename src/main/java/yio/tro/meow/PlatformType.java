/*
 * Platforms the code branches on; the switches in Fonts have no steam case.
 */
package yio.tro.meow;

public enum PlatformType {
    pc,
    android,
    ios,
    steam
}
