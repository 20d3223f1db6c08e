/*
 * Builds an information panel. setText wraps the text to the panel's width less a 5% margin on
 * each side, sizes the text container to the wrapped lines and then works out the panel height
 * again. Each frame, onMove places the title at the top, an optional accent bar under it and the
 * text block below. All three are measured from viewPosition, so they follow the appear animation.
 * The size must be set before setText, because the wrap width is read from position at that
 * moment. The panel takes touches that land inside it but never performs an action.
 */
package yio.tro.meow.menu.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.VisualTextContainer;

/**
 * A white panel with an optional title and a block of wrapped text. '#' in the text starts a new
 * line. The panel grows upwards, with its bottom edge kept, when the text needs more room than
 * it was given.
 */
public class AnnounceViewElement extends InterfaceElement<AnnounceViewElement> {

    public RenderableTextYio title;
    public boolean titleEnabled;
    public VisualTextContainer visualTextContainer;
    /**
     * A bar under the title; it is laid out only when accentColor is set.
     */
    public RectangleYio accentPosition;
    public ColorYio accentColor;
    public boolean borderEnabled;
    public boolean convexEnabled;
    public float cornerRadius;
    BitmapFont textFont;
    /**
     * Negative until the first updateHeight stores the height the panel had by then.
     */
    float minHeight;
    boolean alphaEnabled;


    public AnnounceViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        titleEnabled = false;
        visualTextContainer = new VisualTextContainer();
        accentPosition = new RectangleYio();
        accentColor = null;
        borderEnabled = true;
        convexEnabled = true;
        cornerRadius = GraphicsYio.defCornerRadius;
        textFont = Fonts.miniFont;
        minHeight = -1;
        alphaEnabled = true;
    }


    @Override
    protected AnnounceViewElement getThis() {
        return this;
    }


    public AnnounceViewElement setTitle(String key) {
        return setTitle(title.font, LanguagesManager.getInstance().getString(key));
    }


    public AnnounceViewElement setTitle(BitmapFont font, String string) {
        title.setFont(font);
        title.setString(string);
        title.updateMetrics();
        titleEnabled = true;
        return this;
    }


    public AnnounceViewElement setText(String text) {
        return setText(textFont, text);
    }


    public AnnounceViewElement setText(BitmapFont font, String text) {
        textFont = font;
        // The wrap width is the panel width less 5% of it on each side, so a 600 px panel wraps
        // text at 540 px. The container height starts at zero and is set from the wrapped lines
        // two steps later.
        visualTextContainer.setSize(position.width - 2 * getHorizontalOffset(position), 0);
        visualTextContainer.applyManyTextLines(font, text);
        visualTextContainer.updateHeightToMatchText(0);
        updateHeight();
        return this;
    }


    private void updateHeight() {
        // The height given before the first text is the least the panel ever gets.
        if (minHeight < 0) {
            minHeight = position.height;
        }
        // Take a screen 1000 px high, so the vertical offset is 15. Then 200 px of text with no
        // title needs 15 + 200 + 15 = 230. A 30 px title raises the top offset to 2 * 15 + 30 + 15
        // = 75 and the need to 290. A panel first given 300 keeps 300 in both cases.
        position.height = Math.max(minHeight, getHeightNeededForText());
    }


    private float getHeightNeededForText() {
        return getTextTopOffset() + visualTextContainer.position.height + getVerticalOffset();
    }


    /**
     * Distance from the panel's top edge to the top of the text block.
     */
    private float getTextTopOffset() {
        if (!titleEnabled) return getVerticalOffset();
        // The title sits two offsets below the top edge, and the text starts one more offset under
        // the title's bottom.
        return 2 * getVerticalOffset() + title.height + getVerticalOffset();
    }


    private float getVerticalOffset() {
        return 0.015f * GraphicsYio.height;
    }


    private float getHorizontalOffset(RectangleYio rectangleYio) {
        return 0.05f * rectangleYio.width;
    }


    /**
     * Lays the title and text out again after they were changed.
     */
    public void updateCache() {
        // The height is recomputed from the current title and text first; then title, accent and
        // text are placed against viewPosition as it stands now.
        updateHeight();
        onMove();
    }


    public AnnounceViewElement setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
        return this;
    }


    /**
     * Without alpha the panel stays opaque while it moves in and out.
     */
    @Override
    public float getAlpha() {
        if (!alphaEnabled) return 1;
        return super.getAlpha();
    }


    public AnnounceViewElement setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
        return this;
    }


    public AnnounceViewElement setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
        return this;
    }


    public AnnounceViewElement setConvexEnabled(boolean convexEnabled) {
        this.convexEnabled = convexEnabled;
        return this;
    }


    public AnnounceViewElement setLineHeightRatio(double lineHeightRatio) {
        visualTextContainer.setLineHeightRatio((float) lineHeightRatio);
        return this;
    }


    public AnnounceViewElement setCornerRadius(double cornerRadius) {
        this.cornerRadius = (float) cornerRadius;
        return this;
    }


    @Override
    public void onMove() {
        updateTitlePosition();
        updateAccentPosition();
        updateTextPosition();
    }


    private void updateTitlePosition() {
        if (!titleEnabled) return;
        title.centerHorizontal(viewPosition);
        // title.position.y is the title's top edge; the accent bar below is placed from
        // title.position.y - title.height.
        title.position.y = viewPosition.y + viewPosition.height - 2 * getVerticalOffset();
        title.updateBounds();
    }


    private void updateAccentPosition() {
        if (accentColor == null) return;
        accentPosition.width = title.width;
        accentPosition.height = GraphicsYio.borderThickness * 2;
        accentPosition.x = title.position.x;
        // The bar has the title's width and twice the border thickness in height, and sits half an
        // offset below the title's bottom. It depends on the title's place from
        // updateTitlePosition, which onMove runs first.
        accentPosition.y = title.position.y - title.height - getVerticalOffset() / 2 - accentPosition.height;
    }


    private void updateTextPosition() {
        RectangleYio containerPosition = visualTextContainer.position;
        containerPosition.x = viewPosition.x + getHorizontalOffset(viewPosition);
        // The container's y is its bottom edge, so the text block hangs getTextTopOffset below the
        // panel's top edge whatever its height.
        containerPosition.y = viewPosition.y + viewPosition.height - getTextTopOffset() - containerPosition.height;
        visualTextContainer.move(containerPosition);
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    /**
     * A touch on the panel stops here, so it never reaches the elements under it.
     */
    @Override
    public boolean touchDown() {
        return viewPosition.isPointInside(currentTouch);
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderAnnounceViewElement;
    }

}
