/*
 * Represents a mutable 2D point with float coordinates that also serves as a vector: the setters,
 * add, relocateRadial and rotate change it in place, while the distance and angle methods only
 * read it. Angles are radians from atan2, between -π and π. reset zeroes the point for reuse
 * through ReusableYio.
 */
package yio.tro.meow.stuff;

import yio.tro.meow.stuff.object_pool.ReusableYio;

public class PointYio implements ReusableYio {

    public float x;
    public float y;


    public PointYio() {
        reset();
    }


    @Override
    public void reset() {
        x = 0;
        y = 0;
    }


    public void set(double x, double y) {
        this.x = (float) x;
        this.y = (float) y;
    }


    public void setBy(PointYio pointYio) {
        x = pointYio.x;
        y = pointYio.y;
    }


    public void add(PointYio pointYio) {
        x += pointYio.x;
        y += pointYio.y;
    }


    /**
     * Moves the point by a polar offset: distance 2 at angle π/2 adds 2 to y.
     */
    public void relocateRadial(double distance, double angle) {
        x += (float) (distance * Math.cos(angle));
        y += (float) (distance * Math.sin(angle));
    }


    /**
     * Rotates about the origin, not about another point, counterclockwise for positive angles:
     * (1,0) by π/2 becomes about (0,1).
     */
    public void rotate(double angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        // Both results go into locals first, because the new y needs the old x.
        float newX = (float) (x * cos - y * sin);
        float newY = (float) (x * sin + y * cos);
        x = newX;
        y = newY;
    }


    public float distanceTo(PointYio pointYio) {
        float dx = pointYio.x - x;
        float dy = pointYio.y - y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }


    /**
     * Manhattan distance: no square root, never less than the real distance.
     */
    public float fastDistanceTo(PointYio pointYio) {
        return Math.abs(pointYio.x - x) + Math.abs(pointYio.y - y);
    }


    public double angleTo(PointYio pointYio) {
        return Math.atan2(pointYio.y - y, pointYio.x - x);
    }


    /**
     * The length of the point taken as a vector from the origin.
     */
    public float getDistance() {
        return (float) Math.sqrt(x * x + y * y);
    }


    public float getAngle() {
        return (float) Math.atan2(y, x);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Always false, so this point never reports itself as ready for removal.
        return false;
    }


    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
