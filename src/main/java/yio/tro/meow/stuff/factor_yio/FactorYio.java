package yio.tro.meow.stuff.factor_yio;

import yio.tro.meow.RefreshRateDetector;

/**
 * A value that travels between 0 and 1. Progress runs at a constant rate towards the target (1
 * when appearing, 0 when destroying); the value follows progress in the shape of the movement
 * type, so it can briefly leave the 0..1 range (rubber band) but reaches the target exactly when
 * progress does.
 */
public class FactorYio {

    // one unit of speed moves progress by 1 in one second, at 60 moves a second
    private static final double MOVES_PER_SECOND = 60;
    private static final double EPSILON = 0.000001;

    float value;
    double progress;
    double speed;
    MovementType movementType;
    FactorState state;
    float startValue;
    double startProgress;


    public FactorYio() {
        movementType = MovementType.simple;
        reset();
    }


    /**
     * Back to 0, standing still, neither appearing nor destroying.
     */
    public void reset() {
        value = 0;
        progress = 0;
        speed = 0;
        state = FactorState.none;
        startValue = 0;
        startProgress = 0;
    }


    public void appear(MovementType movementType, double speed) {
        launch(FactorState.appear, movementType, speed);
    }


    public void destroy(MovementType movementType, double speed) {
        launch(FactorState.destroy, movementType, speed);
    }


    private void launch(FactorState state, MovementType movementType, double speed) {
        this.state = state;
        this.movementType = movementType;
        this.speed = speed;
        startValue = value;
        startProgress = progress;
    }


    /**
     * Returns true while the factor moves, including the move that brings it to its target.
     */
    public boolean move() {
        switch (state) {
            default:
                return false;
            case appear:
                if (progress >= 1 && value == 1) return false;
                progress += getStep();
                if (progress > 1 - EPSILON) progress = 1;
                break;
            case destroy:
                if (progress <= 0 && value == 0) return false;
                progress -= getStep();
                if (progress < EPSILON) progress = 0;
                break;
        }
        updateValue();
        return true;
    }


    private double getStep() {
        return speed / MOVES_PER_SECOND * RefreshRateDetector.getInstance().multiplier;
    }


    private void updateValue() {
        if (state == FactorState.appear) {
            double distance = 1 - startProgress;
            double t = distance > 0 ? (progress - startProgress) / distance : 1;
            value = startValue + (1 - startValue) * (float) shape(t);
            if (progress == 1) value = 1;
            return;
        }
        double t = startProgress > 0 ? (startProgress - progress) / startProgress : 1;
        value = startValue * (1 - (float) shape(t));
        if (progress == 0) value = 0;
    }


    /**
     * Share of the way covered at time share t, both from 0 to 1.
     */
    private double shape(double t) {
        switch (movementType) {
            default:
            case simple:
                return t;
            case approach:
                return 1 - Math.pow(1 - t, 3);
            case lighty:
                return 1 - (1 - t) * (1 - t);
            case inertia:
                return t * t * (3 - 2 * t);
            case drop:
                return t * t;
            case soft_big_rubber_band:
                double s = 2.5;
                double u = t - 1;
                return 1 + (s + 1) * u * u * u + s * u * u;
        }
    }


    public static double convertMillisToSpeed(long millis) {
        return 1000d / millis;
    }


    /**
     * Stands still where it is: neither appearing nor destroying any more.
     */
    public void stop() {
        speed = 0;
        state = FactorState.none;
    }


    /**
     * Puts value and progress at once; the current motion, if any, goes on from there.
     */
    public void setValue(double value) {
        this.value = (float) value;
        progress = this.value;
        startValue = this.value;
        startProgress = progress;
    }


    public void setValues(double value, double speed) {
        setValue(value);
        this.speed = speed;
    }


    public float getValue() {
        return value;
    }


    public float getProgress() {
        return (float) progress;
    }


    public boolean isInAppearState() {
        return state == FactorState.appear;
    }


    public boolean isInDestroyState() {
        return state == FactorState.destroy;
    }


    private enum FactorState {
        none,
        appear,
        destroy,
    }
}
