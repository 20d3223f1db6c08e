/*
 * Shows a popup box that reports a share sale: a title with the quantity, expense and income
 * lines, a separator line, and the net profit under the right end of that line. setData fills the
 * texts and sets the box's target width. onMove then widens the box from its center as the appear
 * factor grows and stacks each text below the one before it. A click anywhere on the box marks it,
 * and the next checkToPerformAction destroys the stockReport scene.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class StockReportElement extends InterfaceElement<StockReportElement> {

    /**
     * Visible box: viewPosition's height and y, but with a width scaled by appearFactor and
     * re-centered horizontally.
     */
    public RectangleYio adjustedPosition;
    public RenderableTextYio title;
    public RenderableTextYio expensesText;
    /**
     * Inner margin, 3.5% of the UI width, between the box edges and the texts and line.
     */
    float horOffset;
    public RenderableTextYio incomeText;
    public LineYio line;
    public RenderableTextYio profitText;
    /**
     * Full box width, set by setData; onAppear resets it to 0, so the box has no width until
     * setData runs after the element appears.
     */
    float adjustedTargetWidth;
    /**
     * Set by a click in touchUp and consumed in checkToPerformAction, so the scene is destroyed
     * outside touch handling.
     */
    boolean readyToDie;

    public StockReportElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        expensesText = new RenderableTextYio();
        expensesText.setFont(Fonts.microFont);
        incomeText = new RenderableTextYio();
        incomeText.setFont(Fonts.microFont);
        line = new LineYio();
        line.setThickness(GraphicsYio.borderThickness);
        horOffset = Yio.uiFrame.width * 0.035f;
        profitText = new RenderableTextYio();
        profitText.setFont(Fonts.microFont);
        adjustedPosition = new RectangleYio();
    }


    @Override
    protected StockReportElement getThis() {
        return this;
    }


    @Override
    public void onMove() {
        // The order matters: each step reads positions set by the step before it, from the box, to
        // title, expenses, income, line and profit.
        updateAdjustedPosition();
        updateTitlePosition();
        updateExpensesPosition();
        updateIncomePosition();
        updateLine();
        updateProfitPosition();
    }


    private void updateAdjustedPosition() {
        adjustedPosition.setBy(viewPosition);
        // For example, a viewPosition at x=0 with width 1000, a target width of 400 and a factor
        // of 0.5 give width 200 at x=400.
        adjustedPosition.width = appearFactor.getValue() * adjustedTargetWidth;
        adjustedPosition.x = viewPosition.x + viewPosition.width / 2 - adjustedPosition.width / 2;
    }


    private void updateProfitPosition() {
        // Right-aligns the profit text with the line's end and places it just below the line.
        profitText.position.x = line.finish.x - profitText.width;
        profitText.position.y = line.finish.y - Yio.uiFrame.height * 0.01f;
        profitText.updateBounds();
    }


    private void updateLine() {
        line.start.x = adjustedPosition.x + horOffset;
        line.start.y = incomeText.position.y - incomeText.height - Yio.uiFrame.height * 0.01f;
        line.finish.x = adjustedPosition.x + adjustedPosition.width - horOffset;
        line.finish.y = line.start.y;
    }


    private void updateIncomePosition() {
        incomeText.position.x = expensesText.position.x;
        incomeText.position.y = expensesText.position.y - expensesText.height - Yio.uiFrame.height * 0.01f;
        incomeText.updateBounds();
    }


    private void updateExpensesPosition() {
        expensesText.position.x = adjustedPosition.x + horOffset;
        expensesText.position.y = title.position.y - title.height - Yio.uiFrame.height * 0.025f;
        expensesText.updateBounds();
    }


    private void updateTitlePosition() {
        title.centerHorizontal(adjustedPosition);
        title.position.y = adjustedPosition.y + adjustedPosition.height - Yio.uiFrame.height * 0.02f;
        title.updateBounds();
    }


    @Override
    public void onAppear() {
        readyToDie = false;
        adjustedTargetWidth = 0;
    }


    public void setData(SreData data) {
        updateTitleString(data);

        expensesText.setString(LanguagesManager.getInstance().getString("expenses") + ": -" + Yio.getCompactValueString(data.expenses));
        expensesText.updateMetrics();

        incomeText.setString(LanguagesManager.getInstance().getString("income") + ": +" + Yio.getCompactValueString(data.income));
        incomeText.updateMetrics();

        // The sign is written separately and the magnitude is formatted from abs. Income 300 with
        // expenses 500 gives profit -200, shown as "-" plus the compact string for 200.
        int profit = data.income - data.expenses;
        String s;
        if (profit >= 0) {
            s = "+" + Yio.getCompactValueString(profit);
        } else {
            s = "-" + Yio.getCompactValueString(Math.abs(profit));
        }
        profitText.setString(s);
        profitText.updateMetrics();

        // Must run after every text's metrics are updated, because it reads their widths.
        updateAdjustedTargetWidth();
    }


    private void updateAdjustedTargetWidth() {
        // A local margin of 20% of the UI width, separate from the 3.5% horOffset field. The box
        // is as wide as the widest of the title, expenses and income texts plus this margin.
        float horOffset = Yio.uiFrame.width * 0.2f;
        adjustedTargetWidth = title.width + horOffset;
        adjustedTargetWidth = Math.max(adjustedTargetWidth, expensesText.width + horOffset);
        adjustedTargetWidth = Math.max(adjustedTargetWidth, incomeText.width + horOffset);
    }


    private void updateTitleString(SreData data) {
        // The localized "share_sold" template has its "[quantity]" placeholder replaced by the
        // sold amount.
        String s = LanguagesManager.getInstance().getString("share_sold").replace("[quantity]", "" + data.quantity);
        title.setString(s);
        title.updateMetrics();
    }


    @Override
    public boolean checkToPerformAction() {
        if (readyToDie) {
            readyToDie = false;
            Scenes.stockReport.destroy();
            return true;
        }
        return false;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean touchDown() {
        // The box takes every touch so that nothing underneath reacts while the report is open.
        return true;
    }


    @Override
    public boolean touchDrag() {
        return true;
    }


    @Override
    public boolean touchUp() {
        if (isClicked()) {
            readyToDie = true;
        }
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderStockReportElement;
    }
}
