/*
 * Icon held in an object pool, drawn at the right end of an extractor panel's progress bar. While
 * alive it grows and fades in with the extractor's progress. spawn makes it fully visible at once,
 * and destroy starts a 0.4 simple fade. During the fade it drifts upward and its alpha follows the
 * fade. isReadyToBeRemoved reports when the fade reaches zero, so the pool can reclaim the icon.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class EuIcon implements ReusableYio{

    ExtractorUiElement extractorUiElement;
    public CircleYio position;
    public FactorYio appearFactor;


    public EuIcon(ExtractorUiElement extractorUiElement) {
        this.extractorUiElement = extractorUiElement;

        position = new CircleYio();
        appearFactor = new FactorYio();
    }


    @Override
    public void reset() {
        position.reset();
        appearFactor.reset();
    }


    void spawn() {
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
        RectangleYio rectangleYio = extractorUiElement.progressBackgroundPosition;
        // The center sits half a bar height in from the bar's right end, with a full radius of
        // 0.38 of the bar height.
        position.center.x = rectangleYio.x + rectangleYio.width - rectangleYio.height / 2;
        position.center.y = rectangleYio.y + rectangleYio.height / 2;
        position.radius = 0.38f * rectangleYio.height;

        if (appearFactor.isInDestroyState()) {
            // As the fade falls from 1 to 0, the icon rises by up to four radii above the bar's
            // middle.
            position.center.y += 4 * (1f - appearFactor.getValue()) * position.radius;
        } else {
            // The square root makes the area follow progress: at progress 0.25 the radius is half
            // its full size.
            position.radius *= Math.sqrt(extractorUiElement.getCurrentProgressValue());
        }
    }


    /**
     * Alpha tracks progress while alive and the fade value once destroyed.
     */
    public float getAlpha() {
        if (appearFactor.isInDestroyState()) return appearFactor.getValue();
        return extractorUiElement.getCurrentProgressValue();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }
}
