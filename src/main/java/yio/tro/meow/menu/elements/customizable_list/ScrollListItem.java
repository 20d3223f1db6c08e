/*
 * A clickable text row built on AbstractSingleLineItem. Its settings are set through setters and
 * read by the layout and by onClicked. A click plays a sound and hands the row to a SliReaction,
 * and the key lets that reaction tell rows apart. When centered is set, the title is centered
 * horizontally instead of sitting at the left offset.
 */
package yio.tro.meow.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * A plain clickable row with a title. The key lets the click reaction tell rows apart.
 */
public class ScrollListItem extends AbstractSingleLineItem {

    public String key;
    public boolean darken;
    public float darkValue;
    public boolean centered;
    SliReaction clickReaction;
    float height;


    public ScrollListItem() {
        key = null;
        darken = false;
        darkValue = 0.03f;
        centered = false;
        clickReaction = null;
        // This constructor runs after initialize, so it overrides the defaults that initialize
        // set. The height starts at the same 7% of the screen height that getDefaultHeight gives.
        height = (float) getDefaultHeight();
    }


    @Override
    protected BitmapFont getTitleFont() {
        return Fonts.miniFont;
    }


    @Override
    protected void moveRenderableTextByDefault(RenderableTextYio renderableText) {
        if (centered) {
            // This replaces the left offset that updateTitleDelta set. A row 360 wide with text
            // 100 wide gives 130.
            renderableText.delta.x = (viewPosition.width - renderableText.width) / 2;
        }
        super.moveRenderableTextByDefault(renderableText);
    }


    @Override
    protected double getHeight() {
        return height;
    }


    @Override
    protected void onClicked() {
        // A row with no reaction stays silent when clicked.
        if (clickReaction == null) return;
        SoundManager.playSound(SoundType.button);
        clickReaction.apply(this);
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderScrollListItem;
    }


    public void setKey(String key) {
        this.key = key;
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }


    public void setDarkValue(float darkValue) {
        this.darkValue = darkValue;
    }


    public void setCentered(boolean centered) {
        this.centered = centered;
    }


    public void setClickReaction(SliReaction clickReaction) {
        this.clickReaction = clickReaction;
    }


    public void setHeight(float height) {
        // The list reads this only while laying rows out, on add, clear and appear, so set it
        // before addItem.
        this.height = height;
    }
}
