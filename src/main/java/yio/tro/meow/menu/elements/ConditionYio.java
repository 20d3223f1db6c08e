/*
 * A single-method callback that returns a true-or-false condition on each call.
 */
package yio.tro.meow.menu.elements;

public interface ConditionYio {

    boolean get();

}
