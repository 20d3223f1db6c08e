/*
 * Base for the game-world renders. Each subclass is constructed once and registers itself in the
 * shared render list. It later receives the current GameView through update, which copies the
 * view's batches, atlases, screen size and controller into fields and then asks the subclass to
 * load its textures. After that, render draws, using the helpers here for atlas lookups, zoom
 * quality, the objects layer and the shared pixels. disposeAllTextures walks the same list.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.view.GameView;
import yio.tro.meow.stuff.AtlasLoader;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RenderableTextYio;

public abstract class GameRender {

    protected GameController gameController;
    protected GameView gameView;
    protected SpriteBatch batchMovable;
    protected SpriteBatch batchSolid;
    protected AtlasLoader roughAtlas;
    protected AtlasLoader smoothAtlas;
    float w;
    float h;


    public GameRender() {
        // listIterator() starts before the first element, so add inserts at index 0. Each new
        // render therefore goes to the front, leaving the list in reverse creation order.
        GameRendersList.getInstance().gameRenders.listIterator().add(this);
    }


    void update(GameView gameView) {
        this.gameView = gameView;
        gameController = gameView.gameController;
        batchMovable = gameView.batchMovable;
        batchSolid = gameView.batchSolid;
        w = gameView.w;
        h = gameView.h;
        roughAtlas = gameView.roughAtlas;
        smoothAtlas = gameView.smoothAtlas;

        // Runs last because subclasses read smoothAtlas and roughAtlas while loading.
        loadTextures();
    }


    public static void disposeAllTextures() {
        for (GameRender gameRender : GameRendersList.getInstance().gameRenders) {
            gameRender.disposeTextures();
        }
    }


    protected abstract void disposeTextures();


    protected abstract void loadTextures();


    public abstract void render();


    protected TextureRegion loadRoughTexture(String path) {
        return roughAtlas.getTexture(path);
    }


    protected TextureRegion loadSmoothTexture(String path) {
        return smoothAtlas.getTexture(path);
    }


    protected int getCurrentZoomQuality() {
        return gameView.currentZoomQuality;
    }


    public ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    public TextureRegion getWhitePixel() {
        return gameView.whitePixel;
    }


    public TextureRegion getBlackPixel() {
        return gameView.blackPixel;
    }


    protected void renderWhiteText(RenderableTextYio renderableTextYio, double alpha) {
        // While the text is moving fast, a faint white box at a quarter of the requested alpha
        // stands in for it, and batch alpha is put back to 1.
        if (renderableTextYio.isMovingFast()) {
            GraphicsYio.setBatchAlpha(batchMovable, 0.25 * alpha);

            GraphicsYio.drawByRectangle(batchMovable, getWhitePixel(), renderableTextYio.bounds);

            GraphicsYio.setBatchAlpha(batchMovable, 1);
            return;
        }

        renderableTextYio.font.setColor(
                0.9f,
                0.9f,
                0.9f,
                (float) alpha
        );
        GraphicsYio.renderText(batchMovable, renderableTextYio);
        // Leaves the font black again after the light grey draw.
        renderableTextYio.font.setColor(Color.BLACK);
    }
}
