/*
 * Callbacks for touch down, drag and up, each given the touch point.
 */
package yio.tro.meow.stuff;

public interface TouchableYio {

    boolean onTouchDown(PointYio touchPoint);


    boolean onTouchDrag(PointYio touchPoint);


    boolean onTouchUp(PointYio touchPoint);
}
