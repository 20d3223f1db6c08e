/*
 * Offers the passed laws that can be canceled as tappable rows under a title, and turns a tap into
 * a cancel_previous_law proposal. Rows are rebuilt from lawsManager.passedLaws each time the item
 * appears, and the item height grows with the number of cancelable laws. onTouchDown records and
 * highlights the touched row; onClicked uses that record to build a law pointing at the row's law
 * id, adds it to the voting manager and destroys the chooseLaw scene.
 */
package yio.tro.meow.menu.elements.customizable_list;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class LawCancelPreviousLawItem extends AbstractCustomListItem{

    public RenderableTextYio title;
    public ArrayList<LcpRow> rows;
    /**
     * Each row takes 4% of the UI frame height; topOffset reserves 7% for the title.
     */
    float rowHeight = Yio.uiFrame.height * 0.04f;
    /**
     * Row under the last touch down, or null if none; onClicked reads it.
     */
    private LcpRow tdRow;
    public boolean darken;
    private float topOffset = Yio.uiFrame.height * 0.07f;


    @Override
    protected void initialize() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString(LanguagesManager.getInstance().getString(LawType.cancel_previous_law + ""));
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
        LawsManager lawsManager = customizableListYio.getObjectsLayer().lawsManager;
        // Rows are laid out top-down starting just under the title: with topOffset 70, rowHeight
        // 40 and three cancelable laws the height is 190 and rows sit at 120, 80 and 40.
        float y = (float) (getHeight() - topOffset);
        for (Law law : lawsManager.passedLaws) {
            // This filter and getCancelableLawsQuantity in getHeight have to agree, otherwise the
            // rows no longer line up with the item height.
            if (!LawsManager.canBeCanceled(law.type)) continue;
            LcpRow row = new LcpRow(this);
            row.lawId = law.id;
            row.title.setString(lawsManager.generateParameterizedName(law));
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
        for (LcpRow row : rows) {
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
        // Height is the title band plus one row per cancelable law.
        int quantity = customizableListYio.getObjectsLayer().lawsManager.getCancelableLawsQuantity();
        return topOffset + rowHeight * quantity;
    }


    LcpRow getTouchedRow(PointYio touchPoint) {
        for (LcpRow row : rows) {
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
        law.type = LawType.cancel_previous_law;
        // The new law stores only the id of the law to cancel, taken from the touched row.
        law.paramPreviousLawId = tdRow.lawId;
        objectsLayer.votingManager.add(law, 0);
        Scenes.chooseLaw.destroy();
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderLawCancelPreviousLawItem;
    }
}
