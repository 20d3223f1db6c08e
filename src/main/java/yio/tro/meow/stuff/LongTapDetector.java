/*
 * Subclasses implement onLongTapDetected. Their owner passes touch events in and calls move on
 * each frame, and move fires the callback once a touch has been held long enough. Dragging beyond
 * 5% of the ui frame's width, or lifting the finger, cancels the touch.
 */
package yio.tro.meow.stuff;

import yio.tro.meow.Yio;

/**
 * Reports a touch that stays down, without moving away, for LONG_TAP_DELAY milliseconds. Each
 * touch reports at most once.
 */
public abstract class LongTapDetector {

    /**
     * Milliseconds, compared against System.currentTimeMillis differences in move.
     */
    public static final long LONG_TAP_DELAY = 600;

    PointYio initialTouch;
    long touchDownTime;
    boolean touchedCurrently;


    public LongTapDetector() {
        initialTouch = new PointYio();
        touchedCurrently = false;
    }


    public void onTouchDown(PointYio touchPoint) {
        initialTouch.setBy(touchPoint);
        touchDownTime = System.currentTimeMillis();
        touchedCurrently = true;
    }


    public void onTouchDrag(PointYio touchPoint) {
        if (!touchedCurrently) return;
        // With a 1000-unit wide frame, moving less than 50 from the first point keeps the touch
        // alive.
        if (initialTouch.distanceTo(touchPoint) < 0.05f * Yio.uiFrame.width) return;
        touchedCurrently = false;
    }


    public void onTouchUp(PointYio touchPoint) {
        touchedCurrently = false;
    }


    public void move() {
        if (!touchedCurrently) return;
        if (System.currentTimeMillis() - touchDownTime < LONG_TAP_DELAY) return;
        // The flag is cleared before the callback, so later move calls for the same touch do
        // nothing.
        touchedCurrently = false;
        onLongTapDetected();
    }


    public abstract void onLongTapDetected();
}
