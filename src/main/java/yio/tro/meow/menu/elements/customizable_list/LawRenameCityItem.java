/*
 * Offers every faction's city as a tappable row under a title, and turns a tap into a rename_city
 * proposal for that faction. Rows are rebuilt on each appearance from factionsManager, one per
 * faction index, and the item height is the title band plus one row per faction. onTouchDown
 * records and highlights the touched row; onClicked builds the law from it, adds it to the voting
 * manager and destroys the chooseLaw scene.
 */
package yio.tro.meow.menu.elements.customizable_list;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.FactionsManager;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class LawRenameCityItem extends AbstractCustomListItem{

    public RenderableTextYio title;
    public ArrayList<LrcRow> rows;
    /**
     * Each row takes 4% of the UI frame height; topOffset reserves 7% for the title.
     */
    float rowHeight = Yio.uiFrame.height * 0.04f;
    /**
     * Row under the last touch down, or null if none; onClicked reads it.
     */
    LrcRow tdRow;
    public boolean darken;
    private float topOffset = Yio.uiFrame.height * 0.07f;


    @Override
    protected void initialize() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString(LanguagesManager.getInstance().getString(LawType.rename_city + ""));
        title.updateMetrics();

        rows = new ArrayList<>();
    }


    @Override
    public void onAppear() {
        super.onAppear();

        loadValues();
    }


    private void loadValues() {
        rows.clear();
        FactionsManager factionsManager = customizableListYio.getObjectsLayer().factionsManager;
        // Rows run top-down from just under the title: with four factions, topOffset 70 and
        // rowHeight 40 the height is 230 and rows sit at 160, 120, 80 and 40.
        float y = (float) (getHeight() - topOffset);
        for (int i = 0; i < factionsManager.factionsQuantity; i++) {
            LrcRow row = new LrcRow(this);
            // The row keeps the faction index, which later becomes the law's parameter; every
            // faction is listed, with no filtering.
            row.faction = i;
            row.title.setString(factionsManager.getCityData(i).name);
            row.title.updateMetrics();
            row.delta.x = Yio.uiFrame.width * 0.04f;
            row.delta.y = y;
            rows.add(row);
            y -= rowHeight;
        }
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void move() {
        updateTitlePosition();
        moveRows();
    }


    private void moveRows() {
        for (LrcRow row : rows) {
            row.move();
        }
    }


    private void updateTitlePosition() {
        title.position.x = viewPosition.x + Yio.uiFrame.width * 0.04f;
        title.position.y = viewPosition.y + viewPosition.height - Yio.uiFrame.height * 0.02f;
        title.updateBounds();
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
        // Uses the same factionsQuantity as loadValues, so the rows always fill the item down to
        // one row height above its bottom.
        int quantity = customizableListYio.getObjectsLayer().factionsManager.factionsQuantity;
        return topOffset + rowHeight * quantity;
    }


    LrcRow getTouchedRow(PointYio touchPoint) {
        for (LrcRow row : rows) {
            if (row.isTouchedBy(touchPoint)) return row;
        }
        return null;
    }


    @Override
    public void onTouchDown(PointYio touchPoint) {
        tdRow = getTouchedRow(touchPoint);
        if (tdRow == null) return;

        tdRow.selectionEngineYio.applySelection();
    }


    @Override
    protected void onClicked() {
        // A click with no row under the last touch down does nothing.
        if (tdRow == null) return;

        ObjectsLayer objectsLayer = customizableListYio.getObjectsLayer();
        Law law = new Law();
        law.id = objectsLayer.lawsManager.getIdForNewLaw();
        law.type = LawType.rename_city;
        law.paramFaction = tdRow.faction;
        objectsLayer.votingManager.add(law, 0);
        Scenes.chooseLaw.destroy();
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderLawRenameCityItem;
    }
}
