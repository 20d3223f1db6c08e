package yio.tro.meow.stuff.factor_yio;

/**
 * The shape of a FactorYio's motion between its start and its target.
 */
public enum MovementType {

    /**
     * Constant speed.
     */
    simple,

    /**
     * Starts fast and slows down strongly near the target.
     */
    approach,

    /**
     * Starts fast and slows down gently near the target.
     */
    lighty,

    /**
     * Speeds up, then slows down.
     */
    inertia,

    /**
     * Starts slowly and keeps speeding up, like a falling object.
     */
    drop,

    /**
     * Shoots past the target, then settles back onto it.
     */
    soft_big_rubber_band,

}
