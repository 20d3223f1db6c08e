/*
 * Draws list items of economics pages from cached textures, for subclasses that render a page
 * through the abstract render(AbstractEmPage). The generic element render only prints a message.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmPage;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public abstract class AbstractRenderEmPage extends RenderInterfaceElement{


    @Override
    public void render(InterfaceElement element) {
        System.out.println("AbstractRenderEmPage.render: shouldn't be called");
    }


    /**
     * Uses the batch alpha and the item's position. Until the cache engine reports updated, a
     * plain white rounded background fills the slot, so the item never appears empty; after that
     * the cached texture region is drawn in its place.
     */
    protected void renderCache(AbstractEmListItem listItem, SimpleCacheEngine simpleCacheEngine) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        if (!simpleCacheEngine.updated) {
            GraphicsYio.drawByRectangle(
                    batch,
                    MenuRenders.renderRoundShape.getBackgroundTexture(BackgroundYio.white),
                    listItem.position
            );
        } else {
            GraphicsYio.drawByRectangle(batch, simpleCacheEngine.textureRegion, listItem.position);
        }
    }


    abstract void render(AbstractEmPage abstractEmPage);


    @Override
    public abstract void loadTextures();
}
