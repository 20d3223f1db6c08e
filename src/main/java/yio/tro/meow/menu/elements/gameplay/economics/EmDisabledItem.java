/*
 * Fills a list item with one localized message, looked up by the given key and kept on the item.
 * Each move() centers the text both ways inside the item's current position.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class EmDisabledItem extends AbstractEmListItem{


    public RenderableTextYio title;


    public EmDisabledItem(EmListView emListView, String key) {
        // The key is stored as well as used for the lookup below.
        super(emListView);
        this.key = key;
        title = new RenderableTextYio();
        title.setString(LanguagesManager.getInstance().getString(key));
        title.setFont(Fonts.microFont);
        title.updateMetrics();
    }


    @Override
    void move() {
        super.move();
        updateTitlePosition();
    }


    private void updateTitlePosition() {
        title.centerHorizontal(position);
        title.centerVertical(position);
        title.updateBounds();
    }


    @Override
    protected float getHeight() {
        return (float) ((GraphicsYio.convertToHeight(0.95) * 1.2 - 0.15) * Yio.uiFrame.height);
    }
}
