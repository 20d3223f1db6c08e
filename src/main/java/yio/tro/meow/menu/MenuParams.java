package yio.tro.meow.menu;

import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Default timing of the menu's appear and destroy animations.
 */
public class MenuParams {

    public static final MovementType APPEAR_MOVEMENT = MovementType.approach;
    public static final double APPEAR_SPEED = 1.6;
    public static final MovementType DESTROY_MOVEMENT = MovementType.lighty;
    public static final double DESTROY_SPEED = 2.0;

}
