/*
 * Represents one circular button of the construction menu, whose look follows the menu's appear
 * factor. Each move works out the drawn circle from the base position, sliding it down and
 * shrinking it while the menu is not fully shown, and builds the icon and touch circles from it.
 * It advances the selection feedback unless the menu is being touched, and places a price label
 * that rises into place once the menu's factor passes this button's pCut. initRadius and onAppear
 * read the type, so setType has to come first; on the steam platform the type also fills a
 * localized tooltip.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.PlatformType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class CmButton {

    public CmbType type;
    ConstructionMenuElement constructionMenuElement;
    public CircleYio viewPosition;
    CircleYio position;
    public CircleYio iconPosition;
    public SelectionEngineYio selectionEngineYio;
    public CircleYio touchPosition;
    public RenderableTextYio priceText;
    public FactorYio priceFactor;
    public RectangleYio priceBounds;
    private FactorYio srFactor; // selection radius factor
    /**
     * The menu appear-factor value at which this button's price label starts to appear.
     */
    private float pCut;
    public boolean hidden;
    public RenderableTextYio tooltip;
    /**
     * Icon radius as a fraction of the drawn radius, set in initRadius.
     */
    float iconMultiplier;


    public CmButton(ConstructionMenuElement constructionMenuElement) {
        this.constructionMenuElement = constructionMenuElement;

        viewPosition = new CircleYio();
        position = new CircleYio();
        iconPosition = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
        touchPosition = new CircleYio();

        priceText = new RenderableTextYio();
        priceText.setFont(Fonts.miniFont);
        priceFactor = new FactorYio();
        priceBounds = new RectangleYio();

        srFactor = new FactorYio();
        hidden = false;

        tooltip = new RenderableTextYio();
        tooltip.setFont(Fonts.microFont);
    }


    void move() {
        // viewPosition is updated first because the icon circle, the touch circle and the price
        // label are all derived from it.
        updateViewPosition();
        updateIconPosition();
        updateTouchPosition();
        moveSelection();

        priceFactor.move();
        updatePricePosition();
        checkToLaunchPriceFactor();
    }


    private void checkToLaunchPriceFactor() {
        // The label is launched once: this is skipped while it is already appearing, and until the
        // menu's factor reaches pCut; onAppear resets priceFactor so it can appear again.
        if (priceFactor.isInAppearState()) return;
        if (constructionMenuElement.getFactor().getValue() < pCut) return;

        priceFactor.appear(MovementType.approach, 1);
    }


    private void updatePricePosition() {
        priceText.position.x = viewPosition.center.x - priceText.width / 2;
        priceText.position.y = viewPosition.center.y - viewPosition.radius * 0.93f;
        if (priceFactor.getValue() < 1) {
            // While the price fades in it starts up to half a radius higher and settles 0.93
            // radius below the centre; a factor of 0.5 lifts it by a quarter radius.
            priceText.position.y += viewPosition.radius * 0.5f * (1 - priceFactor.getValue());
        }
        priceText.updateBounds();
    }


    public void setType(CmbType type) {
        this.type = type;

        onTypeSet();
    }


    private void onTypeSet() {
        if (YioGdxGame.platformType == PlatformType.steam) {
            // The tooltip key is the enum constant's name, for example "house".
            tooltip.setString(LanguagesManager.getInstance().getString("" + type));
            tooltip.updateMetrics();
        }
    }


    public void setPCut(float pCut) {
        this.pCut = pCut;
    }


    public void setPriceText(int price) {
        priceText.setString(MoneySymbol.getInstance().wrap(price));
        priceText.updateMetrics();
    }


    private void updateTouchPosition() {
        touchPosition.setBy(viewPosition);
        touchPosition.radius = position.radius;

        // The touch radius is 1.3 times the base radius and grows to 1.5 as the selection factor
        // rises after a press; the base radius is used, not the shrinking drawn one.
        touchPosition.radius *= 1.3f + 0.2f * srFactor.getValue();
    }


    void onAppear() {
        selectionEngineYio.reset();
        priceFactor.reset();

        updatePriceText();
    }


    public void updatePriceText() {
        setPriceText(constructionMenuElement.getPrice(type));
    }


    private void moveSelection() {
        // Selection feedback is frozen while the menu is touched, so the highlight holds until
        // release.
        if (constructionMenuElement.touchedCurrently) return;

        selectionEngineYio.move();
        srFactor.move();
    }


    public void applySelection() {
        selectionEngineYio.applySelection();
        // Restarts the factor from zero so each press grows the touch area again.
        srFactor.reset();
        srFactor.appear(MovementType.approach, 3);
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        if (hidden) return false;
        // The hit test is a square of half-side touchPosition.radius around the centre.
        if (Math.abs(touchPoint.x - touchPosition.center.x) > touchPosition.radius) return false;
        if (Math.abs(touchPoint.y - touchPosition.center.y) > touchPosition.radius) return false;

        return true;
    }


    void initRadius() {
        // The base radius is 7% of the UI width.
        position.radius = Yio.uiFrame.width * 0.07f;

        // For example, a house icon gets 0.5 * 0.85 = 0.425 of the button radius.
        iconMultiplier = (float) (0.5 * getIconScale(type));
    }


    public static double getIconScale(CmbType type) {
        switch (type) {
            case house:
                return 0.85;
            case storage:
                return 0.9;
        }
        // roads, extraction and factory use the default scale.
        return 1;
    }


    private void updateIconPosition() {
        iconPosition.setBy(viewPosition);
        iconPosition.radius *= iconMultiplier;
    }


    private void updateViewPosition() {
        viewPosition.setBy(position);
        FactorYio factorYio = constructionMenuElement.getFactor();
        // A fully shown menu leaves the base circle unchanged.
        if (factorYio.getValue() == 1) return;

        // At factor 0 the button sits six radii lower at half size; at 0.5 it is three radii lower
        // at three quarters size.
        viewPosition.center.y -= 6 * (1 - factorYio.getValue()) * position.radius;
        viewPosition.radius *= 1 - 0.5f * (1 - factorYio.getValue());
    }

}
