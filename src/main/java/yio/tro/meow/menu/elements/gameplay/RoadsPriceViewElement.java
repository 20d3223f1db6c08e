/*
 * Floats a negative money label above the finger while roads are being built. Each move reads the
 * path price from the road-building touch mode and rebuilds the text only when the price changes.
 * It then places the label above the current touch and pads its bounds into incBounds. The element
 * never handles touches or actions; the render system reads title, incBounds and getTitleAlpha.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;

public class RoadsPriceViewElement extends InterfaceElement <RoadsPriceViewElement> {

    public RenderableTextYio title;
    public RectangleYio incBounds;
    /**
     * Starts at -1, so the first price read rebuilds the text unless it also equals -1.
     */
    int previousValue;


    public RoadsPriceViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        incBounds = new RectangleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        title.setString("-");
        title.updateMetrics();
        previousValue = -1;
    }


    @Override
    protected RoadsPriceViewElement getThis() {
        return this;
    }


    @Override
    public void onMove() {
        updateString();
        updateTitlePosition();
        updateIncBounds();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(0.015f * Yio.uiFrame.width);
    }


    private void updateTitlePosition() {
        PointYio tPos = getGameController().currentTouch;
        title.position.x = tPos.x - 0.5f * title.width;
        // The label sits 0.16 of the UI width plus one text height above the touch point, which
        // keeps it clear of the finger.
        title.position.y = tPos.y + 0.16f * Yio.uiFrame.width + title.height;

        FactorYio indicatorFactor = TouchMode.tmBuildRoads.indicatorFactor;
        // While the indicator fades out, the label rises by up to one text height. For example, a
        // factor value of 0.25 lifts it by 0.75 of its height.
        if (indicatorFactor.isInDestroyState()) {
            title.position.y += title.height * (1 - indicatorFactor.getValue());
        }

        title.updateBounds();
    }


    private void updateString() {
        // When no road touch is active, the last price text is kept, so it stays readable during
        // the fade.
        if (!TouchMode.tmBuildRoads.touchedCurrently) return;

        int price = TouchMode.tmBuildRoads.roadPathWorker.getPrice();
        // Skipping unchanged prices avoids re-measuring the text on every frame.
        if (price == previousValue) return;

        // The price is shown negated, as money that will be spent.
        title.setString(MoneySymbol.getInstance().wrap(-price));
        title.updateMetrics();
        previousValue = price;
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    /**
     * Ties the label's opacity to the road indicator factor, so both fade together.
     */
    public double getTitleAlpha() {
        return TouchMode.tmBuildRoads.indicatorFactor.getValue();
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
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
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderRoadsPriceViewElement;
    }
}
