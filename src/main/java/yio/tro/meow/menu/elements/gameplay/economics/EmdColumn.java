/*
 * Holds one column of the demand diagram for an EmDemandItem, which supplies diagramPosition; dx
 * is the column's horizontal offset inside it. move() eases viewValue toward value, puts the icon
 * above or below the diagram's middle line in proportion to viewValue, and then builds a rectangle
 * from that line to the icon.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.RectangleYio;

public class EmdColumn {

    EmDemandItem item;
    public float value;
    public MineralType mineralType;
    float dx;
    public CircleYio iconPosition;
    public RectangleYio rectangleYio;
    public float viewValue;


    public EmdColumn(EmDemandItem item) {
        this.item = item;
        mineralType = null;
        dx = 0;
        iconPosition = new CircleYio();
        iconPosition.radius = Yio.uiFrame.width * 0.025f;
        value = 0;
        rectangleYio = new RectangleYio();
        viewValue = 0;
    }


    void move() {
        moveViewValue();
        updateIconPosition();
        updateRectangleAsBorder();
    }


    private void moveViewValue() {
        // Closes 20% of the remaining gap per call, scaled by the refresh multiplier: going from 0
        // toward 1 gives 0.2, then 0.36.
        viewValue += 0.2f * RefreshRateDetector.getInstance().multiplier * (value - viewValue);
    }


    /**
     * When the icon is within one radius of the middle line, the rectangle is just an icon-sized
     * square. Otherwise it runs from the line to the icon's far edge, upward for positive
     * viewValue and downward for the rest.
     */
    private void updateRectangleAsBorder() {
        rectangleYio.width = iconPosition.radius * 2;
        rectangleYio.x = iconPosition.center.x - rectangleYio.width / 2;

        float centerY = item.diagramPosition.y + item.diagramPosition.height / 2;
        if (Math.abs(iconPosition.center.y - centerY) < iconPosition.radius) {
            rectangleYio.height = iconPosition.radius * 2;
            rectangleYio.y = iconPosition.center.y - rectangleYio.height / 2;
            return;
        }

        if (viewValue > 0) {
            rectangleYio.height = iconPosition.center.y + iconPosition.radius - centerY;
            rectangleYio.y = centerY;
        } else {
            rectangleYio.height = centerY - (iconPosition.center.y - iconPosition.radius);
            rectangleYio.y = centerY - rectangleYio.height;
        }
    }


    /**
     * A thin variant, 0.3 of the radius wide, that ends at the icon centre rather than its edge.
     */
    private void updateRectangleAsLine() {
        rectangleYio.width = iconPosition.radius * 0.3f;
        rectangleYio.x = iconPosition.center.x - rectangleYio.width / 2;

        float centerY = item.diagramPosition.y + item.diagramPosition.height / 2;
        if (viewValue > 0) {
            rectangleYio.height = iconPosition.center.y - centerY;
            rectangleYio.y = centerY;
        } else {
            rectangleYio.height = centerY - iconPosition.center.y;
            rectangleYio.y = centerY - rectangleYio.height;
        }
    }


    /**
     * viewValue 1 puts the icon's edge on the diagram border. For example, a height of 200 and a
     * radius of 25 at viewValue 0.5 lift the icon 0.5 * (100 - 25) = 37.5 above the middle.
     */
    private void updateIconPosition() {
        iconPosition.center.x = item.diagramPosition.x + dx;
        iconPosition.center.y = item.diagramPosition.y + item.diagramPosition.height / 2;
        iconPosition.center.y += viewValue * (0.5f * item.diagramPosition.height - iconPosition.radius);
    }
}
