package yio.tro.meow.menu.elements.switch_element;

import yio.tro.meow.Fonts;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * One possible value of a switch, drawn centered in the mask and slid sideways while the value
 * changes.
 */
public class SuItem {

    SwitchUiElement switchUiElement;
    public RenderableTextYio title;
    int index;


    public SuItem(SwitchUiElement switchUiElement, int index, String string) {
        this.switchUiElement = switchUiElement;
        this.index = index;
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(string);
        title.updateMetrics();
    }


    void move() {
        RectangleYio maskPosition = switchUiElement.maskPosition;
        title.centerVertical(maskPosition);
        title.position.x = maskPosition.x + maskPosition.width / 2 - title.width / 2 + getShift();
        title.updateBounds();
    }


    /**
     * The new value comes in from the side it was moved to, the previous one leaves the other way.
     */
    private float getShift() {
        float f = switchUiElement.maskDeltaFactor.getValue();
        float distance = switchUiElement.maskPosition.width;
        if (index == switchUiElement.valueIndex) {
            return (1 - f) * switchUiElement.direction * distance;
        }
        if (index == switchUiElement.previousIndex) {
            return -f * switchUiElement.direction * distance;
        }
        return 2 * distance;
    }


    public boolean isCurrentlyVisible() {
        RectangleYio maskPosition = switchUiElement.maskPosition;
        if (title.bounds.x > maskPosition.x + maskPosition.width) return false;
        if (title.bounds.x + title.bounds.width < maskPosition.x) return false;
        return true;
    }
}
