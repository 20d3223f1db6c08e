/*
 * Draws the static parts of the level into a grid of CacheBlocks covering the level bounds, each
 * the size of the screen at construction. onAdvancedStuffCreated builds the grid and draws the
 * base layers once. The renderBuildings, renderRoads and renderCityGround passes paint one more
 * layer over the existing buffers, then notify that layer's manager. Every pass borrows
 * gameView.batchMovable, switches its projection to each block in turn, and restores the camera's
 * combined matrix at the end. During the building, road and city-ground passes, currentBlock names
 * the block being drawn.
 */
package yio.tro.meow.game.general.cache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.nature.MmViewType;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.game.view.GameView;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

public class SimulationCacheManager {

    public ObjectsLayer objectsLayer;
    public ArrayList<CacheBlock> blocks;
    public CacheBlock currentBlock; // block that is currently being rendered to
    /**
     * Block size in world units, taken from the screen size in pixels when the manager is built.
     */
    int bWidth, bHeight;
    private TextureRegion voidTexture;
    public long operationId; // incremented each time roads are rendered to cache
    SpriteBatch localBatch;


    public SimulationCacheManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        blocks = new ArrayList<>();
        currentBlock = null;
        operationId = 0;
        localBatch = new SpriteBatch();

        setupBlockSize();
        loadTextures();
    }


    private void loadTextures() {
        voidTexture = GraphicsYio.loadTextureRegion("game/background/void.png", false);
    }


    private void setupBlockSize() {
        bWidth = Gdx.graphics.getWidth();
        bHeight = Gdx.graphics.getHeight();
    }


    public void onAdvancedStuffCreated() {
        initBlocks();
        applyUpdate();
    }


    public void applyUpdate() {
        // Instant tests skip all cache drawing, leaving the buffers undrawn.
        if (isInstantTestRunning()) return;
        GameView gameView = getYioGdxGame().gameView;
        SpriteBatch sb = gameView.batchMovable;
        for (CacheBlock block : blocks) {
            updateCacheBlock(sb, block);
        }
        // prepareBatch replaced the batch projection per block, so the camera matrix is put back
        // for normal rendering.
        sb.setProjectionMatrix(gameView.orthoCam.combined);
    }


    boolean isInstantTestRunning() {
        AbstractTest currentTest = objectsLayer.gameController.yioGdxGame.currentTest;
        if (currentTest == null) return false;
        return currentTest.isInstant();
    }


    /**
     * The buffer is bound before the batch starts and released after it ends, so the batch flushes
     * into this block's buffer.
     */
    private void updateCacheBlock(SpriteBatch spriteBatch, CacheBlock cacheBlock) {
        cacheBlock.frameBuffer.begin();
        spriteBatch.begin();
        cacheBlock.prepareBatch(spriteBatch);

        applyGameRenders(cacheBlock);

        // The region is created after the first draw and kept for later passes, which reuse the
        // same buffer.
        cacheBlock.checkToCreateTextureRegion();

        spriteBatch.end();
        cacheBlock.frameBuffer.end();
    }


    /**
     * Paints buildings over what each buffer already holds; the base layers are not redrawn here.
     */
    public void renderBuildingsToCache() {
        if (DebugFlags.testingModeEnabled) return;

        SpriteBatch sb = getYioGdxGame().gameView.batchMovable;

        for (CacheBlock block : blocks) {
            currentBlock = block;

            block.frameBuffer.begin();

            sb.begin();
            block.prepareBatch(sb);

            GameRendersList.getInstance().renderBuildingsToCache.render();

            sb.end();
            block.frameBuffer.end();
        }

        sb.setProjectionMatrix(getYioGdxGame().gameView.orthoCam.combined);
        objectsLayer.buildingsManager.onBuildingsRenderedToCache();
    }


    public void renderRoadsToCache() {
        if (DebugFlags.testingModeEnabled) return;

        // The incremented id is handed to the roads manager after every block is drawn, tying that
        // notification to this pass.
        operationId++;
        objectsLayer.roadsManager.prepareToRenderRoadsToCache();

        SpriteBatch sb = getYioGdxGame().gameView.batchMovable;

        for (CacheBlock block : blocks) {
            currentBlock = block;

            block.frameBuffer.begin();

            sb.begin();
            block.prepareBatch(sb);

            GameRendersList.getInstance().renderRoadsToCache.render();

            sb.end();
            block.frameBuffer.end();
        }

        sb.setProjectionMatrix(getYioGdxGame().gameView.orthoCam.combined);
        objectsLayer.roadsManager.onRoadsRenderedToCache(operationId);
    }


    public void renderCityGroundToCache() {
        if (DebugFlags.testingModeEnabled) return;

        // Uses the same road preparation as the roads pass, but does not advance operationId.
        objectsLayer.roadsManager.prepareToRenderRoadsToCache();

        SpriteBatch sb = getYioGdxGame().gameView.batchMovable;

        for (CacheBlock block : blocks) {
            currentBlock = block;

            block.frameBuffer.begin();

            sb.begin();
            block.prepareBatch(sb);

            GameRendersList.getInstance().renderCityGroundToCache.render();

            sb.end();
            block.frameBuffer.end();
        }

        sb.setProjectionMatrix(getYioGdxGame().gameView.orthoCam.combined);
        objectsLayer.cityGroundManager.onRenderedToCache();
    }


    /**
     * Order is layering: void, background, sand, hills, trees, rivers, mountains, then outer
     * bounds, each covering the ones before it.
     */
    private void applyGameRenders(CacheBlock cacheBlock) {
        GameRendersList gameRendersList = GameRendersList.getInstance();
        renderVoid(cacheBlock);
        gameRendersList.renderBackground.render();
        gameRendersList.renderSandToCache.render();
        gameRendersList.renderMountainsToCache.render(MmViewType.hill);
        gameRendersList.renderTreesToCache.render();
        gameRendersList.renderRiversToCache.render();
        gameRendersList.renderMountainsToCache.render(MmViewType.mountain);
        gameRendersList.renderOuterBounds.render();
    }


    /**
     * Filling the whole block first covers any stale content left in a buffer reused from the
     * pool.
     */
    private void renderVoid(CacheBlock cacheBlock) {
        GraphicsYio.drawByRectangle(getYioGdxGame().gameView.batchMovable, voidTexture, cacheBlock.position);
    }


    /**
     * Tiles start at the level origin and step by block size, so the last row and column can
     * extend past the bounds. Example: lb.x 0, width 2500 and bWidth 1080 give x = 0, 1080 and
     * 2160, three columns reaching 3240.
     */
    private void initBlocks() {
        blocks.clear();
        RectangleYio lb = objectsLayer.gameController.sizeManager.levelBounds;
        for (int y = (int) lb.y; y < lb.y + lb.height; y += bHeight) {
            for (int x = (int) lb.x; x < lb.x + lb.width; x += bWidth) {
                addBlock(x, y, bWidth, bHeight);
            }
        }
    }


    private void addBlock(int x, int y, int width, int height) {
        CacheBlock cacheBlock = new CacheBlock(this);
        cacheBlock.position.set(x, y, width, height);
        cacheBlock.onPositionChanged();
        blocks.add(cacheBlock);
    }


    private YioGdxGame getYioGdxGame() {
        return objectsLayer.gameController.yioGdxGame;
    }


    /**
     * Returns every block's buffer to the pool and disposes the local batch; the blocks list
     * itself is kept.
     */
    public void dispose() {
        for (CacheBlock block : blocks) {
            block.dispose();
        }
        localBatch.dispose();
    }
}
