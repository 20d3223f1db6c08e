/*
 * Buy or sell button on a company row. Its title is built from the company's price and a quantity.
 * When the text changes, the title is measured and placed at the row's right side, buy near the
 * top and sell near the bottom. The touch rectangle incBounds is then grown from the title bounds.
 * isTouchedBy tests that rectangle with an extra offset margin. The selection animation advances
 * only while the element is not being touched.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class EciButton {

    EmCompanyItem item;
    public EciButtonType type;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    private final float incDelta;
    private final float emptinessSize;
    public float cornerRadius;
    public SelectionEngineYio selectionEngineYio;
    private float offset;


    public EciButton(EmCompanyItem item, EciButtonType type) {
        this.item = item;
        this.type = type;

        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);

        incBounds = new RectangleYio();
        incDelta = 0.02f * Yio.uiFrame.width;
        emptinessSize = 0.04f * Yio.uiFrame.width;
        cornerRadius = GraphicsYio.defCornerRadius / 2;

        selectionEngineYio = new SelectionEngineYio();

        offset = Yio.uiFrame.width * 0.03f;

        updateString();
    }


    void updateString() {
        String newString = generateTitleString();

        // If the text is unchanged, measuring and repositioning are skipped. Movement is handled
        // in move instead.
        if (newString.equals(title.string)) return;

        title.setString(newString);
        title.updateMetrics();
        updateTitlePosition();
        updateIncBounds();
    }


    String generateTitleString() {
        // The enum name ("buy" or "sell") serves as the language key for the prefix.
        String prefix = LanguagesManager.getInstance().getString(type + "");
        ObjectsLayer objectsLayer = item.emListView.page.element.getObjectsLayer();
        Company company = item.company;
        switch (type) {
            default:
                return prefix;
            case buy:
                int buyPrice = company.getPurchasePrice();
                String suffix1 = " (" + MoneySymbol.getInstance().wrap(buyPrice) + ")";
                // The buy quantity is how much a tenth of the human city's money can purchase.
                // Example: money 5000 spends 500.
                return prefix + " " + company.calculateQuantityToSpendCertainAmount(objectsLayer.factionsManager.getHumanCityData().money / 10) + suffix1;
            case sell:
                int salePrice = company.getSalePrice();
                String suffix2 = " (" + MoneySymbol.getInstance().wrap(salePrice) + ")";
                // The sell quantity comes from the company's human actions count, not from money.
                return prefix + " " + company.getHumanActionsQuantity() + suffix2;
        }
    }


    void move() {
        updateTitlePosition();
        updateIncBounds();
        moveSelection();
    }


    void onReactionApplied() {
        updateString();
        // These repeat unconditionally because updateString returns early when the text is the
        // same, yet the position must still follow the item.
        updateTitlePosition();
        updateIncBounds();
    }


    private void moveSelection() {
        if (item.emListView.page.element.touchedCurrently) return;
        selectionEngineYio.move();
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return incBounds.isPointInside(touchPoint, offset);
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(incDelta);
        incBounds.increase(emptinessSize, Direction.right);
        incBounds.increase(emptinessSize, Direction.left);
    }


    private void updateTitlePosition() {
        // Gap from the row's inner right edge to the title's right end. With a UI width of 1000 it
        // is 30 + 20 + 40 = 90, so the widened incBounds ends offset inside the edge.
        float als = offset + incDelta + emptinessSize;
        switch (type) {
            default:
                // Only reached by types other than buy and sell, which the enum does not define.
                System.out.println("EciButton.updateTitlePosition");
                break;
            case sell:
                title.position.x = item.internalPosition.x + item.internalPosition.width - als - title.width;
                // Sell sits offset + incDelta + title height above the row's inner bottom. Buy
                // sits offset + incDelta below the inner top.
                title.position.y = item.internalPosition.y + offset + incDelta + title.height;
                title.updateBounds();
                break;
            case buy:
                title.position.x = item.internalPosition.x + item.internalPosition.width - als - title.width;
                title.position.y = item.internalPosition.y + item.internalPosition.height - offset - incDelta - 0;
                title.updateBounds();
                break;
        }
    }

}
