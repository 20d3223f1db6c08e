/*
 * Draws a demand diagram with one column per mineral type and a line at the average. Values are
 * loaded from the demand manager when the item appears and then through a repeat with interval 30.
 * move() places the title at the top of the item, the diagram box below it, then the average line
 * and the columns from that box.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.DemandManager;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;

public class EmDemandItem extends AbstractEmListItem{


    public ArrayList<EmdColumn> columns;
    public RenderableTextYio title;
    /**
     * Box below the title that holds the columns; recomputed in every move().
     */
    public RectangleYio diagramPosition;
    private float offset;
    public LineYio averageLine;
    RepeatYio<EmDemandItem> repeatLoad;


    public EmDemandItem(EmListView emListView) {
        super(emListView);
        initTitle();
        diagramPosition = new RectangleYio();
        offset = Yio.uiFrame.width * 0.05f;
        averageLine = new LineYio();
        averageLine.setThickness(GraphicsYio.borderThickness);
        initColumns();
        initRepeats();
    }


    private void initRepeats() {
        repeatLoad = new RepeatYio<EmDemandItem>(this, 30) {
            @Override
            public void performAction() {
                parent.loadValues();
            }
        };
    }


    private void initColumns() {
        columns = new ArrayList<>();
        float availableWidth = emListView.page.element.getPosition().width - offset * 2;
        // Each type gets an equal share of the width and its column sits at the share's center:
        // with width W and n types, columns get dx of W/2n, 3W/2n and so on.
        float dx = availableWidth / MineralType.values().length;
        float x = dx / 2;
        for (MineralType mineralType : MineralType.values()) {
            EmdColumn emdColumn = new EmdColumn(this);
            emdColumn.mineralType = mineralType;
            emdColumn.dx = x;
            columns.add(emdColumn);
            x += dx;
        }
    }


    @Override
    void onAppear() {
        super.onAppear();
        loadValues();
    }


    private void loadValues() {
        DemandManager demandManager = getObjectsLayer().demandManager;
        // Each value is demand minus the average, divided by the deviation; the floor of 0.00001
        // keeps a zero deviation from dividing by zero. E.g. average 10 and deviation 4: demand 14
        // gives 1, demand 8 gives −0.5.
        float deviation = Math.max(0.00001f, demandManager.getMaxAbsDeviation());
        float avgDemand = demandManager.getAverageDemand();
        for (EmdColumn emdColumn : columns) {
            emdColumn.value = (demandManager.getDemand(emdColumn.mineralType) - avgDemand) / deviation;
        }
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("demand"));
        title.updateMetrics();
    }


    @Override
    void move() {
        super.move();
        repeatLoad.move();
        updateTitlePosition();
        updateDiagramPosition();
        updateAverageLine();
        moveColumns();
    }


    private void moveColumns() {
        for (EmdColumn column : columns) {
            column.move();
        }
    }


    private void updateAverageLine() {
        averageLine.start.x = diagramPosition.x;
        // The line runs across the vertical middle of the diagram.
        averageLine.start.y = diagramPosition.y + diagramPosition.height / 2;
        averageLine.finish.x = diagramPosition.x + diagramPosition.width;
        averageLine.finish.y = averageLine.start.y;
    }


    private void updateDiagramPosition() {
        diagramPosition.x = position.x + offset;
        diagramPosition.width = position.width - 2 * offset;
        // The diagram takes the full item height minus the title text height, anchored at the
        // item's bottom.
        diagramPosition.height = position.height - title.height;
        diagramPosition.y = position.y;
    }


    private void updateTitlePosition() {
        title.position.x = position.x + offset;
        title.position.y = position.y + position.height;
        title.updateBounds();
    }


    @Override
    protected float getHeight() {
        return 0.1f * Yio.uiFrame.height;
    }
}
