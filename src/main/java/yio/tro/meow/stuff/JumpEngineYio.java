package yio.tro.meow.stuff;

import yio.tro.meow.RefreshRateDetector;

/**
 * A single hop: the value rises from 0 to the given height and falls back to 0, along a parabola.
 * At speed 1 the hop lasts a third of a second.
 */
public class JumpEngineYio {

    private static final double BASE_DURATION = 20; // moves at 60 a second

    public boolean needsToMove;
    float value;
    double height;
    double time;
    double speed;


    public JumpEngineYio() {
        reset();
    }


    public void reset() {
        needsToMove = false;
        value = 0;
        height = 0;
        time = 0;
        speed = 0;
    }


    public void apply(double speed, double height) {
        this.speed = speed;
        this.height = height;
        time = 0;
        needsToMove = true;
    }


    public void move() {
        if (!needsToMove) return;
        time += speed * RefreshRateDetector.getInstance().multiplier / BASE_DURATION;
        if (time >= 1) {
            value = 0;
            needsToMove = false;
            return;
        }
        value = (float) (4 * height * time * (1 - time));
    }


    public float getValue() {
        return value;
    }
}
