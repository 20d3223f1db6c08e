/*
 * Draws a price history chart for every company in one list item: a title, a graph area, a cover
 * strip on each side and a scale label in the corner. One EsgGraph per company is created at
 * construction and kept in mapGraphs. On each stock update, onStockUpdated appends every company's
 * current price to its graph and then recomputes a shared vertical ceiling (roof) that drives the
 * corner label. move() recomputes the layout every frame. graphPosition is set before the covers
 * and corner text because they read it, and the graphs move last.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.HashMap;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class EmStockGraphItem extends AbstractEmListItem{

    public RectangleYio graphPosition;
    public RenderableTextYio title;
    public HashMap<Company, EsgGraph> mapGraphs;
    float offset;
    public RectangleYio leftCoverPosition, rightCoverPosition;
    public RenderableTextYio cornerText;

    public EmStockGraphItem(EmListView emListView) {
        super(emListView);

        graphPosition = new RectangleYio();
        // Horizontal margin equal to 5% of UI width. It separates the graph from both item edges
        // and is also the width of each cover strip.
        offset = Yio.uiFrame.width * 0.05f;
        leftCoverPosition = new RectangleYio();
        rightCoverPosition = new RectangleYio();

        initMapGraphs();
        initTitle();
        initCornerText();
    }


    private void initCornerText() {
        cornerText = new RenderableTextYio();
        cornerText.setFont(Fonts.microFont);
        // Placeholder label. The first updateRoof always replaces it, because roof starts at 0 and
        // the computed roof is at least 2.
        cornerText.setString("-");
        cornerText.updateMetrics();
    }


    private void initMapGraphs() {
        mapGraphs = new HashMap<>();
        // Graphs are keyed by the Company objects present now. addPointsToGraphs later looks them
        // up with the same objects.
        for (Company company : getObjectsLayer().companiesManager.companies) {
            mapGraphs.put(company, new EsgGraph(this, company));
        }
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("prices"));
        title.updateMetrics();
    }


    @Override
    void onAppear() {
        super.onAppear();
        updateGraphsVisibility();
    }


    private void updateGraphsVisibility() {
        // always show all graphs
        for (EsgGraph esgGraph : mapGraphs.values()) {
            esgGraph.visible = true;
        }
    }


    @Override
    void move() {
        // graphPosition is computed from the title height, and the covers and corner text read
        // graphPosition, so this call order matters.
        super.move();
        updateTitlePosition();
        updateGraphPosition();
        updateLeftCoverPosition();
        updateRightCoverPosition();
        updateCornerTextPosition();
        moveGraphs();
    }


    private void updateCornerTextPosition() {
        // The label is inset a third of the margin from the graph's left and top edges.
        cornerText.position.x = graphPosition.x + offset / 3;
        cornerText.position.y = graphPosition.y + graphPosition.height - offset / 3;
        cornerText.updateBounds();
    }


    public void moveGraphs() {
        for (EsgGraph esgGraph : mapGraphs.values()) {
            esgGraph.move();
        }
    }


    public void applySpeeds() {
        for (EsgGraph esgGraph : mapGraphs.values()) {
            esgGraph.applySpeeds();
        }
    }


    /**
     * Points are added before the roof is recomputed, so the new prices count toward the maximum.
     */
    public void onStockUpdated() {
        addPointsToGraphs();
        updateRoof();
    }


    private void addPointsToGraphs() {
        for (Company company : getObjectsLayer().companiesManager.companies) {
            mapGraphs.get(company).add(company.price);
        }
    }


    public float getOldestValue(Company company) {
        return mapGraphs.get(company).getOldestValue();
    }


    /**
     * Previous ceiling, kept so the label is rebuilt only when the ceiling changes.
     */
    double roof;
    /**
     * Picks the smallest power of two 2^n, with n from 1 to 99, that exceeds the largest graph
     * value. For a max of 37, 32 does not exceed it and 64 does, so roof is 64. A max below 2,
     * including 0 with no graphs, leaves roof at 2.
     */
    void updateRoof() {
        double previous = roof;

        int n = 1;
        roof = Math.pow(2, n);
        float max = getMaxValue();
        while (true) {
            if (n >= 99) break;
            if (roof > max) break;
            n++;
            roof = Math.pow(2, n);
        }

        // When the ceiling is unchanged within 0.01, the label and its metrics are not rebuilt.
        if (Math.abs(previous - roof) < 0.01) return;

        onRoofUpdated();
    }


    private void onRoofUpdated() {
        // The label shows 1.5 times the roof, truncated to an int; a roof of 64 shows 96.
        cornerText.setString(MoneySymbol.getInstance().wrap((int) (1.5f * roof)));
        cornerText.updateMetrics();
    }


    /**
     * Returns 0 when there are no graphs or all maxima are 0 or below.
     */
    float getMaxValue() {
        float result = 0;
        for (EsgGraph esgGraph : mapGraphs.values()) {
            float localMax = esgGraph.getMaxValue();
            if (localMax > result) result = localMax;
        }
        return result;
    }


    private void updateRightCoverPosition() {
        rightCoverPosition.x = graphPosition.x + graphPosition.width;
        rightCoverPosition.width = offset;
        rightCoverPosition.y = graphPosition.y;
        rightCoverPosition.height = graphPosition.height;
        // Both covers reach 1% of UI height past the graph's top and bottom.
        rightCoverPosition.increase(Yio.uiFrame.height * 0.01f, Direction.up);
        rightCoverPosition.increase(Yio.uiFrame.height * 0.01f, Direction.down);
    }


    private void updateLeftCoverPosition() {
        // The left cover spans from the item's left edge to the graph's left edge, which is
        // exactly one margin.
        leftCoverPosition.x = position.x;
        leftCoverPosition.width = offset;
        leftCoverPosition.y = graphPosition.y;
        leftCoverPosition.height = graphPosition.height;
        leftCoverPosition.increase(Yio.uiFrame.height * 0.01f, Direction.up);
        leftCoverPosition.increase(Yio.uiFrame.height * 0.01f, Direction.down);
    }


    private void updateTitlePosition() {
        title.position.x = position.x + offset;
        // The title is anchored at the item's top edge and the margin's x.
        title.position.y = position.y + position.height;
        title.updateBounds();
    }


    private void updateGraphPosition() {
        graphPosition.width = position.width - 2 * offset;
        graphPosition.x = position.x + offset;
        graphPosition.y = position.y;
        // The graph fills the width between the two margins and leaves 1.2 title heights at the
        // top for the title.
        graphPosition.height = position.height - 1.2f * title.height;
    }


    @Override
    protected float getHeight() {
        return Yio.uiFrame.height * 0.3f;
    }
}
