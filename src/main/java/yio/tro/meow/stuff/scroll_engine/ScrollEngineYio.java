/*
 * move is meant to run once a frame, and the touch calls switch it between two modes. While
 * touched, speed holds the step set since the last frame: it is applied once, unscaled, and then
 * zeroed. When free, speed is scaled by the refresh multiplier and decays by friction. The
 * slider's a is compared with limits.a and its b with limits.b. Because the slider is a segment,
 * every shift moves both ends.
 */
package yio.tro.meow.stuff.scroll_engine;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.stuff.SegmentYio;

/**
 * Moves a slider along inside its limits. While touched, the slider follows the speed that the
 * drag sets; once released, it keeps that speed, slowed by friction. It can be pulled past either
 * limit by at most the soft limit offset, and is drawn back when released.
 */
public class ScrollEngineYio {

    protected SegmentYio slider;
    protected SegmentYio limits;
    protected double speed;
    protected double lastSpeed;
    protected double friction;
    protected double softLimitOffset;
    protected boolean touched;


    public ScrollEngineYio() {
        slider = new SegmentYio();
        limits = new SegmentYio();
        speed = 0;
        lastSpeed = 0;
        friction = 0;
        softLimitOffset = 0;
        touched = false;
    }


    public void move() {
        double multiplier = RefreshRateDetector.getInstance().multiplier;
        if (touched) {
            slider.shift(speed);
            limitBySoftOffset();
            // lastSpeed keeps the last drag step so that onTouchUp can hand it over as the release
            // speed. Zeroing speed means a frame with no new step doesn't move.
            lastSpeed = speed;
            speed = 0;
            return;
        }
        slider.shift(speed * multiplier);
        // With friction 0.1 and multiplier 1, a speed of 10 becomes 9. The max with 0 keeps a
        // large friction times multiplier from reversing the direction.
        speed *= Math.max(0, 1 - friction * multiplier);
        // Cuts the endless geometric decay off below 0.01.
        if (Math.abs(speed) < 0.01) speed = 0;
        limitBySoftOffset();
        pullBackInsideLimits(multiplier);
    }


    private void limitBySoftOffset() {
        if (slider.a < limits.a - softLimitOffset) {
            slider.shift(limits.a - softLimitOffset - slider.a);
        }
        if (slider.b > limits.b + softLimitOffset) {
            slider.shift(limits.b + softLimitOffset - slider.b);
        }
    }


    private void pullBackInsideLimits(double multiplier) {
        double delta = 0;
        if (isBelowBottom()) {
            delta = limits.a - slider.a;
        } else if (isOverTop()) {
            delta = limits.b - slider.b;
        }
        if (delta == 0) return;
        // Any remaining speed is dropped so that it can't fight the pull back.
        speed = 0;
        // Snaps when closer than 0.5. Otherwise it moves 20% of the gap times the multiplier: a
        // gap of 10 closes by 2, then by 1.6, and so on.
        if (Math.abs(delta) < 0.5) {
            slider.shift(delta);
            return;
        }
        slider.shift(0.2 * multiplier * delta);
    }


    /**
     * Puts the slider inside its limits at once. The speed is kept unless a correction was needed.
     */
    public void hardCorrection() {
        if (isBelowBottom()) {
            slider.shift(limits.a - slider.a);
            speed = 0;
        } else if (isOverTop()) {
            slider.shift(limits.b - slider.b);
            speed = 0;
        }
    }


    public void onTouchDown() {
        touched = true;
        speed = 0;
        lastSpeed = 0;
    }


    public void onTouchUp() {
        // A release with no press before it changes nothing.
        if (!touched) return;
        touched = false;
        speed = lastSpeed;
    }


    public void resetToBottom() {
        // Aligns slider.a with limits.a while keeping the slider's length.
        slider.shift(limits.a - slider.a);
        speed = 0;
        lastSpeed = 0;
    }


    public void giveImpulse(double impulse) {
        speed += impulse;
    }


    public boolean isBelowBottom() {
        return slider.a < limits.a;
    }


    public boolean isOverTop() {
        return slider.b > limits.b;
    }


    public SegmentYio getSlider() {
        return slider;
    }


    public SegmentYio getLimits() {
        return limits;
    }


    public void setSlider(double a, double b) {
        slider.set(a, b);
    }


    public void setLimits(double a, double b) {
        limits.set(a, b);
    }


    public void setSpeed(double speed) {
        this.speed = speed;
    }


    public void setFriction(double friction) {
        this.friction = friction;
    }


    public void setSoftLimitOffset(double softLimitOffset) {
        this.softLimitOffset = softLimitOffset;
    }
}
