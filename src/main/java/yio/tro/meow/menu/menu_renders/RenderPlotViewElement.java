/*
 * loadTextures builds one texture for each PlotColor value, from a PNG named after the constant,
 * and render looks up each line's colour in that map. The panel, the lines and the legend use the
 * element's alpha. The frame is drawn at 30% of that alpha, and the batch ends at alpha 1.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.plot_view.PlotColor;
import yio.tro.meow.menu.elements.plot_view.PlotViewElement;
import yio.tro.meow.stuff.GraphicsYio;

/**
 * Draws the plots on a white panel: the frame, each plot's line in its color and the legend.
 */
public class RenderPlotViewElement extends RenderInterfaceElement {

    private PlotViewElement pvElement;
    private HashMap<PlotColor, TextureRegion> mapColors;


    @Override
    public void loadTextures() {
        mapColors = new HashMap<>();
        for (PlotColor plotColor : PlotColor.values()) {
            mapColors.put(plotColor, GraphicsYio.loadTextureRegion("menu/plot/" + plotColor + ".png", false));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        pvElement = (PlotViewElement) element;
        float pvAlpha = pvElement.getAlpha();
        GraphicsYio.setBatchAlpha(batch, pvAlpha);
        MenuRenders.renderRoundShape.renderRoundShape(pvElement.getViewPosition(), BackgroundYio.white);
        GraphicsYio.setBatchAlpha(batch, 0.3 * pvAlpha);
        GraphicsYio.renderBorder(batch, blackPixel, pvElement.frame);
        // Plot lines are twice as thick as ordinary borders.
        float thickness = 2 * GraphicsYio.borderThickness;
        for (PlotViewElement.PveLine line : pvElement.lines) {
            TextureRegion texture = mapColors.get(line.color);
            GraphicsYio.setBatchAlpha(batch, pvAlpha);
            // Consecutive points are joined, so n points give n - 1 segments and fewer than two
            // points draw nothing; e.g. 4 points give 3 segments.
            for (int i = 1; i < line.points.size(); i++) {
                GraphicsYio.drawLine(batch, texture, line.points.get(i - 1), line.points.get(i), thickness);
            }
        }
        // The legend text takes its alpha from the renderText argument, so the batch is reset to 1
        // first.
        GraphicsYio.setBatchAlpha(batch, 1);
        for (PlotViewElement.PveLine line : pvElement.lines) {
            GraphicsYio.renderText(batch, line.legend, pvAlpha);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
