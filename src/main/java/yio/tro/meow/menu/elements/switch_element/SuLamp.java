/*
 * Keeps one lamp's fade factor and rectangle; move() rebuilds the rectangle from the owner's
 * maskPosition and lamp count, so the owner must place the mask first.
 */
package yio.tro.meow.menu.elements.switch_element;

import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * A small indicator under the value, one per possible value; the current value's lamp is lit.
 */
public class SuLamp {

    SwitchUiElement switchUiElement;
    public RectangleYio position;
    public FactorYio factorYio;
    int index;


    public SuLamp(SwitchUiElement switchUiElement, int index) {
        this.switchUiElement = switchUiElement;
        this.index = index;
        position = new RectangleYio();
        factorYio = new FactorYio();
    }


    void move() {
        factorYio.move();
        RectangleYio maskPosition = switchUiElement.maskPosition;
        int quantity = switchUiElement.lamps.size();
        // Lamps share the middle 60% of the mask, each filling 80% of its slot: a mask 100 wide
        // with 3 lamps gives slots of 20, so lamp 1 sits at x + 42 and is 16 wide.
        float width = maskPosition.width * 0.6f / quantity;
        float left = maskPosition.x + maskPosition.width * 0.2f;
        position.set(
                left + index * width + width * 0.1f,
                maskPosition.y + maskPosition.height * 0.08f,
                width * 0.8f,
                maskPosition.height * 0.05f
        );
    }


    void update(boolean lit, boolean instantly) {
        // Snaps straight to 1 or 0 and stops, otherwise fades in or out.
        if (instantly) {
            factorYio.setValue(lit ? 1 : 0);
            factorYio.stop();
            return;
        }
        if (lit) {
            factorYio.appear(MovementType.approach, 3);
        } else {
            factorYio.destroy(MovementType.approach, 3);
        }
    }
}
