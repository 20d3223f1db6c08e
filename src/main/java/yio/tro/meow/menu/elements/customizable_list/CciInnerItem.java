/*
 * One level cell inside a CampaignCustomItem. Each frame, move derives the cell's rectangle, its
 * icon circle and its centered number from the parent row's view position and the cell's column.
 * The cell's state comes from the campaign manager, both at construction and whenever updateType
 * is called.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

/**
 * One campaign level inside a CampaignCustomItem: its cell, icon and number.
 */
public class CciInnerItem {

    CampaignCustomItem campaignCustomItem;
    public int index;
    public CciType type;
    public RectangleYio selectionPosition;
    public CircleYio iconPosition;
    public RenderableTextYio title;
    public SelectionEngineYio selectionEngineYio;
    int column;


    public CciInnerItem(CampaignCustomItem campaignCustomItem, int index, int column) {
        this.campaignCustomItem = campaignCustomItem;
        this.index = index;
        this.column = column;
        selectionPosition = new RectangleYio();
        iconPosition = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        // The caption is the level index itself.
        title.setString("" + index);
        title.updateMetrics();
        updateType();
    }


    void updateType() {
        type = CampaignManager.getInstance().getLevelType(index);
    }


    void move() {
        RectangleYio viewPosition = campaignCustomItem.viewPosition;
        // For a row 360 wide and 60 high, cellWidth is 60. Column 2 then starts at x + 120, with
        // its icon centered at x + 150 and a radius of 0.35 × 60 = 21.
        float cellWidth = viewPosition.width / CampaignCustomItem.COLUMNS;
        selectionPosition.set(viewPosition.x + column * cellWidth, viewPosition.y, cellWidth, viewPosition.height);
        iconPosition.center.set(selectionPosition.x + cellWidth / 2, selectionPosition.y + selectionPosition.height / 2);
        iconPosition.setRadius(0.35 * Math.min(cellWidth, selectionPosition.height));
        title.centerHorizontal(selectionPosition);
        title.centerVertical(selectionPosition);
        title.updateBounds();
        // As with whole rows, the highlight holds while the list is being touched.
        if (!campaignCustomItem.customizableListYio.touchedCurrently) {
            selectionEngineYio.move();
        }
    }


    boolean isTouchedBy(PointYio touchPoint) {
        return selectionPosition.isPointInside(touchPoint);
    }
}
