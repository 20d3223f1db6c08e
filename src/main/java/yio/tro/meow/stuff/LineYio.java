package yio.tro.meow.stuff;

public class LineYio {

    public PointYio start;
    public PointYio finish;
    public float thickness;
    public double angle;
    public float length;


    public LineYio() {
        start = new PointYio();
        finish = new PointYio();
        reset();
    }


    public void reset() {
        start.reset();
        finish.reset();
        thickness = 0;
        angle = 0;
        length = 0;
    }


    public void setThickness(float thickness) {
        this.thickness = thickness;
    }


    /**
     * Angle and length are not kept in sync with start and finish on their own.
     */
    public void updateMetrics() {
        angle = start.angleTo(finish);
        length = start.distanceTo(finish);
    }
}
