/*
 * Draws a production chart for the economics list, with one EpgGraph per MineralType, all fed from
 * the human player's statistics package. onStatisticsUpdated appends one point to every graph and
 * then recomputes the shared vertical scale, the roof. The corner label shows that scale. onAppear
 * picks which graphs are shown. move lays out the title, the plot rectangle, the two side covers
 * and the corner label, and moves the graphs last, after the rectangles they sit in have been
 * updated. applySpeeds just forwards to every graph.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.SmPackage;
import yio.tro.meow.game.general.city.SmTrace;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class EmProductionGraphItem extends AbstractEmListItem{


    /**
     * Horizontal margin of 5% of UI width. It insets the plot on both sides and is also the width
     * of each side cover.
     */
    float offset;
    public RectangleYio graphPosition, leftCoverPosition, rightCoverPosition;
    public RenderableTextYio title, cornerText;
    public HashMap<MineralType, EpgGraph> mapGraphs;
    /**
     * Top of the shared vertical scale, kept as a power of two. It starts at 0, so the first
     * updateRoof always counts as a change and sets the corner label.
     */
    double roof;


    public EmProductionGraphItem(EmListView emListView) {
        super(emListView);

        graphPosition = new RectangleYio();
        offset = 0.05f * Yio.uiFrame.width;
        leftCoverPosition = new RectangleYio();
        rightCoverPosition = new RectangleYio();

        initMapGraphs();
        initTitle();
        initCornerText();
    }


    @Override
    protected float getHeight() {
        return 0.25f * Yio.uiFrame.height;
    }


    private void initCornerText() {
        cornerText = new RenderableTextYio();
        cornerText.setFont(Fonts.microFont);
        cornerText.setString("-");
        cornerText.updateMetrics();
    }


    /**
     * Creates one graph for every MineralType, so mapGraphs.get finds an entry for any trace's
     * mineral type.
     */
    private void initMapGraphs() {
        mapGraphs = new HashMap<>();

        for (MineralType mineralType : MineralType.values()) {
            mapGraphs.put(mineralType, new EpgGraph(this, mineralType));
        }
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("production"));
        title.updateMetrics();
    }


    @Override
    void onAppear() {
        super.onAppear();

        updateGraphsVisibility();
    }


    /**
     * A graph is shown only if its trace is among the first three entries of traces and its
     * average is not zero. For example, a trace at index 2 with average 0 is hidden. indexOf
     * returns -1 for a trace that is not in the list, which also passes the < 3 test.
     */
    private void updateGraphsVisibility() {
        SmPackage smPackage = getObjectsLayer().statisticsManager.getHumanPackage();
        ArrayList<SmTrace> traces = smPackage.traces;
        for (EpgGraph graph : mapGraphs.values()) {
            SmTrace trace = smPackage.getTrace(graph.mineralType);
            graph.visible = traces.indexOf(trace) < 3;
            if (trace.averageValue == 0) graph.visible = false;
        }
    }


    @Override
    void move() {
        super.move();

        updateTitlePosition();
        updateGraphPosition();
        updateLeftCoverPosition();
        updateRightCoverPosition();
        updateCornerTextPosition();
        moveGraphs();
    }


    /**
     * Puts the label a third of the margin in from the plot's top-left corner.
     */
    private void updateCornerTextPosition() {
        cornerText.position.x = graphPosition.x + offset / 3;
        cornerText.position.y = graphPosition.y + graphPosition.height - offset / 3;
        cornerText.updateBounds();
    }


    public void moveGraphs() {
        for (EpgGraph graph : mapGraphs.values()) {
            graph.move();
        }
    }


    public void applySpeeds() {
        for (EpgGraph graph : mapGraphs.values()) {
            graph.applySpeeds();
        }
    }


    public void onStatisticsUpdated() {
        addPointsToGraphs();
        updateRoof();
    }


    /**
     * Each new point is the trace's average multiplied by 1 + 0.05 * Yio.getRTSV(). For example, a
     * getRTSV of 2 gives a factor of 1.1, so an average of 10 is stored as 11.
     */
    private void addPointsToGraphs() {
        SmPackage smPackage = getSmPackage();
        MineralType mineralType;
        for (SmTrace trace : smPackage.traces) {
            mineralType = trace.mineralType;
            EpgGraph epgGraph = mapGraphs.get(mineralType);
            float value = trace.averageValue;
            float addon = 1 + 0.05f * ((float) Yio.getRTSV());
            value *= addon;
            epgGraph.add(value);
        }
    }


    private SmPackage getSmPackage() {
        return getObjectsLayer().statisticsManager.getHumanPackage();
    }


    /**
     * Finds the smallest power of two, from 2^1 up to at most 2^99, that is strictly above the
     * largest value in any graph. A max of 5 gives 8, a max of 8 gives 16, and a max of 0 gives 2.
     * The label is rebuilt only when the roof moves by 0.01 or more.
     */
    void updateRoof() {

        double oldRoof = roof;

        roof = Math.pow(2, 1);
        int n = 1;

        float maxValue = getMaxValue();

        while (n < 99) {
            if (roof > maxValue) break;
            n++;
            roof = Math.pow(2, n);
        }

        if (Math.abs(oldRoof - roof) < 0.01) return;

        onRoofUpdated();
    }


    /**
     * The label shows 1.5 times the roof, truncated to an int, so a roof of 8 reads "12 mps".
     */
    private void onRoofUpdated() {
        cornerText.setString("" + (int)(1.5f * roof) + " mps");
        cornerText.updateMetrics();
    }


    /**
     * Scans every graph, hidden ones included. Starting from 0 means the result is never negative.
     */
    float getMaxValue() {
        float maxOfMax = 0;
        for (EpgGraph graph : mapGraphs.values()) {
            float maxValue = graph.getMaxValue();
            if (maxValue > maxOfMax) maxOfMax = maxValue;
        }
        return maxOfMax;
    }


    /**
     * Right cover starts at the plot's right edge, is one margin wide, and reaches 1% of UI height
     * above and below the plot.
     */
    private void updateRightCoverPosition() {
        rightCoverPosition.x = graphPosition.x + graphPosition.width;
        rightCoverPosition.width = offset;
        rightCoverPosition.y = graphPosition.y;
        rightCoverPosition.height = graphPosition.height;
        rightCoverPosition.increase(0.01f * Yio.uiFrame.height, Direction.up);
        rightCoverPosition.increase(0.01f * Yio.uiFrame.height, Direction.down);
    }


    /**
     * Left cover runs from the item's left edge across the margin up to where the plot begins.
     */
    private void updateLeftCoverPosition() {
        leftCoverPosition.x = position.x;
        leftCoverPosition.width = offset;
        leftCoverPosition.y = graphPosition.y;
        leftCoverPosition.height = graphPosition.height;
        leftCoverPosition.increase(0.01f * Yio.uiFrame.height, Direction.up);
        leftCoverPosition.increase(0.01f * Yio.uiFrame.height, Direction.down);
    }


    /**
     * Title sits at the item's top edge, indented by the margin.
     */
    private void updateTitlePosition() {
        title.position.x = position.x + offset;
        title.position.y = position.y + position.height;
        title.updateBounds();
    }


    /**
     * Plot is inset by the margin on each side, and its height leaves 1.2 title heights free at
     * the top for the title.
     */
    private void updateGraphPosition() {
        graphPosition.width = position.width - 2 * offset;
        graphPosition.x = position.x + offset;
        graphPosition.y = position.y;
        graphPosition.height = position.height - 1.2f * title.height;
    }
}
