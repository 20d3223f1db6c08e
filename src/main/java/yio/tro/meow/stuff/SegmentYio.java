package yio.tro.meow.stuff;

/**
 * A stretch of a line from a to b.
 */
public class SegmentYio {

    public double a;
    public double b;


    public void set(double a, double b) {
        this.a = a;
        this.b = b;
    }


    public void shift(double delta) {
        a += delta;
        b += delta;
    }


    public double getLength() {
        return b - a;
    }
}
