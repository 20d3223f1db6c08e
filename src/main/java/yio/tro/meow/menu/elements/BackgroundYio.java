/*
 * Lists named background choices as plain constants with no extra data.
 */
package yio.tro.meow.menu.elements;

public enum BackgroundYio {

    white, sky, black, yellow, green, cyan, orange, magenta, red, dark, light, full_white, blue, gray

}
