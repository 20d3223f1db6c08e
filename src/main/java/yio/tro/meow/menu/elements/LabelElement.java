/*
 * Keeps one RenderableTextYio as the label's text and re-centres it inside the view rectangle on
 * every onMove. Because the view rectangle moves while the element animates, the label follows it.
 * The setters change the font or string and recompute the text's metrics at once, so the width is
 * current for centring and for trimTitleToFitParent. The label render draws the title from its
 * updated bounds.
 */
package yio.tro.meow.menu.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.RenderableTextYio;

/**
 * One line of text centred on the element's rectangle. It takes no touches.
 */
public class LabelElement extends InterfaceElement<LabelElement> {

    public RenderableTextYio title;


    public LabelElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        // Metrics are not computed here; they are only filled in once setString or setFont runs.
        title.setFont(Fonts.buttonFont);
    }


    @Override
    protected LabelElement getThis() {
        return this;
    }


    public LabelElement setFont(BitmapFont font) {
        title.setFont(font);
        title.updateMetrics();
        return this;
    }


    public LabelElement setTitle(String key) {
        // The key is translated through LanguagesManager first, so setString always receives the
        // text that is shown.
        return setString(LanguagesManager.getInstance().getString(key));
    }


    public LabelElement setString(String string) {
        title.setString(string);
        // The width updated here is what onMove centres with and what trimTitleToFitParent
        // compares against.
        title.updateMetrics();
        return this;
    }


    /**
     * Cuts the end off the title and puts ".." in its place until it fits the parent's width.
     */
    public void trimTitleToFitParent() {
        // The limit is 90% of the parent's width, for example 450 for a parent 500 wide. A parent
        // must be set before this call.
        float maxWidth = 0.9f * getParent().getPosition().width;
        if (title.width <= maxWidth) return;
        String string = title.string;
        // Each pass drops one more character from the untrimmed text, appends "..", re-measures
        // and stops at the first fit. If nothing fits, the loop ends with the first character plus
        // "..".
        while (string.length() > 1) {
            string = string.substring(0, string.length() - 1);
            title.setString(string + "..");
            title.updateMetrics();
            if (title.width <= maxWidth) return;
        }
    }


    @Override
    public void onMove() {
        // The two centring calls only move the text's position, so updateBounds must follow them
        // before rendering.
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
        title.updateBounds();
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean touchDown() {
        return false;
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
        return MenuRenders.renderLabelElement;
    }

}
