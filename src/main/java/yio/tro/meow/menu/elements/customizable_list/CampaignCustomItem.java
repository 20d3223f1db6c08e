/*
 * Shows a range of campaign levels side by side as cells in one row and launches the one that is
 * tapped. set builds one CciInnerItem per level, and move lays the cells out each frame.
 * onTouchDown records which cell is under the finger, and onClicked later acts on that recorded
 * cell. onAppear re-reads each level's state so the cells show current progress.
 */
package yio.tro.meow.menu.elements.customizable_list;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.PointYio;

/**
 * A row of campaign levels, from one index to another inclusive. Tapping a level that is not
 * unknown launches it.
 */
public class CampaignCustomItem extends AbstractCustomListItem {

    static final int COLUMNS = 6;
    public ArrayList<CciInnerItem> innerItems;
    public boolean darken;
    CciInnerItem touchedItem;


    @Override
    protected void initialize() {
        innerItems = new ArrayList<>();
        darken = false;
        touchedItem = null;
    }


    public void set(int startIndex, int endIndex) {
        innerItems.clear();
        for (int i = startIndex; i <= endIndex; i++) {
            // Indices are inclusive at both ends, and the column is the offset from the start, so
            // set(7, 12) gives levels 7 to 12 in columns 0 to 5.
            innerItems.add(new CciInnerItem(this, i, i - startIndex));
        }
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }


    public boolean containsLevelIndex(int index) {
        for (CciInnerItem innerItem : innerItems) {
            if (innerItem.index == index) return true;
        }
        return false;
    }


    public CciInnerItem findTouchedItem(PointYio touchPoint) {
        for (CciInnerItem innerItem : innerItems) {
            if (innerItem.isTouchedBy(touchPoint)) return innerItem;
        }
        return null;
    }


    @Override
    public void onAppear() {
        for (CciInnerItem innerItem : innerItems) {
            innerItem.updateType();
            // The state is refreshed from the campaign manager each time the row appears, and the
            // highlight is cleared.
            innerItem.selectionEngineYio.reset();
        }
    }


    @Override
    public void onTouchDown(PointYio touchPoint) {
        // The cell is chosen at touch down and kept; onClicked uses this choice, not the point
        // where the finger lifts.
        touchedItem = findTouchedItem(touchPoint);
        if (touchedItem == null) return;
        touchedItem.selectionEngineYio.applySelection();
    }


    @Override
    protected void move() {
        for (CciInnerItem innerItem : innerItems) {
            innerItem.move();
        }
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected double getHeight() {
        // Height is one column's width, so the cells are square. A width of 360 gives a height of
        // 60 and cells of 60 by 60.
        return getDefaultWidth() / COLUMNS;
    }


    @Override
    protected void onClicked() {
        if (touchedItem == null) return;
        // A level still in the unknown state gives the forbidden sound and is not launched.
        if (touchedItem.type == CciType.unknown) {
            SoundManager.playSound(SoundType.forbidden);
            return;
        }
        SoundManager.playSound(SoundType.button);
        CampaignManager.getInstance().launchCampaignLevel(customizableListYio.menuControllerYio.yioGdxGame, touchedItem.index);
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderCampaignCustomItem;
    }
}
