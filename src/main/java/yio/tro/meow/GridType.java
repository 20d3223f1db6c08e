/*
 * Three grid settings: disabled, partial and full.
 */
package yio.tro.meow;

public enum GridType {
    disabled,
    partial,
    full
}
