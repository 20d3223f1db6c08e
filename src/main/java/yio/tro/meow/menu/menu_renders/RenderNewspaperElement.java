/*
 * Draws a newspaper overlay in four layers: a faint screen-wide darkening, a shadow around the
 * page, a prebuilt cached texture of the page, and then the per-block buttons on top. The render
 * entry point stores the cast element in a field that every helper reads, so the helpers are only
 * meaningful during a render call. The renderDirectly chain draws the page content piece by piece:
 * background texture, title, two date lines, and each block with borders, a faint picture and its
 * text.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbButton;
import yio.tro.meow.menu.elements.gameplay.newspaper.NewsBlock;
import yio.tro.meow.menu.elements.gameplay.newspaper.NewspaperElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

public class RenderNewspaperElement extends RenderInterfaceElement{

    /**
     * Set at the start of each render call. All helpers read the element from here instead of
     * taking it as a parameter.
     */
    private NewspaperElement nElement;
    private TextureRegion backgroundTexture;
    private TextureRegion pictureTexture;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        backgroundTexture = GraphicsYio.loadTextureRegion("menu/newspaper/background.png", false);
        pictureTexture = GraphicsYio.loadTextureRegion("menu/newspaper/picture.png", false);
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        nElement = (NewspaperElement) element;
        // Order sets stacking: darken and shadow go under the cached page, and buttons come last
        // so they sit above it.
        renderDarken();
        renderShadow();
        renderCache();
        renderButtons();
        // Leaves the batch fully opaque for whatever renders next.
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderButtons() {
        for (NewsBlock block : nElement.blocks) {
            NbButton button = block.button;
            if (!button.active) continue;
            // Unrequested buttons get a black rounded fill at 0.8 × appearFactor², so at
            // appearFactor 0.5 the fill alpha is 0.8 × 0.25 = 0.2, while the white text fades
            // linearly. Requested buttons get a white fill with a border and black text, both
            // fading with appearFactor².
            if (!button.requested) {
                GraphicsYio.setBatchAlpha(batch, 0.8 * button.appearFactor.getValue() * button.appearFactor.getValue());
                MenuRenders.renderRoundShape.renderRoundShape(button.incBounds, BackgroundYio.black, button.cornerRadius);
                GraphicsYio.setBatchAlpha(batch, 1);
                renderWhiteText(button.title, whitePixel, button.appearFactor.getValue());
            } else {
                GraphicsYio.setBatchAlpha(batch, button.appearFactor.getValue() * button.appearFactor.getValue());
                MenuRenders.renderRoundShape.renderRoundShape(button.incBounds, BackgroundYio.white, button.cornerRadius);
                MenuRenders.renderRoundBorder.renderRoundBorder(batch, button.incBounds, button.cornerRadius + GraphicsYio.borderThickness);
                GraphicsYio.renderTextOptimized(batch, blackPixel, button.title, button.appearFactor.getValue());
                GraphicsYio.setBatchAlpha(batch, 1);
            }
            // The selection tint uses the base alpha times the selection engine's alpha and covers
            // touchArea, not the rounded incBounds.
            if (button.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, alpha * button.selectionEngineYio.getAlpha());
                GraphicsYio.drawByRectangle(batch, blackPixel, button.touchArea);
            }
        }
    }


    private void renderCache() {
        GraphicsYio.setBatchAlpha(batch, 1);
        GraphicsYio.drawByRectangle(batch, nElement.cacheEngine.textureRegion, nElement.getViewPosition());
    }


    private void renderDirectly() {
        renderBackground();
        renderTitle();
        renderDate();
        renderBlocks();
    }


    private void renderDate() {
        GraphicsYio.renderText(batch, nElement.date1);
        GraphicsYio.renderText(batch, nElement.date2);
    }


    private void renderBlocks() {
        for (NewsBlock block : nElement.blocks) {
            renderBlock(block);
        }
    }


    private void renderBlock(NewsBlock block) {
        GraphicsYio.renderBorder(batch, blackPixel, block.position);
        GraphicsYio.renderBorder(batch, blackPixel, block.contentPosition);
        if (block.hasPicture) {
            // The picture is drawn at only 8% of the current alpha. The next text draw does not
            // reset it here.
            GraphicsYio.setBatchAlpha(batch, alpha * 0.08);
            GraphicsYio.drawByRectangle(batch, pictureTexture, block.picturePosition);
        }
        for (RenderableTextYio text : block.title.viewList) {
            GraphicsYio.renderText(batch, text);
        }
        for (RenderableTextYio text : block.article) {
            GraphicsYio.renderText(batch, text);
        }
    }


    private void renderTitle() {
        GraphicsYio.renderText(batch, nElement.title);
    }


    private void renderShadow() {
        GraphicsYio.setBatchAlpha(batch, 0.5 * nElement.getShadowAlpha());
        MenuRenders.renderShadow.renderShadow(nElement.getViewPosition(), GraphicsYio.defCornerRadius * 1.7f);
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, 1);
        GraphicsYio.drawByRectangle(batch, backgroundTexture, nElement.getViewPosition());
    }


    private void renderDarken() {
        // The darkening peaks at 10% black across the whole screen, following the element's
        // factor.
        GraphicsYio.setBatchAlpha(batch, 0.1f * nElement.getFactor().getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, GraphicsYio.screenPosition);
    }

}
