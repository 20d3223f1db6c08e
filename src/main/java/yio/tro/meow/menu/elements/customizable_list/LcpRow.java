/*
 * Keeps one text row of a LawCancelPreviousLawItem placed and touchable. The row sits at the
 * item's viewPosition plus its own delta offset. Each move() first places the title, then advances
 * the selection animation, then rebuilds the touch area from the new title bounds.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class LcpRow {

    LawCancelPreviousLawItem item;
    /**
     * Starts at -1, and this class never changes it, so any real id must be assigned from outside.
     */
    public int lawId;
    PointYio delta;
    public RenderableTextYio title;
    public SelectionEngineYio selectionEngineYio;
    public RectangleYio touchArea;


    public LcpRow(LawCancelPreviousLawItem item) {
        this.item = item;
        lawId = -1;
        delta = new PointYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        selectionEngineYio = new SelectionEngineYio();
        touchArea = new RectangleYio();
    }


    /**
     * The touch area goes last because it copies title.bounds, which updateTitlePosition has just
     * recomputed.
     */
    void move() {
        updateTitlePosition();
        moveSelection();
        updateTouchArea();
    }


    private void updateTouchArea() {
        touchArea.setBy(title.bounds);
        // The margin is 0.014 of the UI frame height, so a 1000-unit-high frame adds 14 units.
        touchArea.increase(Yio.uiFrame.height * 0.014f);
    }


    public boolean isTouchedBy(PointYio point) {
        return touchArea.isPointInside(point);
    }


    private void moveSelection() {
        if (item.customizableListYio.touchedCurrently) return;

        selectionEngineYio.move();
    }


    private void updateTitlePosition() {
        title.position.x = item.viewPosition.x + delta.x;
        title.position.y = item.viewPosition.y + delta.y;
        title.updateBounds();
    }
}
