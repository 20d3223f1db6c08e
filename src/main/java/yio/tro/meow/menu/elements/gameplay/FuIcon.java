/*
 * One progress icon, pooled by FactoryUiElement, anchored at the right end of that element's
 * progress bar. While active, its size and alpha follow the factory's process value. When
 * destroyed, or while the panel is empty, the icon keeps its base size and rises as it fades.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class FuIcon implements ReusableYio {

    public CircleYio position;
    FactoryUiElement fue;
    public FactorYio appearFactor;


    public FuIcon(FactoryUiElement factoryUiElement) {
        this.fue = factoryUiElement;
        position = new CircleYio();
        appearFactor = new FactorYio();
    }


    @Override
    public void reset() {
        position.reset();
        appearFactor.reset();
    }


    void spawn() {
        // Appears at once at full value, with no animation.
        appearFactor.setValue(1);
        appearFactor.stop();
    }


    void destroy() {
        appearFactor.destroy(MovementType.simple, 0.4);
    }


    void move() {
        appearFactor.move();
        updatePosition();
    }


    private void updatePosition() {
        RectangleYio rectangleYio = fue.progressBackgroundPosition;
        position.center.x = rectangleYio.x + rectangleYio.width - rectangleYio.height / 2;
        position.center.y = rectangleYio.y + rectangleYio.height / 2;
        // Base radius is 38% of the bar height.
        position.radius = rectangleYio.height * 0.38f;
        if (appearFactor.isInDestroyState() || fue.isEmpty()) {
            // Rises by up to four radii as the appear value falls toward 0.
            position.center.y += 4 * (1 - appearFactor.getValue()) * position.radius;
        } else {
            // The radius follows the square root of progress, so the area grows in line with it.
            // At progress 0.25 the radius is half the base.
            position.radius *= Math.sqrt(fue.getCurrentProgressValue());
        }
    }


    public float getAlpha() {
        if (appearFactor.isInDestroyState()) return appearFactor.getValue();
        // An empty panel with no progress shows a fully opaque icon. Otherwise the opacity equals
        // the progress value.
        if (fue.isEmpty() && fue.getCurrentProgressValue() == 0) return 1;
        return fue.getCurrentProgressValue();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // The pool removes the icon only after its destroy animation has reached 0.
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }
}
