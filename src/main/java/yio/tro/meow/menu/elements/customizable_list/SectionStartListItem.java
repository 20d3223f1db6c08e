/*
 * Holds the data that a section header in a customizable list needs to be drawn: a title text, a
 * rectangle around it and two drawing options that the render reads. initialize sets an empty
 * title and a default height of 6% of the UI frame height. setValues replaces both the title and
 * the height. move centers the title in the item's view position and grows incBounds around it.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * A header that starts a section of the list: a colored band with an optional centered title.
 */
public class SectionStartListItem extends AbstractCustomListItem {

    public RenderableTextYio title;
    public RectangleYio incBounds;
    public boolean darken;
    public ColorYio accentColor;
    /**
     * This is the height that getHeight reports. It starts at 6% of the UI frame height (60 for a
     * frame 1000 high) until setValues replaces it.
     */
    float height;


    @Override
    protected void initialize() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
        incBounds = new RectangleYio();
        darken = false;
        accentColor = null;
        height = Yio.uiFrame.height * 0.06f;
    }


    /**
     * An overlay section is a bare band: its line is not shown.
     */
    public void setValues(String line, boolean overlay, float height) {
        this.height = height;
        // The line is a language key and is looked up before display. Metrics are updated after
        // each change so that move centers the title using the new text width.
        title.setString(overlay ? "" : LanguagesManager.getInstance().getString(line));
        title.updateMetrics();
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }


    public void setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
    }


    @Override
    protected void move() {
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
        title.updateBounds();
        // incBounds is copied only after the title bounds are updated, so it follows the centered
        // text. It is then enlarged by 1.5% of the UI frame width.
        incBounds.setBy(title.bounds);
        incBounds.increase(Yio.uiFrame.width * 0.015f);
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
        return height;
    }


    @Override
    protected void onClicked() {

    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderSectionStartListItem;
    }
}
