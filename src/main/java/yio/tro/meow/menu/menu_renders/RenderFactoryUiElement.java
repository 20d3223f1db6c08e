/*
 * Draws the factory panel in painter's order: veil, rounded background, empty-state text, input
 * indicators, progress bar, title, output icons, slot icons with labels, and the strike overlay
 * last. render stores the cast element in a public field, and each private step reads it from
 * there. The icon map built in loadTextures serves indicators, slots and output icons alike, so
 * loadTextures must run first. Steps set their own batch or font alpha, except renderStrike, which
 * inherits whatever renderSlots leaves behind.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.FactoryUiElement;
import yio.tro.meow.menu.elements.gameplay.FuIcon;
import yio.tro.meow.menu.elements.gameplay.FuIndicator;
import yio.tro.meow.menu.elements.gameplay.FuSlot;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderFactoryUiElement extends RenderInterfaceElement{

    public FactoryUiElement fuElement;
    private TextureRegion progressPixel;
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
        // Any element that is not a FactoryUiElement throws a ClassCastException here.
        fuElement = (FactoryUiElement) element;

        // Order matters, because renderStrike relies on renderSlots having just set the batch
        // alpha.
        renderDarken();
        renderBackground();
        renderEmptyText();
        renderIndicators();
        renderProgress();
        renderTitle();
        renderIcons();
        renderSlots();
        renderStrike();

        // Leaves the batch opaque for whatever draws next.
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderStrike() {
        if (!fuElement.factory.strikeComponent.isOnStrike()) return;
        // Drawn at the batch alpha renderSlots left, equal to alpha, so inserting a step before
        // this changes the overlay's opacity.
        GraphicsYio.drawByRectangle(batch, strikeTexture, fuElement.strikeBounds);
        renderWhiteText(fuElement.strikeText, whitePixel, alpha);
    }


    private void renderIndicators() {
        for (FuIndicator indicator : fuElement.indicators) {
            // Each indicator shows its own mineral type, faded in by its appearFactor.
            GraphicsYio.setBatchAlpha(batch, alpha * indicator.appearFactor.getValue());
            GraphicsYio.drawByCircle(batch, mapIcons.get(indicator.mineralType), indicator.position);
        }
    }


    private void renderSlots() {
        for (FuSlot slot : fuElement.slots) {
            // Slots without a mineral type draw neither icon nor label.
            if (slot.mineralType == null) continue;

            // Icon and label fade independently, each scaled by the renderer's alpha.
            GraphicsYio.setBatchAlpha(batch, alpha * slot.getIconAlpha());
            GraphicsYio.drawByCircle(batch, mapIcons.get(slot.mineralType), slot.iconPosition);

            GraphicsYio.setFontAlpha(slot.title.font, alpha * slot.getTextAlpha());
            GraphicsYio.renderText(batch, slot.title);
            // Font alpha is restored so later text using this font is not left faded.
            GraphicsYio.setFontAlpha(slot.title.font, 1);
        }
        // Sets the alpha that renderStrike then draws with.
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderEmptyText() {
        // Only shown when the element reports it is empty, at 40% of alpha.
        if (!fuElement.isEmpty()) return;
        GraphicsYio.setFontAlpha(fuElement.emptyText.font, 0.4 * alpha);
        GraphicsYio.renderText(batch, fuElement.emptyText);
        GraphicsYio.setFontAlpha(fuElement.emptyText.font, 1);
    }


    private void renderIcons() {
        for (FuIcon icon : fuElement.icons) {
            GraphicsYio.setBatchAlpha(batch, alpha * icon.getAlpha());
            // All output icons use the factory's outputType texture.
            GraphicsYio.drawByCircle(batch, mapIcons.get(fuElement.outputType), icon.position);
        }
    }


    private void renderProgress() {
        // Black track at 10%, cross-faded progress texture on the same rectangle, then the
        // full-alpha foreground fill.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.1f);
        GraphicsYio.drawByRectangle(batch, blackPixel, fuElement.progressBackgroundPosition);
        GraphicsYio.setBatchAlpha(batch, alpha * fuElement.crossFadeFactor.getValue());
        GraphicsYio.drawByRectangle(batch, progressPixel, fuElement.progressBackgroundPosition);
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, progressPixel, fuElement.progressForegroundPosition);
    }


    private void renderTitle() {
        // Skips the title when it is wider than the view minus two corner radii.
        if (fuElement.title.width > fuElement.getViewPosition().width - 2 * fuElement.cornerRadius) return;
        // Squared alpha: at 0.5 the backing drops to 0.0625.
        GraphicsYio.setBatchAlpha(batch, 0.25 * alpha * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, fuElement.titleBounds);
        GraphicsYio.setBatchAlpha(batch, 1);
        renderWhiteText(fuElement.title, whitePixel, alpha * alpha);
    }


    private void renderBackground() {
        // Background follows the element's own alpha at 94%, not the renderer's.
        GraphicsYio.setBatchAlpha(batch, fuElement.getAlpha() * 0.94);
        MenuRenders.renderRoundShape.renderRoundShape(
                fuElement.getViewPosition(),
                BackgroundYio.full_white,
                fuElement.cornerRadius);
    }


    private void renderDarken() {
        // Veil strength comes only from darkenFactor, at most 15% black.
        GraphicsYio.setBatchAlpha(batch, fuElement.darkenFactor.getValue() * 0.15);
        GraphicsYio.drawByRectangle(batch, blackPixel, fuElement.darkenPosition);
    }

}
