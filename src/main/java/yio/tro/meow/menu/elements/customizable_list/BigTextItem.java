/*
 * Holds a block of wrapped text as a single row whose size comes from the text. applyText sets the
 * width and fills the container before the row joins a list. getWidth and getHeight then report
 * the container's size to the list's layout, and each frame move places the container at the row's
 * view position.
 */
package yio.tro.meow.menu.elements.customizable_list;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.VisualTextContainer;

/**
 * A long wrapped text as one item; '#' in the text starts a new line.
 */
public class BigTextItem extends AbstractCustomListItem {

    public VisualTextContainer visualTextContainer;


    @Override
    protected void initialize() {
        visualTextContainer = new VisualTextContainer();
    }


    /**
     * Called before the item is added, so the list is passed here to know the width.
     */
    public void applyText(CustomizableListYio customizableListYio, String text) {
        // This matches getDefaultWidth, which cannot be used here because the row has no list yet.
        float width = customizableListYio.getPosition().width - 2 * customizableListYio.internalOffset;
        visualTextContainer.setSize(width, 0);
        visualTextContainer.applyManyTextLines(Fonts.miniFont, text);
        // The height starts at zero and is then fitted to the text. Call this before addItem,
        // because the list reads getHeight only while laying rows out.
        visualTextContainer.updateHeightToMatchText(Yio.uiFrame.height * 0.02f);
    }


    @Override
    protected void move() {
        visualTextContainer.move(viewPosition);
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected double getWidth() {
        return visualTextContainer.position.width;
    }


    @Override
    protected double getHeight() {
        return visualTextContainer.position.height;
    }


    @Override
    protected void onClicked() {

    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderBigTextItem;
    }
}
