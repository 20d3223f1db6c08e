/*
 * An axis-aligned rectangle kept as its lower-left corner (x, y) plus width and height, all
 * floats. Setters take doubles and narrow them to float. The tests against points, circles and
 * other rectangles all count edges as inclusive, so shapes that only touch count as inside or
 * intersecting. Every method changes the instance in place rather than making a new one, so one
 * rectangle can be reused from frame to frame.
 */
package yio.tro.meow.stuff;

public class RectangleYio {

    public float x;
    public float y;
    public float width;
    public float height;


    public RectangleYio() {
        reset();
    }


    public RectangleYio(double x, double y, double width, double height) {
        set(x, y, width, height);
    }


    public void reset() {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
    }


    /**
     * Narrowing to float can drop precision for very large or very finely fractional doubles.
     */
    public void set(double x, double y, double width, double height) {
        this.x = (float) x;
        this.y = (float) y;
        this.width = (float) width;
        this.height = (float) height;
    }


    public void setBy(RectangleYio rectangleYio) {
        x = rectangleYio.x;
        y = rectangleYio.y;
        width = rectangleYio.width;
        height = rectangleYio.height;
    }


    /**
     * The bounding square of the circle.
     */
    public void setBy(CircleYio circleYio) {
        x = circleYio.center.x - circleYio.radius;
        y = circleYio.center.y - circleYio.radius;
        width = 2 * circleYio.radius;
        height = 2 * circleYio.radius;
    }


    /**
     * Grows by delta on every side, so the size grows by twice delta. A negative delta shrinks it.
     */
    public void increase(double delta) {
        // Example: (10, 10, 4, 4) with delta 1 becomes (9, 9, 6, 6); with delta -3 the width would
        // become -2.
        x -= (float) delta;
        y -= (float) delta;
        width += (float) (2 * delta);
        height += (float) (2 * delta);
    }


    /**
     * Moves only the given side outwards by delta.
     */
    public void increase(double delta, Direction direction) {
        // Up and right only add to the size because the lower-left corner stays put; down and left
        // also move the corner so that the opposite side stays where it was.
        switch (direction) {
            case up:
                height += (float) delta;
                break;
            case right:
                width += (float) delta;
                break;
            case down:
                y -= (float) delta;
                height += (float) delta;
                break;
            case left:
                x -= (float) delta;
                width += (float) delta;
                break;
        }
    }


    public float getArea() {
        return width * height;
    }


    public boolean isPointInside(PointYio pointYio) {
        return isPointInside(pointYio, 0);
    }


    /**
     * The offset widens the rectangle on every side for this check.
     */
    public boolean isPointInside(PointYio pointYio, float offset) {
        // The comparisons use >= and <=, so a point exactly on an edge counts as inside.
        return pointYio.x >= x - offset
                && pointYio.x <= x + width + offset
                && pointYio.y >= y - offset
                && pointYio.y <= y + height + offset;
    }


    public boolean contains(CircleYio circleYio) {
        PointYio c = circleYio.center;
        float r = circleYio.radius;
        // The circle's bounding square has to fit. Example: center (5, 5), radius 2 in (0, 0, 10,
        // 10) gives 3 >= 0 and 7 <= 10, so the result is true.
        return c.x - r >= x && c.x + r <= x + width && c.y - r >= y && c.y + r <= y + height;
    }


    public boolean contains(RectangleYio rectangleYio) {
        return rectangleYio.x >= x
                && rectangleYio.x + rectangleYio.width <= x + width
                && rectangleYio.y >= y
                && rectangleYio.y + rectangleYio.height <= y + height;
    }


    public boolean intersects(RectangleYio rectangleYio) {
        // Two rectangles are apart only if one lies wholly beyond the other on some axis. The
        // strict comparisons make a shared edge count as intersecting.
        if (rectangleYio.x > x + width) return false;
        if (rectangleYio.x + rectangleYio.width < x) return false;
        if (rectangleYio.y > y + height) return false;
        if (rectangleYio.y + rectangleYio.height < y) return false;
        return true;
    }


    public boolean intersects(CircleYio circleYio) {
        PointYio c = circleYio.center;
        // The circle's center is clamped into the rectangle to find the rectangle's nearest point
        // to it; a center inside gives distance 0. Example: rect (0, 0, 10, 10), center (13, 5),
        // radius 3 gives nearest (10, 5) and 9 <= 9, so true. Comparing squares avoids a square
        // root.
        float nearestX = Math.max(x, Math.min(c.x, x + width));
        float nearestY = Math.max(y, Math.min(c.y, y + height));
        float dx = c.x - nearestX;
        float dy = c.y - nearestY;
        return dx * dx + dy * dy <= circleYio.radius * circleYio.radius;
    }


    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + width + ", " + height + ")";
    }
}
