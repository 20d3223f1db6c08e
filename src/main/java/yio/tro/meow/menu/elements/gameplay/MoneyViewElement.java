/*
 * Shows the human faction's money as a label on a cached background: a light fill when money is
 * zero or more, and a black fill with white text when it is negative. repeatUpdate and onAppear
 * both call updateValue, which returns early unless the amount changed since it was last shown, so
 * the cache engine redraws only on a change. onMove keeps the title and its padded bounds aligned
 * with viewPosition every frame.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SceTextureWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class MoneyViewElement extends InterfaceElement<MoneyViewElement>{

    /**
     * Title bounds padded by 1.5% of UI width; this is the area the cache engine renders.
     */
    public RectangleYio incBounds;
    public boolean positive;
    public SimpleCacheEngine cacheEngine;
    RepeatYio<MoneyViewElement> repeatUpdate;
    public RenderableTextYio title;
    /**
     * Starts at -1 so the first updateValue always rebuilds the label, unless the money is exactly
     * -1.
     */
    int previousValue;


    public MoneyViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        incBounds = new RectangleYio();

        title = new RenderableTextYio();
        title.setString("-");
        title.setFont(Fonts.miniFont);
        previousValue = -1;

        initCacheEngine();
        initRepeats();
    }


    /**
     * Inside the cached image, the title is centred in the cache's own position rather than in
     * viewPosition.
     */
    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                title.centerHorizontal(position);
                title.centerVertical(position);
            }

            @Override
            public void renderInternals() {
                if (positive) {
                    GraphicsYio.drawByRectangle(batch, SceTextureWorker.getInstance().lightPixel, position);
                    GraphicsYio.renderText(batch, title);
                } else {
                    GraphicsYio.drawByRectangle(batch, SceTextureWorker.getInstance().blackPixel, position);
                    renderWhiteText(title, 1);
                }
            }
        });
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<MoneyViewElement>(this, 10) {
            @Override
            public void performAction() {
                parent.updateValue();
            }
        };
    }


    @Override
    public void onMove() {
        repeatUpdate.move();
        updateTitlePosition();
        updateIncBounds();
    }


    /**
     * Metrics must update before positioning, and incBounds must update before cacheEngine.update,
     * because the cache is rebuilt at those bounds.
     */
    void updateValue() {
        CityData cityData = getObjectsLayer().factionsManager.getHumanCityData();

        if (previousValue == cityData.money) return;

        title.setString(generateString(cityData));
        title.updateMetrics();
        previousValue = cityData.money;
        positive = cityData.money >= 0;
        updateTitlePosition();
        updateIncBounds();
        cacheEngine.update(incBounds);
    }


    private String generateString(CityData cityData) {
        return MoneySymbol.getInstance().wrap(cityData.money);
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(Yio.uiFrame.width * 0.015f);
    }


    private void updateTitlePosition() {
        // The left padding equals the vertical gap, and position.y is the text's top; for example,
        // a view 40 high with a title 16 high gives delta 12, so the text starts 12 right of the
        // view's edge.
        float delta = (viewPosition.height - title.height) / 2;
        title.position.x = viewPosition.x + delta;
        title.position.y = viewPosition.y + viewPosition.height / 2 + title.height / 2;
        title.updateBounds();
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderMoneyViewElement;
    }


    @Override
    public void onAppear() {
        updateValue();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    protected MoneyViewElement getThis() {
        return this;
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }
}
