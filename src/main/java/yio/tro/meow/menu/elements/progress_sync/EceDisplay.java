/*
 * Computes where a display circle is drawn. Each move copies target and shifts it right by the
 * graphics width, scaled by how far the element's factor is from 1.
 */
package yio.tro.meow.menu.elements.progress_sync;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

public class EceDisplay {

    EnterCodeElement enterCodeElement;
    public CircleYio viewPosition;
    public PointYio target;


    public EceDisplay(EnterCodeElement enterCodeElement) {
        this.enterCodeElement = enterCodeElement;
        target = new PointYio();
        viewPosition = new CircleYio();
    }


    void move() {
        updateViewPosition();
    }


    private void updateViewPosition() {
        viewPosition.center.setBy(target);

        // For example, at factor 0.25 the circle sits 0.75 of the width to the right of target; at
        // factor 1 it sits exactly on target.
        float factor = 1 - enterCodeElement.getFactor().getValue();
        viewPosition.center.x += factor * GraphicsYio.width;
    }
}
