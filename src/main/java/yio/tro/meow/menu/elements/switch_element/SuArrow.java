package yio.tro.meow.menu.elements.switch_element;

import yio.tro.meow.stuff.CircleYio;

/**
 * An arrow beside the switch's value; direction is -1 for the left one and 1 for the right one.
 */
public class SuArrow {

    SwitchUiElement switchUiElement;
    public CircleYio position;
    int direction;


    public SuArrow(SwitchUiElement switchUiElement, int direction) {
        this.switchUiElement = switchUiElement;
        this.direction = direction;
        position = new CircleYio();
        position.angle = direction > 0 ? 0 : Math.PI;
    }


    void move() {
        position.radius = switchUiElement.maskPosition.height * 0.3f;
        position.center.y = switchUiElement.maskPosition.y + switchUiElement.maskPosition.height / 2;
        if (direction > 0) {
            position.center.x = switchUiElement.maskPosition.x + switchUiElement.maskPosition.width + position.radius;
        } else {
            position.center.x = switchUiElement.maskPosition.x - position.radius;
        }
    }


    /**
     * Arrows of a deactivated switch are hidden.
     */
    public float getAlpha() {
        if (!switchUiElement.active) return 0;
        return 0.6f * switchUiElement.getFactor().getValue();
    }
}
