/*
 * Draws a stock page, one visible list item at a time. render casts the page and takes the
 * element's alpha into the shared alpha field, skips items that are not currently visible, and
 * hands each remaining item to the method for its type. Company items are drawn in layers from
 * shadow to buttons, so each later layer sits on top of the earlier ones. Stock graph items draw a
 * faint backdrop, every visible graph as line segments, then the graph names, then the cover
 * rectangles and a border. loadTextures fills the texture maps, so it has to run before render
 * reads them.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmPage;
import yio.tro.meow.menu.elements.gameplay.economics.EciButton;
import yio.tro.meow.menu.elements.gameplay.economics.EciIcon;
import yio.tro.meow.menu.elements.gameplay.economics.EmCompanyItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmDisabledItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmSectionItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmStockGraphItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmTitleItem;
import yio.tro.meow.menu.elements.gameplay.economics.EsgGraph;
import yio.tro.meow.menu.elements.gameplay.economics.EsgPoint;
import yio.tro.meow.menu.elements.gameplay.economics.PageStock;
import yio.tro.meow.menu.elements.plot_view.PlotColor;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

public class RenderPageStock extends AbstractRenderEmPage{

    private PageStock pageStock;
    private TextureRegion coverTexture;
    private TextureRegion graphBackgroundTexture;
    /**
     * Holds one texture for each MineralType value, found in the atlas as "m_" plus the enum's
     * string form; favorite icons use it.
     */
    HashMap<MineralType, TextureRegion> mapMineralTextures;
    /**
     * Holds one texture per PlotColor, used to fill graph lines and name labels, so a graph's line
     * and its label share the same color.
     */
    HashMap<PlotColor, TextureRegion> mapPlotPixels;
    TextureRegion separatorTexture;


    @Override
    public void loadTextures() {
        mapMineralTextures = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            mapMineralTextures.put(mineralType, getTextureFromAtlas("m_" + mineralType + ".png"));
        }

        separatorTexture = GraphicsYio.loadTextureRegion("menu/separator.png", true);
        // This white pixel serves as the translucent graph backdrop and is also passed as the
        // background texture to renderWhiteText for name labels.
        graphBackgroundTexture = GraphicsYio.loadTextureRegion("pixels/white.png", false);

        // Drawn over the left and right cover positions after the graph lines and names, so
        // whatever lies under those rectangles is hidden.
        coverTexture = GraphicsYio.loadTextureRegion("menu/round_shape/white.png", false);

        mapPlotPixels = new HashMap<>();
        for (PlotColor plotColor : PlotColor.values()) {
            mapPlotPixels.put(plotColor, GraphicsYio.loadTextureRegion("menu/plot/" + plotColor + ".png", false));
        }
    }


    @Override
    void render(AbstractEmPage emPage) {
        pageStock = (PageStock) emPage;
        // The alpha is read from the element on every frame, so every item on the page fades in
        // and out together.
        alpha = emPage.element.getAlpha();

        for (AbstractEmListItem item : pageStock.emListView.items) {
            // The type checks are separate ifs, not a chain, so an item that matches none of these
            // types is simply not drawn.
            if (!item.isCurrentlyVisible()) continue;
            if (item instanceof EmTitleItem) renderTitleItem((EmTitleItem) item);
            if (item instanceof EmStockGraphItem) renderStockGraphItem((EmStockGraphItem) item);
            if (item instanceof EmCompanyItem) renderCompanyItem((EmCompanyItem) item);
            if (item instanceof EmSectionItem) renderSectionItem((EmSectionItem) item);
            if (item instanceof EmDisabledItem) renderDisabledItem((EmDisabledItem) item);
        }
    }


    void renderDisabledItem(EmDisabledItem emDisabledItem) {
        // Disabled items show only their title, at half the element's alpha.
        GraphicsYio.renderTextOptimized(batch, blackPixel, emDisabledItem.title, alpha * 0.5f);
    }


    void renderSectionItem(EmSectionItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, item.cacheEngine.textureRegion, item.position);
    }


    void renderCompanyItem(EmCompanyItem item) {
        // The order matters: each call draws over the previous one, so the shadow ends up lowest
        // and the buttons highest.
        renderShadow(item);
        renderBackground(item);
        renderBorder(item);
        renderName(item);
        renderFavorites(item);
        renderButtons(item);
    }


    private void renderButtons(EmCompanyItem item) {
        for (EciButton button : item.buttons) {
            // Alpha is set again on each iteration because the selection overlay of the previous
            // button may have changed it.
            GraphicsYio.setBatchAlpha(batch, alpha * 0.6);
            MenuRenders.renderRoundShape.renderRoundShape(button.incBounds, BackgroundYio.light, button.cornerRadius);
            GraphicsYio.renderTextOptimized(batch, blackPixel, button.title, alpha);
            // A selected button gets a black rounded overlay whose opacity follows the selection
            // engine's alpha, drawn on top of its title.
            if (button.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, alpha * button.selectionEngineYio.getAlpha());
                MenuRenders.renderRoundShape.renderRoundShape(button.incBounds, BackgroundYio.black, button.cornerRadius);
            }
        }
    }


    private void renderFavorites(EmCompanyItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        for (EciIcon icon : item.favoriteIcons) {
            GraphicsYio.drawByCircle(batch, mapMineralTextures.get(icon.mineralType), icon.position);
        }
    }


    private void renderName(EmCompanyItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, mapPlotPixels.get(item.company.color), item.nameBounds);
        renderWhiteText(item.nameText, graphBackgroundTexture, alpha);
        // Alpha is set back to the element's value after the label, so the next layer does not
        // inherit what renderWhiteText left on the batch.
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderBorder(EmCompanyItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha * 0.1);
        // The corner radius is reduced by the border thickness, and the border is drawn at one
        // tenth of the alpha to keep it faint.
        MenuRenders.renderRoundBorder.renderRoundBorder(item.internalPosition, item.cornerRadius - GraphicsYio.borderThickness);
    }


    private void renderBackground(EmCompanyItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(item.internalPosition, BackgroundYio.full_white, item.cornerRadius);
    }


    private void renderShadow(EmCompanyItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha * 0.3f);
        MenuRenders.renderShadow.renderShadow(item.internalPosition);
    }


    void renderStockGraphItem(EmStockGraphItem item) {
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.title, alpha);

        GraphicsYio.setBatchAlpha(batch, alpha * 0.3f);
        GraphicsYio.drawByRectangle(batch, graphBackgroundTexture, item.graphPosition);

        GraphicsYio.setBatchAlpha(batch, alpha);
        // Lines and names are drawn in two separate passes, so every graph's name label sits above
        // every graph's line.
        for (EsgGraph esgGraph : item.mapGraphs.values()) {
            if (!esgGraph.visible) continue;
            renderGraphAsLines(esgGraph);
        }

        for (EsgGraph esgGraph : item.mapGraphs.values()) {
            if (!esgGraph.visible) continue;
            renderName(esgGraph);
        }

        // The covers are drawn at full element alpha, after the lines and labels, and the
        // separator border is drawn over them.
        GraphicsYio.drawByRectangle(batch, coverTexture, item.leftCoverPosition);
        GraphicsYio.drawByRectangle(batch, coverTexture, item.rightCoverPosition);

        GraphicsYio.renderBorder(batch, separatorTexture, item.graphPosition);

        GraphicsYio.renderTextOptimized(batch, blackPixel, item.cornerText, alpha * 0.5f);
    }


    private void renderName(EsgGraph esgGraph) {
        GraphicsYio.drawByRectangle(batch, mapPlotPixels.get(esgGraph.color), esgGraph.nameBounds);
        renderWhiteText(esgGraph.nameText, graphBackgroundTexture, alpha);
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    /**
     * This rectangle is reused for every column segment, so no new rectangle is allocated per
     * frame.
     */
    RectangleYio tempRectangle = new RectangleYio();


    /**
     * Draws a filled rectangle between each pair of neighbouring points. It spans horizontally
     * from one point's x to the next point's x and vertically between their two y values; for
     * example, aY 10 and bY 4 give y 4 and height 6. The height is raised to at least the border
     * thickness, so a flat stretch still shows as a thin bar.
     */
    private void renderGraphAsColumns(EsgGraph esgGraph) {
        ArrayList<EsgPoint> esgPoints = esgGraph.points;
        TextureRegion fillTexture = mapPlotPixels.get(esgGraph.color);

        EsgPoint point, nextPoint;
        // The loop stops at size minus one so that i + 1 stays in range; a graph with fewer than
        // two points draws nothing. Visibility is checked only on the first point of each pair.
        for (int i = 0; i < esgPoints.size() - 1; i++) {
            point = esgPoints.get(i);
            if (!point.isCurrentlyVisible()) continue;
            nextPoint = esgPoints.get(i + 1);

            tempRectangle.x = point.viewPosition.center.x;
            tempRectangle.width = nextPoint.viewPosition.center.x - tempRectangle.x;

            float aY = point.viewPosition.center.y;
            float bY = nextPoint.viewPosition.center.y;

            if (aY < bY) {
                tempRectangle.y = aY;
                tempRectangle.height = bY - aY;
            } else {
                tempRectangle.y = bY;
                tempRectangle.height = aY - bY;
            }
            if (tempRectangle.height < GraphicsYio.borderThickness) tempRectangle.height = GraphicsYio.borderThickness;

            GraphicsYio.drawByRectangle(batch, fillTexture, tempRectangle);
        }
    }


    private void renderGraphAsLines(EsgGraph esgGraph) {
        ArrayList<EsgPoint> esgPoints = esgGraph.points;
        TextureRegion fillTexture = mapPlotPixels.get(esgGraph.color);

        EsgPoint point, nextPoint;
        for (int i = 0; i < esgPoints.size() - 1; i++) {
            point = esgPoints.get(i);
            if (!point.isCurrentlyVisible()) continue;
            nextPoint = esgPoints.get(i + 1);

            GraphicsYio.drawLine(batch, fillTexture, point.viewPosition.center, nextPoint.viewPosition.center, 1.5f * GraphicsYio.borderThickness);
        }
    }


    private void renderTitleItem(EmTitleItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, item.cacheEngine.textureRegion, item.position);
    }
}
