/*
 * Renders the economics menu in layers: a drop shadow, an optional screen-wide darken, then the
 * menu body clipped to a rounded rectangle, and finally shout messages outside the clip. Inside
 * the clip it draws the dark background, the visible pages, the cached tabs strip with selection
 * highlights and a slider bar, in that order, so each layer covers the earlier ones. Page contents
 * are handed to the shared page renders in MenuRenders according to page type. The fields
 * emElement and tempRectangle are scratch state that each render call overwrites.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmPage;
import yio.tro.meow.menu.elements.gameplay.economics.EconomicsMenuElement;
import yio.tro.meow.menu.elements.gameplay.economics.EmShout;
import yio.tro.meow.menu.elements.gameplay.economics.EmTabIcon;
import yio.tro.meow.menu.elements.gameplay.economics.PageType;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.tabs_engine.TabsEngineYio;

public class RenderEconomicsMenu extends RenderInterfaceElement{

    private EconomicsMenuElement emElement;
    private TextureRegion backgroundTexture, whitePixel;
    /**
     * Holds one icon per page type, loaded from atlas entries named after each PageType value;
     * only renderTabsAreaDirectly reads it.
     */
    HashMap<PageType, TextureRegion> mapTabIcons;
    RectangleYio darkenPosition;


    public RenderEconomicsMenu() {
        // Sized once at construction from GraphicsYio width and height, so it covers the screen
        // size known when this renderer is created.
        darkenPosition = new RectangleYio();
        darkenPosition.set(0, 0, GraphicsYio.width, GraphicsYio.height);

        tempRectangle = new RectangleYio();
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        backgroundTexture = GraphicsYio.loadTextureRegion("pixels/dark.png", false);

        mapTabIcons = new HashMap<>();
        for (PageType pageType : PageType.values()) {
            mapTabIcons.put(pageType, getTextureFromAtlas(pageType + ".png"));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        emElement = (EconomicsMenuElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);
        renderShadow();
        renderDarken();

        // The batch is closed while the shape renderer writes the rounded view rectangle into the
        // mask, then reopened so the internals draw clipped to that shape.
        batch.end();
        Masking.begin();
        prepareShapeRenderer();
        drawRoundRectShape(emElement.getViewPosition(), GraphicsYio.defCornerRadius);
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();
        renderInternals();
        Masking.end(batch);

        // Shouts are drawn after Masking.end, so they are not clipped to the menu outline.
        renderShouts();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderDarken() {
        // At graphics quality 0 no darken layer is drawn.
        if (SettingsManager.getInstance().graphicsQuality == 0) return;

        // At full appearance the screen is darkened at alpha 0.15; at factor 0.5 the alpha is
        // 0.075.
        GraphicsYio.setBatchAlpha(batch, 0.15f * emElement.getFactor().getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, darkenPosition);
    }


    private void renderShadow() {
        GraphicsYio.setBatchAlpha(batch, emElement.getShadowAlpha());
        MenuRenders.renderShadow.renderShadow(emElement.getViewPosition());
    }


    private void renderInternals() {
        renderBackground();
        renderPages();
        renderTabsAreaViaCache();
        renderSlider();
    }


    private void renderSlider() {
        // The bar is 1.7 border thicknesses tall and is placed along the top edge of the tabs
        // area.
        tempRectangle.height = GraphicsYio.borderThickness * 1.7f;
        tempRectangle.y = emElement.tabsPosition.y + emElement.tabsPosition.height - tempRectangle.height;

        TabsEngineYio tabsEngineYio = emElement.tabsEngineYio;
        RectangleYio viewPosition = emElement.getViewPosition();

        // Maps the slider's span onto the menu width: with limits of length 4, a slider from 1 to
        // 2 on a 400-wide menu gives width 100 and x equal to the view x plus 100.
        tempRectangle.width = (float) (tabsEngineYio.getSlider().getLength() / tabsEngineYio.getLimits().getLength() * viewPosition.width);
        tempRectangle.x = viewPosition.x + (float) (tabsEngineYio.getSlider().a / tabsEngineYio.getLimits().getLength() * viewPosition.width);

        // Passes a negative quarter of the bar width to increase on both the left and the right
        // side.
        float widthIncrease = tempRectangle.width * 0.25f;
        tempRectangle.increase(-widthIncrease, Direction.left);
        tempRectangle.increase(-widthIncrease, Direction.right);

        GraphicsYio.setBatchAlpha(batch, 0.8 * emElement.getFactor().getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, tempRectangle);
    }


    private void renderShouts() {
        for (int i = 0; i < emElement.shouts.size(); i++) {
            EmShout emShout = emElement.shouts.get(i);
            // Hidden shouts are skipped. The background uses the squared appear factor, so it
            // fades faster than the text: at factor 0.5 the background gets 0.8 × 0.25 = 0.2 of
            // alpha, while the text gets 0.5.
            if (emShout.appearFactor.getValue() == 0) continue;

            GraphicsYio.setBatchAlpha(batch, alpha * 0.8f * emShout.appearFactor.getValue() * emShout.appearFactor.getValue());
            GraphicsYio.drawByRectangle(batch, blackPixel, emShout.incBounds);

            renderWhiteText(emShout.title, whitePixel, alpha * emShout.appearFactor.getValue());
        }
    }


    private void renderBackground() {
        if (emElement.getFactor().isInDestroyState()) return;
        if (!emElement.isBackgroundVisible()) return;

        GraphicsYio.setBatchAlpha(batch, emElement.getFactor().getValue());
        GraphicsYio.drawByRectangle(batch, backgroundTexture, emElement.getViewPosition());
    }


    private void renderTabsAreaViaCache() {
        // Tabs are not drawn while the appearance factor is below 0.1; renderPages uses the same
        // cutoff.
        if (emElement.getFactor().getValue() < 0.1) return;

        GraphicsYio.setBatchAlpha(batch, alpha);
        // The whole strip comes from a pre-rendered cache texture, and only the highlights of
        // selected icons are drawn live on top.
        GraphicsYio.drawByRectangle(batch, emElement.tabsArea.cacheEngine.textureRegion, emElement.tabsPosition);

        ArrayList<EmTabIcon> icons = emElement.tabsArea.icons;
        for (int i = 0; i < icons.size(); i++) {
            EmTabIcon emTabIcon = icons.get(i);
            if (!emTabIcon.selectionEngineYio.isSelected()) continue;

            GraphicsYio.setBatchAlpha(batch, alpha * emTabIcon.selectionEngineYio.getAlpha());
            GraphicsYio.drawByRectangle(batch, blackPixel, emTabIcon.touchArea);
        }
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    /**
     * Alternative to the cached path: it draws a white strip and each page icon from mapTabIcons,
     * then adds the same selection highlight.
     */
    private void renderTabsAreaDirectly() {
        if (emElement.getFactor().getValue() < 0.1) return;

        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, whitePixel, emElement.tabsPosition);

        for (EmTabIcon emTabIcon : emElement.tabsArea.icons) {
            GraphicsYio.setBatchAlpha(batch, alpha);
            GraphicsYio.drawByCircle(batch, mapTabIcons.get(emTabIcon.pageType), emTabIcon.position);

            if (emTabIcon.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, alpha * emTabIcon.selectionEngineYio.getAlpha());
                GraphicsYio.drawByRectangle(batch, blackPixel, emTabIcon.touchArea);
            }
        }
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    RectangleYio tempRectangle;


    private void renderPages() {
        if (emElement.getFactor().getValue() < 0.1) return;

        // Each visible page gets a white round-shape background, then its type-specific content.
        for (AbstractEmPage abstractEmPage : emElement.pageList) {
            if (!abstractEmPage.isCurrentlyVisible()) continue;

            renderSinglePage(abstractEmPage);
        }
    }


    private void renderSinglePage(AbstractEmPage abstractEmPage) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(
                batch,
                MenuRenders.renderRoundShape.getBackgroundTexture(BackgroundYio.white),
                abstractEmPage.position
        );

        // An unhandled page type only prints a console trace, so that page shows just the white
        // background.
        switch (abstractEmPage.getType()) {
            default:
                System.out.println("RenderEconomicsMenu.renderSinglePage");
                break;
            case stock:
                MenuRenders.renderPageStock.render(abstractEmPage);
                break;
            case contracts:
                MenuRenders.renderPageContracts.render(abstractEmPage);
                break;
            case laws:
                MenuRenders.renderPageLaws.render(abstractEmPage);
                break;
            case statistics:
                MenuRenders.renderPageStatistics.render(abstractEmPage);
                break;
        }
    }

}
