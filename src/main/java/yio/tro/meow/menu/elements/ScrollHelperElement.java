/*
 * Draws a thin bar that mirrors where a ScrollEngineYio's slider sits inside its limits. Each
 * onMove advances the visibility factor. When an engine has been set, onMove also fades the bar in
 * whenever the slider start changes and fades it out after a second without change. It then maps
 * the slider's place within the limits to the bar's place in the view rectangle. The render reads
 * barPosition and getBarAlpha.
 */
package yio.tro.meow.menu.elements;

import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SegmentYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.scroll_engine.ScrollEngineYio;

/**
 * A thin bar along the right edge that shows where a scroll engine's slider is inside its limits.
 * It takes no touches. With auto hide on, it fades out a moment after the scrolling stops.
 */
public class ScrollHelperElement extends InterfaceElement<ScrollHelperElement> {

    /**
     * Milliseconds without slider movement before the bar starts to fade.
     */
    public static final long AUTO_HIDE_DELAY = 1000;

    public RectangleYio barPosition;
    public FactorYio visibilityFactor;
    ScrollEngineYio scrollEngineYio;
    boolean inverted;
    boolean autoHideEnabled;
    /**
     * Slider start seen on the last check; a difference from it counts as scrolling.
     */
    double lastSliderValue;
    /**
     * Time of the last detected slider change, in System.currentTimeMillis time.
     */
    long lastMoveTime;


    public ScrollHelperElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        barPosition = new RectangleYio();
        visibilityFactor = new FactorYio();
        scrollEngineYio = null;
        inverted = false;
        autoHideEnabled = true;
    }


    @Override
    protected ScrollHelperElement getThis() {
        return this;
    }


    public ScrollHelperElement setInverted(boolean inverted) {
        this.inverted = inverted;
        return this;
    }


    public ScrollHelperElement setAutoHideEnabled(boolean autoHideEnabled) {
        this.autoHideEnabled = autoHideEnabled;
        return this;
    }


    public void setScrollEngineYio(ScrollEngineYio scrollEngineYio) {
        this.scrollEngineYio = scrollEngineYio;
    }


    @Override
    public void onMove() {
        visibilityFactor.move();
        // Without an engine there is nothing to measure, but the factor still moves so a running
        // fade can finish.
        if (scrollEngineYio == null) return;
        updateVisibility();
        updateBarPosition();
    }


    private void updateVisibility() {
        double sliderValue = scrollEngineYio.getSlider().a;
        // The comparison is exact, so any change at all, even a tiny one, counts as movement and
        // keeps the bar shown.
        if (sliderValue != lastSliderValue) {
            lastSliderValue = sliderValue;
            lastMoveTime = System.currentTimeMillis();
            // This check keeps the appear animation from restarting on every frame while scrolling
            // continues.
            if (!visibilityFactor.isInAppearState()) {
                visibilityFactor.appear(MovementType.approach, 3);
            }
            // A frame with movement never starts the hide.
            return;
        }
        if (!autoHideEnabled) return;
        // Once fading has begun, destroy is not requested again on each frame.
        if (!visibilityFactor.isInAppearState()) return;
        // For example, with the last move at 5 000 ms, the bar waits at 5 600 ms and starts fading
        // at 6 000 ms.
        if (System.currentTimeMillis() - lastMoveTime < AUTO_HIDE_DELAY) return;
        visibilityFactor.destroy(MovementType.lighty, 2);
    }


    private void updateBarPosition() {
        SegmentYio slider = scrollEngineYio.getSlider();
        SegmentYio limits = scrollEngineYio.getLimits();
        double limitsLength = limits.getLength();
        double freeLength = limitsLength - slider.getLength();
        barPosition.width = 2 * GraphicsYio.borderThickness;
        // The bar is twice the border thickness wide, and its right side sits one bar width in
        // from the view's right edge.
        barPosition.x = viewPosition.x + viewPosition.width - 2 * barPosition.width;
        // When the limits are empty or the slider covers them completely, there is no scroll to
        // show, and this also avoids dividing by zero below.
        if (limitsLength <= 0 || freeLength <= 0) {
            barPosition.height = 0;
            return;
        }
        // The bar's height is the visible share of the content. For example, a slider of 200
        // inside limits of 800 in a view 400 high gives a bar 100 high.
        barPosition.height = (float) (viewPosition.height * slider.getLength() / limitsLength);
        double ratio = (slider.a - limits.a) / freeLength;
        // Ratio 0 is the slider at the start of the limits and 1 is the slider at the end;
        // clamping keeps overscroll from pushing the bar outside the view.
        ratio = Math.max(0, Math.min(1, ratio));
        if (inverted) {
            ratio = 1 - ratio;
        }
        float top = viewPosition.y + viewPosition.height;
        // Ratio 0 puts the bar's top at the view's top. For example, with view y 0, height 400,
        // bar 100 and ratio 0.5, y = 400 − 100 − 0.5 × 300 = 150.
        barPosition.y = (float) (top - barPosition.height - ratio * (viewPosition.height - barPosition.height));
    }


    public float getBarAlpha() {
        // Without auto hide the bar is always fully opaque, whatever the factor holds.
        if (!autoHideEnabled) return 1;
        return visibilityFactor.getValue();
    }


    @Override
    public void onAppear() {
        visibilityFactor.reset();
        if (scrollEngineYio != null) {
            // Recording the current slider start means that the element appearing is not taken for
            // a scroll that lights the bar.
            lastSliderValue = scrollEngineYio.getSlider().a;
        }
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean isHoverIgnored() {
        return true;
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderScrollHelperElement;
    }

}
