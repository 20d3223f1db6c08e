/*
 * Shows one campaign level as a whole row, with a state icon on the left and a translated level
 * name. The constructor reads the level's state from the campaign manager and fills the title.
 * move lays out the icon and the text from the row's view position. A click launches the level
 * unless its state is unknown.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * One campaign level as a whole row: its state icon and its name.
 */
public class FreeCcItem extends AbstractCustomListItem {

    public int levelIndex;
    public CciType cciType;
    public CircleYio iconPosition;
    public RenderableTextYio title;
    public boolean darken;


    public FreeCcItem(int levelIndex) {
        this.levelIndex = levelIndex;
        cciType = CampaignManager.getInstance().getLevelType(levelIndex);
        // title already exists here because the superclass constructor ran initialize before this
        // body.
        title.setString(LanguagesManager.getInstance().getString("level") + " " + levelIndex);
        title.updateMetrics();
    }


    @Override
    protected void initialize() {
        iconPosition = new CircleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        darken = false;
    }


    @Override
    protected void move() {
        // The icon sits in a square at the row's left whose side is the row's height. A row 70
        // high gets a radius of 21, a center 35 in from the left, and text starting 70 in.
        iconPosition.setRadius(viewPosition.height * 0.3);
        iconPosition.center.set(viewPosition.x + viewPosition.height / 2, viewPosition.y + viewPosition.height / 2);
        title.centerVertical(viewPosition);
        title.position.x = viewPosition.x + viewPosition.height;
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
        return Yio.uiFrame.height * 0.07;
    }


    @Override
    protected void onClicked() {
        // Unknown levels ignore the click without playing any sound.
        if (cciType == CciType.unknown) return;
        SoundManager.playSound(SoundType.button);
        CampaignManager.getInstance().launchCampaignLevel(customizableListYio.menuControllerYio.yioGdxGame, levelIndex);
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderFreeCcItem;
    }
}
