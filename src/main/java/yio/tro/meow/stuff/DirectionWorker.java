/*
 * Converts between the four directions and angles in radians, measured counterclockwise from the
 * positive x axis, with up at a quarter turn.
 */
package yio.tro.meow.stuff;

public class DirectionWorker {


    public static double getAngle(Direction direction) {
        switch (direction) {
            // The default label shares up's case, so any value not listed below maps to π/2.
            default:
            case up:
                return Math.PI / 2;
            case right:
                return 0;
            case down:
                return -Math.PI / 2;
            case left:
                return Math.PI;
        }
    }


    /**
     * Each direction covers the quarter turn centred on its own angle.
     */
    public static Direction getNearestDirection(double angle) {
        // Java's % keeps the sign of the dividend: -π/2 stays -π/2, and the next line lifts it to
        // 3π/2, which maps to down.
        double a = angle % (2 * Math.PI);
        if (a < 0) a += 2 * Math.PI;
        // Each lower boundary belongs to the next sector, so exactly π/4 gives up and exactly 3π/4
        // gives left.
        if (a < Math.PI / 4 || a >= 7 * Math.PI / 4) return Direction.right;
        if (a < 3 * Math.PI / 4) return Direction.up;
        if (a < 5 * Math.PI / 4) return Direction.left;
        return Direction.down;
    }


    public static boolean isHorizontal(Direction direction) {
        return direction == Direction.left || direction == Direction.right;
    }
}
