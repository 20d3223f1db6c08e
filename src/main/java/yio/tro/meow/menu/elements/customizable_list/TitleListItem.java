/*
 * Single-line heading row with adjustable font, height, alpha and an optional accent color, drawn
 * by renderTitleListItem. Each move runs the base single-line layout, whose default text placement
 * is overridden here. The override centers the title horizontally and, while the list's factor is
 * below 1, slides it toward or away from the screen center. When an accent color is set, incBounds
 * is then refreshed from the title bounds.
 */
package yio.tro.meow.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;

public class TitleListItem extends AbstractSingleLineItem {

    /**
     * Defaults to 0.06 of the UI frame height, and getHeight returns it as is.
     */
    private float height;
    public float alpha;
    public ColorYio accentColor;
    public RectangleYio incBounds;


    public TitleListItem() {
        height = Yio.uiFrame.height * 0.06f;
        alpha = 1;
        accentColor = null;
        incBounds = new RectangleYio();
    }


    @Override
    protected void onClicked() {

    }


    @Override
    protected BitmapFont getTitleFont() {
        return Fonts.miniFont;
    }


    @Override
    protected double getHeight() {
        return height;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderTitleListItem;
    }


    public void setFont(BitmapFont font) {
        title.setFont(font);
    }


    public void setHeight(float height) {
        this.height = height;
    }


    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }


    public void setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
    }


    @Override
    protected void move() {
        // Runs after super.move(), so updateIncBounds copies whatever title bounds the base step
        // left.
        super.move();
        updateIncBounds();
    }


    private void updateIncBounds() {
        // Without an accent color, incBounds keeps its previous value.
        if (accentColor == null) return;

        incBounds.setBy(title.bounds);
        incBounds.increase(Yio.uiFrame.width * 0.02f);
    }


    @Override
    protected void moveRenderableTextByDefault(RenderableTextYio renderableText) {
        renderableText.position.x = viewPosition.x + viewPosition.width / 2 - title.width / 2;
        renderableText.position.y = viewPosition.y + renderableText.delta.y;
        FactorYio factor = customizableListYio.getFactor();
        // With factor f, the shift is (1 - f) of the gap to the centered spot; appearing adds it,
        // and any other state subtracts it. Example: frame width 400, text width 40, x 100 and f
        // 0.75 give a target of 180 and a shift of 20. x becomes 120 when appearing and 80
        // otherwise, and at f = 1 nothing moves.
        if (factor.getValue() < 1 && customizableListYio.doesAnimationAffectSize()) {
            if (factor.isInAppearState()) {
                renderableText.position.x += (1 - factor.getValue()) * (Yio.uiFrame.width * 0.5f - renderableText.width / 2 - renderableText.position.x);
                renderableText.position.y += (1 - factor.getValue()) * (Yio.uiFrame.height * 0.5f + renderableText.height / 2 - renderableText.position.y);
            } else {
                renderableText.position.x -= (1 - factor.getValue()) * (Yio.uiFrame.width * 0.5f - renderableText.width / 2 - renderableText.position.x);
                renderableText.position.y -= (1 - factor.getValue()) * (Yio.uiFrame.height * 0.5f + renderableText.height / 2 - renderableText.position.y);
            }
        }
        renderableText.updateBounds();
    }
}
