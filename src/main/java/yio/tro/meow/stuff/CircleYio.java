/*
 * Holds a circle with an orientation angle in radians, by which drawByCircle turns it; setBy
 * copies the other circle's values into this instance's own center point.
 */
package yio.tro.meow.stuff;

public class CircleYio {

    public PointYio center;
    public float radius;
    public double angle;


    public CircleYio() {
        center = new PointYio();
        reset();
    }


    public void reset() {
        center.reset();
        radius = 0;
        angle = 0;
    }


    public void setBy(CircleYio circleYio) {
        center.setBy(circleYio.center);
        radius = circleYio.radius;
        angle = circleYio.angle;
    }


    public void setRadius(double radius) {
        this.radius = (float) radius;
    }
}
