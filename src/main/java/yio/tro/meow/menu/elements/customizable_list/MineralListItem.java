/*
 * List row that shows a mineral icon with its localized name and is drawn by
 * renderMineralListItem. The label text and its metrics are fixed in the constructor, using the
 * string keyed by the mineral type's text form. move() then lays out the icon and the title each
 * frame. The icon goes first because the title's x depends on the icon center. Clicks and long
 * taps do nothing.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class MineralListItem extends AbstractCustomListItem {

    public MineralType mineralType;
    public CircleYio iconPosition;
    public RenderableTextYio title;
    /**
     * Set by setDarken, but this class never reads it.
     */
    public boolean darken;


    public MineralListItem(MineralType mineralType) {
        this.mineralType = mineralType;
        iconPosition = new CircleYio();
        iconPosition.radius = Yio.uiFrame.height * 0.013f;
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString(mineralType + ""));
        title.updateMetrics();
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }


    @Override
    protected void move() {
        updateIconPosition();
        updateTitlePosition();
    }


    private void updateTitlePosition() {
        title.centerVertical(viewPosition);
        // Title x works out to viewPosition.x + height, because the icon center already sits at
        // height / 2. For a 63-unit row, the icon center is at 31.5 and the label starts at 63.
        title.position.x = iconPosition.center.x + viewPosition.height / 2;
        title.updateBounds();
    }


    private void updateIconPosition() {
        iconPosition.center.y = viewPosition.y + viewPosition.height / 2;
        iconPosition.center.x = viewPosition.x + viewPosition.height / 2;
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected void initialize() {

    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected double getHeight() {
        return Yio.uiFrame.height * 0.063f;
    }


    @Override
    protected void onClicked() {

    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderMineralListItem;
    }
}
