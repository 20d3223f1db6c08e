/*
 * Holds one company's line in the stock graph, with its colour and name taken from the company
 * when it is built. Points follow the same pooled add, applySpeeds and move cycle as the
 * production graph. A name label rides on the seventh point (index 6): its height eases toward
 * that point and is applied only once at least seven points exist.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.Company;
import yio.tro.meow.menu.elements.plot_view.PlotColor;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class EsgGraph {

    EmStockGraphItem item;
    public Company company;
    public boolean visible;
    public ArrayList<EsgPoint> points;
    public PlotColor color;
    public RenderableTextYio nameText;
    public RectangleYio nameBounds;
    float nameValue;
    ObjectPoolYio<EsgPoint> poolPoints;


    public EsgGraph(EmStockGraphItem item, Company company) {
        this.item = item;
        this.company = company;
        visible = false;
        points = new ArrayList<>();
        color = company.color;
        nameBounds = new RectangleYio();
        nameValue = 0;

        initNameText();
        initPools();
    }


    private void initNameText() {
        nameText = new RenderableTextYio();
        nameText.setFont(Fonts.microFont);
        nameText.setString(company.name);
        nameText.updateMetrics();
    }


    private void initPools() {
        poolPoints = new ObjectPoolYio<EsgPoint>(points) {
            @Override
            public EsgPoint createObject() {
                return new EsgPoint(EsgGraph.this);
            }
        };
    }


    void add(float originalValue) {
        poolPoints.getFreshObject().spawn(originalValue);
    }


    /**
     * Starts from 0, so an empty graph or one with only negative values reports 0.
     */
    float getMaxValue() {
        float max = 0;
        for (EsgPoint point : points) {
            if (point.originalValue > max) {
                max = point.originalValue;
            }
        }

        return max;
    }


    void move() {
        movePoints();

        moveNameValue();
        updateNameTextPosition();
        updateNameBounds();
    }


    private void moveNameValue() {
        // Fewer than seven points leave nameValue where it was.
        if (points.size() < 7) return;

        // Height is measured from the graph bottom, plus half the text height. A point 40 above
        // the bottom with text height 10 gives a target of 45.
        float newValue = points.get(6).viewPosition.center.y + nameText.height / 2 - item.graphPosition.y;
        nameValue += 0.25f * RefreshRateDetector.getInstance().multiplier * (newValue - nameValue);
    }


    /**
     * Returns the value of the point at index 0, or 0 when there are none.
     */
    public float getOldestValue() {
        if (points.size() == 0) return 0;
        return points.get(0).originalValue;
    }


    /**
     * Padded by 1% of the UI width around the text; updated even before the label has been placed.
     */
    private void updateNameBounds() {
        nameBounds.setBy(nameText.bounds);
        nameBounds.increase(0.01f * Yio.uiFrame.width);
    }


    private void updateNameTextPosition() {
        if (points.size() < 7) return;

        nameText.position.x = item.graphPosition.x + 0.01f * Yio.uiFrame.width;
        nameText.position.y = item.graphPosition.y + nameValue;

        nameText.updateBounds();
    }


    /**
     * Unlike the production graph, each point computes its own refresh-scaled step.
     */
    void applySpeeds() {
        poolPoints.move();

        for (EsgPoint point : points) {
            point.applySpeed();
        }
    }


    private void movePoints() {
        for (EsgPoint point : points) {
            point.move();
        }
    }
}
