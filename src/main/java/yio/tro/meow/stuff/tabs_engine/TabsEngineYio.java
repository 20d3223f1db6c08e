/*
 * targetIndex is tracked on top of the base engine. While touched, it follows the nearest tab
 * during the base drag. On release, onTouchUp picks the target. Each free frame then replaces the
 * base motion with a damped spring toward limits.a + targetIndex * tab width. In the free branch
 * super.move isn't called, so the base friction decay, soft limit and pull back don't run there.
 */
package yio.tro.meow.stuff.tabs_engine;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.stuff.scroll_engine.ScrollEngineYio;

/**
 * A scroll engine whose limits hold a row of equally wide tabs. Once released, a magnet pulls the
 * slider onto a tab: the nearest one, or the next one in the direction of a quick throw.
 */
public class TabsEngineYio extends ScrollEngineYio {

    int numberOfTabs;
    int targetIndex;
    double magnetMaxPower;


    public TabsEngineYio() {
        numberOfTabs = 1;
        targetIndex = 0;
        magnetMaxPower = 0;
    }


    @Override
    public void move() {
        if (touched) {
            super.move();
            targetIndex = getNearestTabIndex();
            return;
        }
        double multiplier = RefreshRateDetector.getInstance().multiplier;
        double distance = getTabPosition(targetIndex) - slider.a;
        // Snaps once both the gap and the speed are under 0.5, so the spring doesn't oscillate
        // forever.
        if (Math.abs(distance) < 0.5 && Math.abs(speed) < 0.5) {
            slider.shift(distance);
            speed = 0;
            return;
        }
        // Pull is 4% of the gap, clamped to magnetMaxPower: with a maximum of 2, a gap of 100
        // pulls 2 and a gap of 20 pulls 0.8.
        double pull = Math.max(-magnetMaxPower, Math.min(magnetMaxPower, 0.04 * distance));
        speed += pull * multiplier;
        // The fixed 0.2 damping is added to friction, so the spring settles even with zero
        // friction.
        speed *= Math.max(0, 1 - (0.2 + friction) * multiplier);
        slider.shift(speed * multiplier);
    }


    @Override
    public void onTouchUp() {
        if (!touched) return;
        super.onTouchUp();
        targetIndex = getNearestTabIndex();
        // A release faster than the magnet's maximum counts as a throw: with exactIndex 1.3, a
        // positive speed targets tab 2 and a negative one tab 1. On a whole exactIndex, ceil and
        // floor give the same tab.
        if (Math.abs(speed) > magnetMaxPower) {
            double exactIndex = (slider.a - limits.a) / getTabWidth();
            if (speed > 0) {
                targetIndex = (int) Math.ceil(exactIndex);
            } else {
                targetIndex = (int) Math.floor(exactIndex);
            }
        }
        targetIndex = limitIndex(targetIndex);
    }


    public void goTo(int index) {
        targetIndex = limitIndex(index);
    }


    @Override
    public void resetToBottom() {
        super.resetToBottom();
        targetIndex = 0;
    }


    /**
     * The tab that the slider rests on or is heading to.
     */
    public int getCurrentTabIndex() {
        return targetIndex;
    }


    private int getNearestTabIndex() {
        // With tab width 50 and slider.a 75 past limits.a, 1.5 rounds to tab 2.
        return limitIndex((int) Math.round((slider.a - limits.a) / getTabWidth()));
    }


    private int limitIndex(int index) {
        return Math.max(0, Math.min(numberOfTabs - 1, index));
    }


    private double getTabPosition(int index) {
        return limits.a + index * getTabWidth();
    }


    private double getTabWidth() {
        return limits.getLength() / numberOfTabs;
    }


    public void setNumberOfTabs(int numberOfTabs) {
        this.numberOfTabs = numberOfTabs;
        // Re-clamps the target so that reducing the tab count can't leave it past the last tab.
        targetIndex = limitIndex(targetIndex);
    }


    public void setMagnetMaxPower(double magnetMaxPower) {
        this.magnetMaxPower = magnetMaxPower;
    }
}
