/*
 * Row with a centered, localized want_more label, drawn by renderWantMoreItem; tapping it creates
 * the aboutProVersion scene. Its fields are built in initialize(), not in a constructor, so they
 * stay null until that runs. Each move centers the title first, then derives incBounds and
 * selectionPosition from the new title bounds.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class WantMoreItem extends AbstractCustomListItem {

    public RenderableTextYio title;
    public RectangleYio incBounds;
    public RectangleYio selectionPosition;


    @Override
    protected void initialize() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("want_more"));
        title.updateMetrics();

        incBounds = new RectangleYio();
        selectionPosition = new RectangleYio();
    }


    @Override
    protected void move() {
        updateTitlePosition();
        updateIncBounds();
        updateSelectionPosition();
    }


    private void updateSelectionPosition() {
        selectionPosition.setBy(title.bounds);
        // Grows by half the leftover row height. A 60-unit row with a 20-unit title gives 20,
        // which, if added on each side, stretches the rectangle to the row's full height.
        selectionPosition.increase((viewPosition.height - title.bounds.height) / 2);
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // Widens by 0.035 of the frame width, for example 14 units on a 400-unit-wide frame.
        incBounds.increase(Yio.uiFrame.width * 0.035f);
    }


    private void updateTitlePosition() {
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
        title.updateBounds();
    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected double getHeight() {
        // Height is 0.15 of the frame width, not of the frame height.
        return Yio.uiFrame.width * 0.15f;
    }


    @Override
    protected void onClicked() {
        Scenes.aboutProVersion.create();
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderWantMoreItem;
    }


    @Override
    protected void onLongTapped() {

    }

}
