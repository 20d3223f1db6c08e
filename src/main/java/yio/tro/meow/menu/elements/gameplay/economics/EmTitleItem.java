/*
 * Shows one localized heading centred in a list item, drawn into a cached image over the item
 * background. setString looks up the key, remeasures the text and re-renders the cache. move()
 * recentres the text on the item each frame.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmTitleItem extends AbstractEmListItem{

    public RenderableTextYio title;
    public SimpleCacheEngine cacheEngine;

    public EmTitleItem(EmListView emListView) {
        super(emListView);

        title = new RenderableTextYio();
        // No string is set until setString is called. That is also the only place the cache is
        // rendered.
        title.setFont(Fonts.gameFont);

        initCacheEngine();
    }


    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                // The text is centred on the rectangle passed to the cache update, so the cached
                // image holds it centred.
                title.centerHorizontal(position);
                title.centerVertical(position);
            }


            @Override
            public void renderInternals() {
                renderBackground(batch, position);
                GraphicsYio.renderText(batch, title);
            }
        });
        cacheEngine.tagAsDisposable();
    }


    public void setString(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        // Metrics must be refreshed before the cache update, because centring uses the new text
        // size.
        title.updateMetrics();
        cacheEngine.update(position);
    }


    @Override
    void move() {
        super.move();
        updateTitlePosition();
    }


    private void updateTitlePosition() {
        title.centerHorizontal(position);
        title.centerVertical(position);
        // Bounds follow the recentred position on every frame.
        title.updateBounds();
    }


    @Override
    protected float getHeight() {
        return Yio.uiFrame.width * 0.16f;
    }
}
