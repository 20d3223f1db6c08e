/*
 * Draws the game world and animates its entry and exit over the menu. The world is drawn through
 * batchMovable, whose projection comes from an orthographic camera, while full-screen layers go
 * through the shared solid batch. appear and destroy drive appearFactor and snapshot the world
 * into a frame buffer. While the factor is between 0 and 1, render draws that snapshot sliding
 * horizontally instead of the live scene; at full progress it draws the void background and all
 * world layers. Textures are dropped on pause and reloaded, with render lists rebound, on resume.
 */
package yio.tro.meow.game.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.AtlasLoader;
import yio.tro.meow.stuff.FrameBufferYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class GameView {

    YioGdxGame yioGdxGame;
    public GameController gameController;
    /**
     * currentZoomQuality is forced to 1 while the transition snapshot is drawn, otherwise it
     * follows the camera controller.
     */
    public int w, h, currentZoomQuality;
    public OrthographicCamera orthoCam;
    public SpriteBatch batchMovable, batchSolid;
    public TextureRegion emphasizePixel, blackPixel, voidTexture, whitePixel;
    public AtlasLoader roughAtlas, smoothAtlas;
    public FactorYio appearFactor;
    FrameBuffer frameBuffer;
    public RectangleYio transitionFramePosition;
    private RectangleYio screenPosition;
    TextureRegion transitionFrameTexture;
    private PointYio animationPoint;
    PointYio tempPoint;


    public GameView(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        gameController = yioGdxGame.gameController;
        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();
        appearFactor = new FactorYio();
        frameBuffer = FrameBufferYio.create();
        // Frame buffer color textures come out upside down in libGDX, so the region is flipped
        // vertically to draw the right way up.
        transitionFrameTexture = new TextureRegion((Texture) frameBuffer.getColorBufferTexture());
        transitionFrameTexture.flip(false, true);
        batchMovable = new SpriteBatch();
        // The solid batch is shared with the rest of the game rather than owned here.
        batchSolid = yioGdxGame.batch;
        createOrthoCam();
        loadTextures();
        GameRendersList.getInstance().updateGameRenders(this);
        transitionFramePosition = new RectangleYio();
        screenPosition = new RectangleYio(0, 0, GraphicsYio.width, GraphicsYio.height);
        animationPoint = new PointYio();
        tempPoint = new PointYio();
    }


    public void createOrthoCam() {
        orthoCam = new OrthographicCamera(yioGdxGame.w, yioGdxGame.h);
        // Centres the camera on half the viewport so world coordinates start at the screen's
        // bottom-left corner.
        orthoCam.position.set(orthoCam.viewportWidth / 2, orthoCam.viewportHeight / 2, 0);
        updateCam();
    }


    void loadTextures() {
        roughAtlas = new AtlasLoader("game/atlas_rough/", false);
        smoothAtlas = new AtlasLoader("game/atlas_smooth/", true);
        voidTexture = GraphicsYio.loadTextureRegion("game/background/void.png", false);
        emphasizePixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);
        blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    /**
     * Must be called after any camera change, or batchMovable keeps drawing with the old
     * projection matrix.
     */
    public void updateCam() {
        orthoCam.update();
        batchMovable.setProjectionMatrix(orthoCam.combined);
    }


    public void defaultValues() {
        currentZoomQuality = 0;
    }


    public void appear() {
        // Resets the factor to 0 before animating toward 1 so every appearance starts from an
        // empty screen.
        appearFactor.setValues(0, 0);
        appearFactor.appear(MovementType.inertia, 1.62);

        onAppear();
    }


    public void forceAppearance() {
        appearFactor.setValue(1);
    }


    /**
     * The snapshot is taken before visible menu elements are destroyed.
     */
    private void onAppear() {
        updateAnimationPoint();
        updateAnimationTexture();
        prepareScenes();
    }


    private void updateAnimationPoint() {
        animationPoint.setBy(yioGdxGame.menuControllerYio.currentTouchPoint);
        // Moves the point horizontally away from screen centre by half its offset. Example: width
        // 1000 and x 200 gives 200 - (500 - 200) * 0.5 = 50.
        animationPoint.x -= (GraphicsYio.width / 2f - animationPoint.x) * 0.5f;
    }


    private void prepareScenes() {
        for (InterfaceElement element : yioGdxGame.menuControllerYio.getInterfaceElements()) {
            if (!element.isVisible()) continue;
            // Elements marked resistant to auto-destroy stay on screen while the game appears.
            if (element.isResistantToAutoDestroy()) continue;
            element.destroy();
        }
    }


    public void destroy() {
        // Nothing to hide when the view never appeared, so no animation or snapshot is made.
        if (appearFactor.getProgress() == 0) return;
        appearFactor.destroy(MovementType.inertia, 1.9800000000000002);

        onDestroy();
    }


    private void onDestroy() {
        updateAnimationPoint();
        updateAnimationTexture();
        yioGdxGame.uiBackgroundManager.particlesManager.relaunchGlobalAlpha(0.2);
    }


    /**
     * Skipped during instant tests, which avoids the off-screen rendering entirely.
     */
    public void updateAnimationTexture() {
        if (isInstantTestRunning()) return;

        frameBuffer.begin();
        batchSolid.begin();
        batchSolid.draw(voidTexture, 0, 0, w, h);
        batchSolid.end();
        // Renders the snapshot at zoom quality 1, then restores the camera's quality afterwards.
        currentZoomQuality = 1;
        renderInternals();
        frameBuffer.end();
        updateZoomQuality();
    }


    boolean isInstantTestRunning() {
        AbstractTest currentTest = gameController.yioGdxGame.currentTest;
        if (currentTest == null) return false;
        return currentTest.isInstant();
    }


    public void onPause() {
        GameRender.disposeAllTextures();
    }


    public void onResume() {
        loadTextures();
        GameRendersList.getInstance().updateGameRenders(this);
    }


    /**
     * Layer order is draw order: ground, roads, crowds and buildings first, then labels and
     * selections. The dying and current touch modes come last so their visuals sit on top of
     * everything.
     */
    public void renderInternals() {
        batchMovable.begin();

        GameRendersList renderList = GameRendersList.getInstance();

        renderList.renderSimulationCache.render();
        renderList.renderCityGroundDirectly.render();
        renderList.renderRoadsDirectly.render();
        renderList.renderCrowds.render();
        renderList.renderLogistics.render();
        renderList.renderParticles.render();
        renderList.renderBuildingsDirectly.render();
        renderDebugStuff();
        renderList.renderOuterBounds.render();

        renderList.renderShouts.render();
        renderList.renderChatBubbles.render();
        renderList.renderCrSelections.render();
        renderList.renderCityNames.render();
        renderList.renderReach.render();
        renderDyingTouchModes();
        renderCurrentTouchMode();
        batchMovable.end();
    }


    private void renderDebugStuff() {
        if (!DebugFlags.renderDebugStuff) return;

        GameRendersList renderList = GameRendersList.getInstance();

        // Tree rendering to cache is only invoked here when both debug flags are set.
        if (DebugFlags.renderTreesDirectly) renderList.renderTreesToCache.render();

        renderList.renderDebugRivers.render();
        renderList.renderDebugNatureData.render();
        renderList.renderDebugMountains.render();
        renderList.renderDebugBmGraph.render();
        renderList.renderDebugWastelands.render();
        renderList.renderDebugAutoPathData.render();
        renderList.renderDebugDomain.render();
        renderList.renderDebugIdeasGraph.render();
        renderList.renderDebugIdeaMatrix.render();
        renderList.renderDebugSand.render();
    }


    private void renderDyingTouchModes() {
        // Modes that have ended but are still listed in dyingTms keep drawing until they are
        // removed.
        for (TouchMode tm : gameController.dyingTms) {
            GameRender render = tm.getRender();
            if (render == null) continue;
            render.render();
        }
    }


    private void renderCurrentTouchMode() {
        GameRender render = gameController.touchMode.getRender();
        if (render == null) return;
        render.render();
    }


    public void render() {
        // Below 0.001 progress the view is treated as hidden. Any progress short of 1 shows the
        // frame-buffer snapshot instead of live rendering.
        if (appearFactor.getProgress() < 0.001) return;

        if (appearFactor.getProgress() < 1) {
            renderTransitionFrame();
            return;
        }

        renderVoid();
        renderInternals();
    }


    private void renderVoid() {
        if (!gameController.voidVisible) return;

        batchSolid.begin();
        batchSolid.draw(voidTexture, 0, 0, w, h);
        batchSolid.end();
    }


    void renderTransitionFrame() {
        updateTransitionFramePosition();

        batchSolid.begin();
        // A dark overlay whose alpha grows to 0.25 as the factor reaches 1 dims whatever lies
        // under the sliding frame.
        GraphicsYio.setBatchAlpha(batchSolid, appearFactor.getValue() * 0.25);
        GraphicsYio.drawByRectangle(batchSolid, emphasizePixel, screenPosition);
        GraphicsYio.setBatchAlpha(batchSolid, 1);
        GraphicsYio.drawByRectangle(batchSolid, transitionFrameTexture, transitionFramePosition);
        GraphicsYio.setBatchAlpha(batchSolid, 1);
        batchSolid.end();
    }


    /**
     * The frame slides in from the right. Example: k 0.25 on a 1000-wide screen puts x at 750, and
     * k 1 snaps it back to full screen.
     */
    private void updateTransitionFramePosition() {
        float k = appearFactor.getValue();

        if (k == 1) {
            transitionFramePosition.set(0, 0, GraphicsYio.width, GraphicsYio.height);
            return;
        }

        transitionFramePosition.width = GraphicsYio.width;
        transitionFramePosition.height = GraphicsYio.height;

        transitionFramePosition.x = (1 - k) * GraphicsYio.width;
        transitionFramePosition.y = 0;
    }


    public void move() {
        appearFactor.move();
    }


    /**
     * True only after the appear animation has fully finished.
     */
    public boolean coversAllScreen() {
        return appearFactor.getProgress() == 1;
    }


    public void updateZoomQuality() {
        currentZoomQuality = gameController.cameraController.getCurrentZoomQuality();
    }


    public void onBasicStuffCreated() {
        defaultValues();
        appear();
    }
}
