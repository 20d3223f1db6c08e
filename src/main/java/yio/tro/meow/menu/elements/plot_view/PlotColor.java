/*
 * Ten color constants with no fields or methods.
 */
package yio.tro.meow.menu.elements.plot_view;

public enum PlotColor {
    aqua, blue, yellow, red, green, black, brown, cyan, gray, purple
}
