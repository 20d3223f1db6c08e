/*
 * Draws the enter-code element in four layers: display circles, the typed icons over them, the
 * dial selection shadow and highlight, and then the round buttons with their titles. Textures are
 * loaded once in loadTextures, including one icon per PceType taken from an atlas. Each render
 * call then reads the element's positions and selection engines.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.progress_sync.EceButton;
import yio.tro.meow.menu.elements.progress_sync.EceDisplay;
import yio.tro.meow.menu.elements.progress_sync.EceIcon;
import yio.tro.meow.menu.elements.progress_sync.EnterCodeElement;
import yio.tro.meow.menu.elements.progress_sync.PceType;
import yio.tro.meow.stuff.AtlasLoader;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderEnterCodeElement extends RenderInterfaceElement {

    private EnterCodeElement ecElement;
    TextureRegion selectionTexture;
    private TextureRegion highlightTexture, displayTexture;
    /**
     * Holds one icon per PceType, loaded from atlas entries named mineral_ followed by the type
     * name.
     */
    HashMap<PceType, TextureRegion> mapTextures;


    @Override
    public void loadTextures() {
        mapTextures = new HashMap<>();
        AtlasLoader atlasLoader = new AtlasLoader("menu/progress_transfer/atlas/", true);
        for (PceType pceType : PceType.values()) {
            mapTextures.put(pceType, atlasLoader.getTexture("mineral_" + pceType + ".png"));
        }

        selectionTexture = GraphicsYio.loadTextureRegion("menu/progress_transfer/big_black_circle.png", true);
        highlightTexture = GraphicsYio.loadTextureRegion("menu/progress_transfer/dial_highlight.png", false);
        displayTexture = GraphicsYio.loadTextureRegion("menu/campaign/campaign_unlocked.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        ecElement = (EnterCodeElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);
        // In landscape, the base alpha is the element's appearance factor instead of the
        // renderer's alpha.
        if (GraphicsYio.landscape) GraphicsYio.setBatchAlpha(batch, ecElement.getFactor().getValue());
        renderDisplays();
        renderIcons();
        renderDialSelection();
        renderButtons();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderDisplays() {
        for (EceDisplay eceDisplay : ecElement.displays) {
            GraphicsYio.drawByCircle(batch, displayTexture, eceDisplay.viewPosition);
        }
    }


    private void renderDialSelection() {
        if (!ecElement.selectionEngineYio.isSelected()) return;

        // The dark circle is drawn at a quarter of the selection alpha; the highlight then fades
        // in with the selection factor's progress.
        GraphicsYio.setBatchAlpha(batch, 0.25 * ecElement.selectionEngineYio.getAlpha() * alpha);
        GraphicsYio.drawByCircle(batch, selectionTexture, ecElement.selectionPosition);

        GraphicsYio.setBatchAlpha(batch, ecElement.selectionEngineYio.factorYio.getProgress() * alpha);
        GraphicsYio.drawByCircle(batch, highlightTexture, ecElement.highlightPosition);

        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderButtons() {
        for (EceButton eceButton : ecElement.buttons) {
            // Button backgrounds and titles use half the secondary alpha, not the main alpha; a
            // secondary alpha of 0.8 gives 0.4.
            GraphicsYio.setBatchAlpha(batch, 0.5 * ecElement.getSecondaryAlpha());
            MenuRenders.renderRoundShape.renderRoundShape(eceButton.incBounds, BackgroundYio.white);
            GraphicsYio.renderText(batch, eceButton.title);

            // A selected button gets a black round shape over it that fades with the selection
            // alpha.
            if (eceButton.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, eceButton.selectionEngineYio.getAlpha() * alpha);
                MenuRenders.renderRoundShape.renderRoundShape(eceButton.incBounds, BackgroundYio.black);
            }
        }

        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderIcons() {
        for (EceIcon eceIcon : ecElement.icons) {
            // Icons with no assigned type are left undrawn and are never looked up in mapTextures.
            if (eceIcon.type == null) continue;
            GraphicsYio.drawByCircle(batch, mapTextures.get(eceIcon.type), eceIcon.viewPosition);
        }
    }

}
