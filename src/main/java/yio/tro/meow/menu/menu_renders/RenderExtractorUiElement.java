/*
 * Draws the extractor's in-game panel in a fixed painter's order: darkening veil, rounded
 * background, progress bar, title, mineral icons, then the strike overlay, so each layer covers
 * the ones before it. render stores the cast element in a field, and the private steps read it
 * from there instead of taking it as a parameter. loadTextures must run before render, because the
 * icon map and the pixel textures only exist after it. Each step sets its own batch alpha before
 * drawing.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.EuIcon;
import yio.tro.meow.menu.elements.gameplay.ExtractorUiElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderExtractorUiElement extends RenderInterfaceElement{

    /**
     * Element being drawn, replaced on every render call; all helper steps read it.
     */
    private ExtractorUiElement extractorUiElement;
    private TextureRegion progressPixel;
    /**
     * One icon per MineralType, loaded from the atlas as "m_" plus the constant's string form plus
     * ".png".
     */
    HashMap<MineralType, TextureRegion> mapIcons;
    private TextureRegion whitePixel;
    private TextureRegion strikeTexture;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        progressPixel = GraphicsYio.loadTextureRegion("game/etc/progress.png", false);
        mapIcons = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            mapIcons.put(
                    mineralType,
                    getTextureFromAtlas("m_" + mineralType + ".png")
            );
        }
        strikeTexture = GraphicsYio.loadTextureRegion("menu/gameplay/strike_bg.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        // Any element that is not an ExtractorUiElement fails here with a ClassCastException.
        extractorUiElement = (ExtractorUiElement) element;

        renderDarken();
        renderBackground();
        renderProgress();
        renderTitle();
        renderIcons();
        renderStrike();
    }


    private void renderStrike() {
        // Nothing is drawn unless the extractor's strike component reports a strike.
        if (!extractorUiElement.extractor.strikeComponent.isOnStrike()) return;
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, strikeTexture, extractorUiElement.strikeBounds);
        renderWhiteText(extractorUiElement.strikeText, whitePixel, alpha);
    }


    private void renderIcons() {
        for (EuIcon icon : extractorUiElement.icons) {
            // Per-icon fade times the renderer's alpha, for example 0.8 × 0.5 = 0.4.
            GraphicsYio.setBatchAlpha(batch, alpha * icon.getAlpha());
            // Every icon shows the same texture, the one for the element's mineralType.
            GraphicsYio.drawByCircle(batch, mapIcons.get(extractorUiElement.mineralType), icon.position);
        }
    }


    private void renderProgress() {
        // Three passes: a black track at 10%, the progress texture over the same rectangle
        // cross-faded by crossFadeFactor, then the full-alpha fill on the foreground rectangle.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.1f);
        GraphicsYio.drawByRectangle(batch, blackPixel, extractorUiElement.progressBackgroundPosition);
        GraphicsYio.setBatchAlpha(batch, alpha * extractorUiElement.crossFadeFactor.getValue());
        GraphicsYio.drawByRectangle(batch, progressPixel, extractorUiElement.progressBackgroundPosition);
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, progressPixel, extractorUiElement.progressForegroundPosition);
    }


    private void renderTitle() {
        // The title is skipped when it is wider than the view minus both corner radii; with width
        // 300 and radius 20, any title wider than 260 is not drawn.
        if (extractorUiElement.title.width > extractorUiElement.getViewPosition().width - 2 * extractorUiElement.cornerRadius) return;
        // Squaring alpha makes the backing fade out faster: alpha 0.5 gives 0.25 × 0.25 = 0.0625.
        GraphicsYio.setBatchAlpha(batch, 0.25 * alpha * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, extractorUiElement.titleBounds);
        // Reset to 1 because renderWhiteText is handed its own alpha.
        GraphicsYio.setBatchAlpha(batch, 1);
        renderWhiteText(extractorUiElement.title, whitePixel, alpha * alpha);
    }


    private void renderBackground() {
        // Uses the element's own alpha rather than the renderer's, at 94%.
        GraphicsYio.setBatchAlpha(batch, extractorUiElement.getAlpha() * 0.94);
        MenuRenders.renderRoundShape.renderRoundShape(
                extractorUiElement.getViewPosition(),
                BackgroundYio.full_white,
                extractorUiElement.cornerRadius);
    }


    private void renderDarken() {
        // The veil depends only on darkenFactor, reaching 15% black at factor 1.
        GraphicsYio.setBatchAlpha(batch, extractorUiElement.darkenFactor.getValue() * 0.15);
        GraphicsYio.drawByRectangle(batch, blackPixel, extractorUiElement.darkenPosition);
    }

}
