/*
 * Draws the game world from its cache blocks, each block being a prebuilt texture stretched over
 * that block's rectangle. When the debug flag is set, it also outlines every block faintly at
 * alpha 0.08 and then sets the alpha back to 1.
 */
package yio.tro.meow.game.view.game_renders;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.cache.CacheBlock;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderSimulationCache extends GameRender{


    @Override
    protected void loadTextures() {

    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {

        for (CacheBlock block : getObjectsLayer().cacheManager.blocks) {
            GraphicsYio.drawByRectangle(batchMovable, block.textureRegion, block.position);
        }

        checkForDebug();
    }


    private void checkForDebug() {
        if (!DebugFlags.showCacheBlocks) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.08);
        for (CacheBlock block : getObjectsLayer().cacheManager.blocks) {
            GraphicsYio.renderBorder(batchMovable, getBlackPixel(), block.position);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }

}
