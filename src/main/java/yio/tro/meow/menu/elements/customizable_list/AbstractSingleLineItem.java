package yio.tro.meow.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * A row that shows one line of text, vertically centered and offset from the left edge.
 */
public abstract class AbstractSingleLineItem extends AbstractCustomListItem {

    public RenderableTextYio title;


    @Override
    protected void initialize() {
        title = new RenderableTextYio();
        title.setFont(getTitleFont());
    }


    protected abstract BitmapFont getTitleFont();


    /**
     * The argument is a language key; a string that is no key shows as it is.
     */
    public void setTitle(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
    }


    @Override
    protected void move() {
        updateTitleDelta();
        moveRenderableTextByDefault(title);
    }


    private void updateTitleDelta() {
        title.delta.x = Yio.uiFrame.width * 0.04f;
        title.delta.y = (viewPosition.height + title.height) / 2;
    }


    protected void moveRenderableTextByDefault(RenderableTextYio renderableText) {
        renderableText.position.x = viewPosition.x + renderableText.delta.x;
        renderableText.position.y = viewPosition.y + renderableText.delta.y;
        renderableText.updateBounds();
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected void onLongTapped() {

    }
}
