/*
 * Draws the statistics page of the economics menu, dispatching each visible list item to a painter
 * chosen by its concrete type. loadTextures must run first. render then stores the page, takes the
 * shared alpha from the page element and walks the list in order. Many items are pre-rendered and
 * go through the inherited renderCache. The production graph, demand columns, sell button and
 * sample rows are drawn piece by piece from the textures loaded here, with mineral icons looked up
 * by type in mapMineralTextures.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmPage;
import yio.tro.meow.menu.elements.gameplay.economics.EmDemandItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmExpensesItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmGeneralInfoItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmPopulationItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmProductionGraphItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmSampleItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmSectionItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmSellMineralsButtonItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmStorageQuantitiesItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmTitleItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmdColumn;
import yio.tro.meow.menu.elements.gameplay.economics.EpgGraph;
import yio.tro.meow.menu.elements.gameplay.economics.EpgPoint;
import yio.tro.meow.menu.elements.gameplay.economics.PageStatistics;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderPageStatistics extends AbstractRenderEmPage {


    private PageStatistics pageStatistics;
    TextureRegion separatorTexture;
    /**
     * Holds one icon per MineralType, read from the atlas as "m_" plus the type's string form plus
     * ".png"; the graph, demand and sell-button painters look icons up here.
     */
    HashMap<MineralType, TextureRegion> mapMineralTextures;
    private TextureRegion grayPixel;
    private TextureRegion goodPixel;
    private TextureRegion badPixel;
    /**
     * The production graph paints its left and right cover rectangles with this texture.
     */
    private TextureRegion coverTexture;
    private TextureRegion graphBackgroundTexture;
    private TextureRegion pointTexture;


    @Override
    public void loadTextures() {
        mapMineralTextures = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            mapMineralTextures.put(mineralType, getTextureFromAtlas("m_" + mineralType + ".png"));
        }
        separatorTexture = GraphicsYio.loadTextureRegion("menu/separator.png", true);
        grayPixel = GraphicsYio.loadTextureRegion("pixels/gray.png", false);
        goodPixel = GraphicsYio.loadTextureRegion("menu/chat/good.png", false);
        badPixel = GraphicsYio.loadTextureRegion("menu/chat/bad.png", false);
        coverTexture = GraphicsYio.loadTextureRegion("menu/round_shape/white.png", false);
        graphBackgroundTexture = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        pointTexture = GraphicsYio.loadTextureRegion("menu/gameplay/graph_point.png", true);
    }


    /**
     * The checks are separate if statements rather than else-if, so an item matching several
     * listed types is painted once per match, in this order.
     */
    @Override
    void render(AbstractEmPage abstractEmPage) {
        this.pageStatistics = (PageStatistics) abstractEmPage;
        alpha = abstractEmPage.element.getAlpha();
        for (AbstractEmListItem item : pageStatistics.emListView.items) {
            if (!item.isCurrentlyVisible()) continue;
            if (item instanceof EmSampleItem) renderSampleItem((EmSampleItem) item);
            if (item instanceof EmTitleItem) renderTitleItem((EmTitleItem) item);
            if (item instanceof EmStorageQuantitiesItem) renderStorageQuantitiesItem((EmStorageQuantitiesItem) item);
            if (item instanceof EmSellMineralsButtonItem) renderSellMineralsButtonItem((EmSellMineralsButtonItem) item);
            if (item instanceof EmGeneralInfoItem) renderGeneralInfoItem((EmGeneralInfoItem) item);
            if (item instanceof EmDemandItem) renderDemandItem((EmDemandItem) item);
            if (item instanceof EmPopulationItem) renderPopulationItem((EmPopulationItem) item);
            if (item instanceof EmProductionGraphItem) renderProductionGraphItem((EmProductionGraphItem) item);
            if (item instanceof EmSectionItem) renderSectionItem((EmSectionItem) item);
            if (item instanceof EmExpensesItem) renderExpensesItem((EmExpensesItem) item);
        }
    }


    void renderExpensesItem(EmExpensesItem item) {
        renderCache(item, item.cacheEngine);
    }


    void renderSectionItem(EmSectionItem item) {
        renderCache(item, item.cacheEngine);
    }


    /**
     * The layers come in a fixed order: the background at 0.3 alpha, then every visible graph's
     * lines and points, then the two cover rectangles on top, which hide any part of a graph
     * inside them, then the border, and only after that the icons, so the covers never hide icons.
     * Because of this the visible graphs are walked twice.
     */
    void renderProductionGraphItem(EmProductionGraphItem item) {
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.title, alpha);
        GraphicsYio.setBatchAlpha(batch, 0.3f * alpha);
        GraphicsYio.drawByRectangle(batch, graphBackgroundTexture, item.graphPosition);
        GraphicsYio.setBatchAlpha(batch, alpha);
        for (EpgGraph epgGraph : item.mapGraphs.values()) {
            if (!epgGraph.visible) continue;
            renderGraph(epgGraph);
        }
        GraphicsYio.drawByRectangle(batch, coverTexture, item.leftCoverPosition);
        GraphicsYio.drawByRectangle(batch, coverTexture, item.rightCoverPosition);
        GraphicsYio.renderBorder(batch, separatorTexture, item.graphPosition);
        for (EpgGraph epgGraph : item.mapGraphs.values()) {
            if (!epgGraph.visible) continue;
            GraphicsYio.drawByCircle(batch, mapMineralTextures.get(epgGraph.mineralType), epgGraph.iconPosition);
        }
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.cornerText, alpha*0.5f);
    }


    /**
     * Lines join each point to the next, so n points give n − 1 segments, and fewer than two
     * points draw no line. A segment is skipped when its start point is not visible, even if its
     * end point is. Line thickness is 2.5 × borderThickness.
     */
    private void renderGraph(EpgGraph epgGraph) {
        ArrayList<EpgPoint> points = epgGraph.points;

        // draw lines
        for (int i = 0; i < points.size() - 1; i++) {
            EpgPoint p1 = points.get(i);
            if (!p1.isCurrentlyVisible()) continue;
            EpgPoint p2 = points.get(i + 1);
            GraphicsYio.drawLine(batch, separatorTexture, p1.viewPosition.center, p2.viewPosition.center, GraphicsYio.borderThickness * 2.5f);
        }

        // draw points
        for (int i = 0; i < points.size(); i++) {
            EpgPoint p = points.get(i);
            // The first point never gets a dot, though it still anchors the first segment; for
            // points [a, b, c], dots are drawn at b and c only.
            if (i == 0) continue;
            if (!p.isCurrentlyVisible()) continue;
            GraphicsYio.drawByCircle(batch, blackPixel, p.viewPosition);
        }
    }


    private void renderPopulationItem(EmPopulationItem item) {
        renderCache(item, item.cacheEngine);
    }


    /**
     * Draws the average line at half alpha, then for each column a tinted rectangle at 0.2 alpha
     * and its mineral icon at full page alpha. The batch alpha is set again on each pass because
     * the icon step raises it.
     */
    private void renderDemandItem(EmDemandItem item) {
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.title, alpha);
        GraphicsYio.setBatchAlpha(batch, 0.5 * alpha);
        GraphicsYio.drawLine(batch, separatorTexture, item.averageLine);
        for (EmdColumn column : item.columns) {
            GraphicsYio.setBatchAlpha(batch, 0.2 * alpha);
            GraphicsYio.drawByRectangle(batch, getColumnTexture(column), column.rectangleYio);
            GraphicsYio.setBatchAlpha(batch, alpha);
            GraphicsYio.drawByCircle(batch, mapMineralTextures.get(column.mineralType), column.iconPosition);
        }
    }


    /**
     * Only a negative value uses badPixel, so zero and positive values both use goodPixel.
     */
    TextureRegion getColumnTexture(EmdColumn column) {
        if (column.value < 0) return badPixel;
        return goodPixel;
    }


    private void renderGeneralInfoItem(EmGeneralInfoItem item) {
        renderCache(item, item.cacheEngine);
    }


    /**
     * The rounded background and the selection overlay share incBounds and the default corner
     * radius. The background is barely visible at 0.04, while the overlay takes the selection
     * engine's alpha times the page alpha.
     */
    private void renderSellMineralsButtonItem(EmSellMineralsButtonItem item) {
        GraphicsYio.setBatchAlpha(batch, 0.04 * alpha);
        MenuRenders.renderRoundShape.renderRoundShape(item.incBounds, BackgroundYio.black, GraphicsYio.defCornerRadius);
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.title, alpha);
        GraphicsYio.drawByCircle(batch, mapMineralTextures.get(item.mineralType), item.iconPosition);
        if (item.selectionEngineYio.isSelected()) {
            GraphicsYio.setBatchAlpha(batch, alpha * item.selectionEngineYio.getAlpha());
            MenuRenders.renderRoundShape.renderRoundShape(item.incBounds, BackgroundYio.black, GraphicsYio.defCornerRadius);
        }
    }


    private void renderStorageQuantitiesItem(EmStorageQuantitiesItem item) {
        renderCache(item, item.cacheEngine);
    }


    private void renderTitleItem(EmTitleItem item) {
        renderCache(item, item.cacheEngine);
    }


    /**
     * Draws the optional faint darkening first, then the title, then the selection overlay on top
     * of both.
     */
    private void renderSampleItem(EmSampleItem item) {
        renderDarken(item);
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.title, alpha);
        renderSelection(item);
    }


    /**
     * After the overlay, the batch alpha goes back to the page alpha, not to 1.
     */
    private void renderSelection(EmSampleItem item) {
        if (!item.selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(batch, alpha * item.selectionEngineYio.getAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, item.position);
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    /**
     * Darkens the row at 0.04 of the page alpha, but only when the item's darken flag is set.
     */
    private void renderDarken(EmSampleItem item) {
        if (!item.darken) return;
        GraphicsYio.setBatchAlpha(batch, 0.04f * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, item.position);
    }
}
