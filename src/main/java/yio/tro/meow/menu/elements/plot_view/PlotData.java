/*
 * Holds one named series of float values with a description and an upwards flag; defaults are dash
 * strings, an empty list and false.
 */
package yio.tro.meow.menu.elements.plot_view;

import java.util.ArrayList;

public class PlotData {

    String name;
    String description;
    ArrayList<Float> values;
    boolean upwards;


    public PlotData() {
        name = "-";
        description = "-";
        values = new ArrayList<>();
        upwards = false;
    }
}
