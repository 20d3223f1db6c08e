/*
 * Shows the current match's difficulty as a row with an icon square on the left and a text label
 * to its right. initString reads the difficulty through the list's objects layer and builds the
 * label. Each frame, move sizes the icon from the row's height and places the text after it.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * Shows the match's difficulty: its icon in incBounds and its name beside it.
 */
public class DifficultyViewItem extends AbstractCustomListItem {

    public Difficulty difficulty;
    public RectangleYio incBounds;
    public RenderableTextYio title;


    @Override
    protected void initialize() {
        difficulty = null;
        incBounds = new RectangleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
    }


    /**
     * The item must be in a list first, since the difficulty is read from the match.
     */
    public void initString() {
        // This needs customizableListYio, which is set only by addItem, so call it after the item
        // has been added.
        difficulty = customizableListYio.getObjectsLayer().getDifficulty();
        LanguagesManager languagesManager = LanguagesManager.getInstance();
        // The difficulty's string form is used as a language key, and the translation is
        // lowercased after the translated word for difficulty and a colon.
        title.setString(languagesManager.getString("difficulty") + ": " + languagesManager.getString("" + difficulty).toLowerCase());
        title.updateMetrics();
    }


    @Override
    protected void move() {
        // The icon square is 60% of the row's height and is centered vertically. A row 50 high
        // gets a 30 square with 10 above and below.
        float size = viewPosition.height * 0.6f;
        incBounds.set(
                viewPosition.x + Yio.uiFrame.width * 0.04f,
                viewPosition.y + (viewPosition.height - size) / 2,
                size,
                size
        );
        title.centerVertical(viewPosition);
        // The text starts 3% of the screen width past the icon's right edge.
        title.position.x = incBounds.x + incBounds.width + Yio.uiFrame.width * 0.03f;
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
        // The row is 5% of the screen height, shorter than the 7% default.
        return Yio.uiFrame.height * 0.05;
    }


    @Override
    protected void onClicked() {

    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderDifficultyViewItem;
    }
}
