/*
 * Draws the loading screen: a full background picture, the title, an optional seed line and a
 * progress bar, each faded by the element's alpha values. When debug flags are set, the title is
 * replaced with the loading manager's current step and the seed text is shown. The progress bar
 * rectangles are refreshed on the element just before its two layers are painted.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.LoadingViewElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderLoadingViewElement extends RenderInterfaceElement{

    private LoadingViewElement lvElement;
    private TextureRegion whitePixel;
    private TextureRegion backgroundTexture;


    @Override
    public void loadTextures() {
        backgroundTexture = GraphicsYio.loadTextureRegion("menu/loading/background.png", false);
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        lvElement = (LoadingViewElement) element;

        renderBackground();
        renderTitle();
        renderSeed();
        renderProgress();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderProgress() {
        // Once the element starts hiding and its factor drops below 1, the bar is not drawn at
        // all, so it disappears at once instead of fading.
        if (lvElement.getFactor().isInDestroyState() && lvElement.getFactor().getValue() < 1) return;

        // The bar positions read below are recomputed here, on every frame that draws the bar.
        lvElement.updateProgressBar();

        // A faint 10% black track is drawn first, then the 80% foreground on top of it.
        GraphicsYio.setBatchAlpha(batch, 0.1 * lvElement.getAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, lvElement.progressBackgroundPosition);

        GraphicsYio.setBatchAlpha(batch, 0.8 * lvElement.getAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, lvElement.progressForegroundPosition);
    }


    private void renderSeed() {
        if (!DebugFlags.showSeed) return;

        GraphicsYio.setFontAlpha(lvElement.seedText.font, 0.5 * lvElement.getTitleAlpha());
        GraphicsYio.renderText(batch, lvElement.seedText);
        GraphicsYio.setFontAlpha(lvElement.seedText.font, 1);
    }


    private void renderTitle() {
        if (DebugFlags.showLoadingStep) {
            // While the flag is on, this overwrites the title string on every frame.
            lvElement.title.setString("Loading step " + menuViewYio.yioGdxGame.loadingManager.currentStep);
        }

        GraphicsYio.renderText(batch, lvElement.title, lvElement.getTitleAlpha());
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, lvElement.getAlpha());
        GraphicsYio.drawByRectangle(batch, backgroundTexture, lvElement.bounds);
    }

}
