/*
 * Holds one background icon's circle, its opacity (starting at 1) and a side flag (starting
 * false).
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.stuff.CircleYio;

public class AibIcon {

    public CircleYio position;
    public double alpha;
    public boolean side;


    public AibIcon() {
        position = new CircleYio();
        alpha = 1;
        side = false;
    }

}
