/*
 * A plain list row holding one title, a selection animation and a darken flag. Each move places
 * the title and advances the selection unless the element is being touched.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class EmSampleItem extends AbstractEmListItem{

    public RenderableTextYio title;
    public SelectionEngineYio selectionEngineYio;
    public boolean darken;


    public EmSampleItem(EmListView emListView) {
        super(emListView);

        selectionEngineYio = new SelectionEngineYio();
        darken = false;
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        setTitle("-");
    }


    @Override
    protected float getHeight() {
        return 0.09f * Yio.uiFrame.height;
    }


    @Override
    void move() {
        super.move();

        updateTitlePosition();
        moveSelection();
    }


    void setTitle(String titleString) {
        title.setString(titleString);
        title.updateMetrics();
    }


    public void setDarken(boolean b) {
        darken = b;
    }


    private void moveSelection() {
        // The selection animation is frozen while the list element is under a touch.
        if (emListView.page.element.touchedCurrently) return;
        selectionEngineYio.move();
    }


    protected void updateTitlePosition() {
        // Indent is 4% of UI width. y is the row's middle plus half the text height, which centres
        // the text vertically.
        title.position.x = position.x + Yio.uiFrame.width * 0.04f;
        title.position.y = position.y + position.height / 2 + title.height / 2;
        title.updateBounds();
    }

}
