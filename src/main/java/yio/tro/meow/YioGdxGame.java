package yio.tro.meow;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Random;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.cache.GlobalPool;
import yio.tro.meow.game.general.cache.ScmPool;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.general.campaign.CampaignTransferWorker;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.loading.LoadingManager;
import yio.tro.meow.game.tests.AbstractTest;
import yio.tro.meow.game.view.GameView;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.MenuViewYio;
import yio.tro.meow.menu.background.UiBackgroundManager;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.cache_engine.SceTextureWorker;

/**
 * The libGDX listener that both launchers start. It builds every part of the game, moves and draws
 * them each frame and routes input: the menu sees a touch first, the match only gets what the menu
 * leaves.
 */
public class YioGdxGame extends ApplicationAdapter implements InputProcessor {

    public static PlatformType platformType;
    public static Random random = new Random();
    public static long appLaunchTime = System.currentTimeMillis();

    public SpriteBatch batch;
    public int w, h;
    public GameController gameController;
    public GameView gameView;
    public LoadingManager loadingManager;
    public MenuControllerYio menuControllerYio;
    public MenuViewYio menuViewYio;
    public UiBackgroundManager uiBackgroundManager;
    public AbstractTest currentTest;
    public boolean gamePaused;
    OnKeyReactions onKeyReactions;


    @Override
    public void create() {
        appLaunchTime = System.currentTimeMillis();
        random = new Random();
        batch = new SpriteBatch();
        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();
        GraphicsYio.updateScreenMetrics(w, h);
        initUiFrame();
        gamePaused = true;
        currentTest = null;

        initSingletons();
        SoundManager.loadSounds();

        // the scenes exist from here on, before anything that may look at them
        menuControllerYio = new MenuControllerYio(this);
        gameController = new GameController(this);
        gameView = new GameView(this);
        loadingManager = new LoadingManager(gameController);
        uiBackgroundManager = new UiBackgroundManager(this);
        menuViewYio = new MenuViewYio(this);
        onKeyReactions = new OnKeyReactions(this);

        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        menuControllerYio.createInitialScene();
    }


    /**
     * In portrait the ui frame is the whole screen. In landscape it is a centered column with the
     * proportions of a phone held upright, so the menus keep their shape.
     */
    private void initUiFrame() {
        Yio.uiFrame = new RectangleYio(0, 0, w, h);
        if (GraphicsYio.landscape) {
            float frameWidth = 0.5625f * h;
            Yio.uiFrame.set((w - frameWidth) / 2, 0, frameWidth, h);
        }
        Yio.ufRatio = Yio.uiFrame.height / Yio.uiFrame.width;
    }


    /**
     * Static state survives when Android recreates the activity, so every singleton that caches
     * textures, progress or statistics starts over here.
     */
    private void initSingletons() {
        SettingsManager.initialize();
        SettingsManager.getInstance().loadValues();
        Fonts.init();
        MoneySymbol.initialize();
        GameRendersList.initialize();
        GlobalPool.initialize();
        ScmPool.initialize();
        SceTextureWorker.initialize();
        GeneralStatisticsWorker.initialize();
        CampaignManager.initialize();
        CampaignTransferWorker.initialize();
    }


    @Override
    public void render() {
        try {
            move();
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            uiBackgroundManager.render();
            menuViewYio.render(false);
            gameView.render();
            menuViewYio.render(true);
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
    }


    /**
     * While a match is being built, each frame does one loading step and nothing else, so the
     * loading screen stands still and shows the progress.
     */
    void move() {
        if (loadingManager.working) {
            loadingManager.move();
            return;
        }

        uiBackgroundManager.move();
        gameView.move();
        menuControllerYio.move();
        if (!gamePaused) {
            gameController.move();
        }
        if (currentTest != null) {
            currentTest.move();
        }
    }


    /**
     * Batches left open by the failed frame are closed, otherwise every later frame would fail
     * too.
     */
    private void onExceptionCaught(Exception exception) {
        exception.printStackTrace();
        if (batch.isDrawing()) batch.end();
        if (gameView != null && gameView.batchMovable.isDrawing()) gameView.batchMovable.end();
        if (Scenes.exceptionReport.isCurrentlyVisible()) return;
        // a failed loading step would otherwise be retried every frame with the menu frozen
        loadingManager.working = false;
        currentTest = null;
        // the game view goes at once: its slide-away picture draws the map, which may have failed
        setGamePaused(true);
        gameView.appearFactor.reset();
        Scenes.exceptionReport.create();
        Scenes.exceptionReport.setException(exception);
    }


    public void setGamePaused(boolean gamePaused) {
        this.gamePaused = gamePaused;
    }


    /**
     * Stops the match and slides the game view away, so a full screen menu can take its place.
     */
    public void applyFullTransitionToUI() {
        setGamePaused(true);
        gameView.destroy();
    }


    public void applyBackground(BackgroundYio backgroundYio) {
        uiBackgroundManager.applyBackground(backgroundYio);
    }


    public void exitApp() {
        Gdx.app.exit();
    }


    @Override
    public void pause() {
        gameController.onPause();
        gameView.onPause();
    }


    @Override
    public void resume() {
        gameView.onResume();
    }


    @Override
    public void dispose() {
        batch.dispose();
    }


    @Override
    public boolean keyDown(int keycode) {
        try {
            onKeyReactions.keyDown(keycode);
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
        return true;
    }


    @Override
    public boolean keyUp(int keycode) {
        try {
            onKeyReactions.keyUp(keycode);
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
        return true;
    }


    @Override
    public boolean keyTyped(char character) {
        return false;
    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        try {
            if (menuControllerYio.touchDown(screenX, screenY, pointer, button)) return true;
            if (isGameTouchable()) {
                gameController.touchDown(screenX, screenY, pointer);
            }
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
        return true;
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        try {
            menuControllerYio.touchUp(screenX, screenY, pointer, button);
            if (isGameTouchable()) {
                gameController.touchUp(screenX, screenY, pointer);
            }
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
        return true;
    }


    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        try {
            menuControllerYio.touchDragged(screenX, screenY, pointer);
            if (isGameTouchable()) {
                gameController.touchDrag(screenX, screenY, pointer);
            }
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
        return true;
    }


    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        menuControllerYio.onMouseMoved(screenX, screenY);
        return true;
    }


    @Override
    public boolean scrolled(float amountX, float amountY) {
        int amount = (int) Math.signum(amountY);
        if (amount == 0) return true;
        try {
            if (menuControllerYio.onMouseWheelScrolled(amount)) return true;
            if (isGameTouchable()) {
                gameController.onMouseWheelScrolled(amount);
            }
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
        return true;
    }


    private boolean isGameTouchable() {
        if (gamePaused) return false;
        return gameController.objectsLayer != null;
    }
}
