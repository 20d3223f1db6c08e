/*
 * Draws a stock report popup. It draws a shadow, then dims the whole screen, then draws a white
 * rounded panel, then the title, expenses, income, a separator line and the profit text. The
 * element's appearance factor decides both whether anything is drawn and how dark the screen gets.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.StockReportElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

public class RenderStockReportElement extends RenderInterfaceElement {

    private StockReportElement srElement;
    private TextureRegion separatorTexture;
    private final RectangleYio darkenPosition;


    public RenderStockReportElement() {
        // The dimming rectangle is sized once, here, from the screen size in GraphicsYio at
        // construction time.
        darkenPosition = new RectangleYio();
        darkenPosition.set(0, 0, GraphicsYio.width, GraphicsYio.height);
    }


    @Override
    public void loadTextures() {
        separatorTexture = GraphicsYio.loadTextureRegion("menu/separator.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        srElement = (StockReportElement) element;
        // Below 2% of appearance progress nothing is drawn, which skips the nearly invisible first
        // and last frames.
        if (srElement.getFactor().getProgress() < 0.02) return;

        renderShadow();
        renderDarken();
        renderBackground();
        renderInternals();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderDarken() {
        // The dimming strength is 0.2 times the factor value squared: a value of 0.5 gives 0.05,
        // and a full value gives 0.2, so the dimming builds up slowly at first.
        GraphicsYio.setBatchAlpha(batch, 0.2 * srElement.getFactor().getValue() * srElement.getFactor().getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, darkenPosition);
    }


    private void renderInternals() {
        GraphicsYio.renderText(batch, srElement.title, srElement.adjustedPosition, alpha);
        GraphicsYio.renderText(batch, srElement.expensesText, srElement.adjustedPosition, alpha);
        GraphicsYio.renderText(batch, srElement.incomeText, srElement.adjustedPosition, alpha);
        // The text calls take alpha as an argument, but the separator line is drawn with the batch
        // alpha, so that alpha is set right before it.
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawLine(batch, separatorTexture, srElement.line);
        GraphicsYio.renderText(batch, srElement.profitText, srElement.adjustedPosition, alpha);
    }


    private void renderBorder() {
        GraphicsYio.setBatchAlpha(batch, 0.66f * srElement.getAlpha());
        MenuRenders.renderRoundBorder.renderRoundBorder(
                srElement.adjustedPosition,
                GraphicsYio.defCornerRadius - GraphicsYio.borderThickness
        );
    }


    private void renderConvex() {
        GraphicsYio.setBatchAlpha(batch, 0.12f * srElement.getAlpha());
        MenuRenders.renderConvex.renderConvex(srElement.adjustedPosition);
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(srElement.adjustedPosition, BackgroundYio.white);
    }


    private void renderShadow() {
        // A zero shadow alpha skips the shadow draw entirely.
        if (srElement.getShadowAlpha() == 0) return;
        GraphicsYio.setBatchAlpha(batch, srElement.getShadowAlpha());
        MenuRenders.renderShadow.renderShadow(srElement.adjustedPosition);
    }
}
