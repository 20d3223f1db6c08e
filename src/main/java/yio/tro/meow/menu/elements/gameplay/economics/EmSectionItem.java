/*
 * A section header row whose background and title are pre-rendered into a SimpleCacheEngine. Its
 * height and indent come from the constructor, and the constructor calls cacheEngine.update once,
 * after they are set. move keeps the live title position in step, using the same rule the render
 * worker uses inside the cache.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmSectionItem extends AbstractEmListItem{

    public RenderableTextYio title;
    float offset;
    public SimpleCacheEngine cacheEngine;


    public EmSectionItem(EmListView emListView, String titleString, float height, float offset) {
        super(emListView);

        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        // titleString is a language key, and the shown text is its translation.
        title.setString(LanguagesManager.getInstance().getString(titleString));
        title.updateMetrics();
        // Height and offset have to be set before initCacheEngine and update, because the render
        // worker reads both when it prepares positions.
        position.height = height;
        this.offset = offset;

        initCacheEngine();

        cacheEngine.update(position);
    }


    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        // The worker places the title with the same rule as updateTitlePosition, then draws the
        // item background before the text so the text lands on top.
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                title.position.x = position.x + offset;
                title.centerVertical(position);
            }


            @Override
            public void renderInternals() {
                EmSectionItem.this.renderBackground(batch, position);
                GraphicsYio.renderText(batch, title);
            }
        });
        cacheEngine.tagAsDisposable();
    }


    @Override
    void move() {
        super.move();

        updateTitlePosition();
    }


    private void updateTitlePosition() {
        title.position.x = position.x + offset;
        title.centerVertical(position);
        title.updateBounds();
    }


    @Override
    protected float getHeight() {
        // Returns 0; the real height is written straight into position.height in the constructor.
        return 0;
    }
}
