/*
 * Spawns, moves and draws the menu particles for UiBackgroundManager. A RepeatYio calls
 * spawnBubble at a fixed period, taking a bubble from an object pool that fills the shared bubbles
 * list. move steps the global fade-in, the pool, every bubble and then the spawn timer. The
 * constructor runs a few thousand move steps so the screen starts already populated. render
 * colours the shapes from the current background, blends in the previous background's colour
 * during a transition, and paints each bubble's cover with the background's circle texture.
 * loadTextures must run before the first render.
 */
package yio.tro.meow.menu.background;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.view.GameView;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.AtlasLoader;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.Storage3xTexture;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class UiParticlesManager {

    YioGdxGame yioGdxGame;
    UiBackgroundManager uiBackgroundManager;
    ObjectPoolYio<UiBubble> poolBubbles;
    RepeatYio<UiParticlesManager> repeatSpawnBubble;
    AtlasLoader localAtlas;
    HashMap<BackgroundYio, TextureRegion> mapCircleTextures;
    RectangleYio bounds;
    ArrayList<UiBubble> bubbles;
    PointYio tempPoint;
    public int debugIndex;
    FactorYio globalAlphaFactor;
    HashMap<ColorYio, TextureRegion[]> mapFg;
    private TextureRegion[] grayFgTextures;


    public UiParticlesManager(UiBackgroundManager uiBackgroundManager) {
        this.uiBackgroundManager = uiBackgroundManager;
        yioGdxGame = uiBackgroundManager.yioGdxGame;
        bounds = new RectangleYio(0, 0, GraphicsYio.width, GraphicsYio.height);
        bubbles = new ArrayList<>();
        tempPoint = new PointYio();
        debugIndex = 0;
        globalAlphaFactor = new FactorYio();

        // Restarting the factor fades all shapes in together; it is public so that other code can
        // repeat this fade.
        relaunchGlobalAlpha(2);

        initRepeats();
        initPools();

        performInitialSimulation();
    }


    private void initRepeats() {
        // Period of 6 for the repeat; each time it fires it calls spawnBubble on the parent.
        repeatSpawnBubble = new RepeatYio<UiParticlesManager>(this, 6) {
            @Override
            public void performAction() {
                parent.spawnBubble();
            }
        };
    }


    private void initPools() {
        // The pool works on the bubbles list itself, so pooled objects are exactly what
        // moveBubbles and renderBubbles iterate.
        poolBubbles = new ObjectPoolYio<UiBubble>(bubbles) {
            @Override
            public UiBubble createObject() {
                return new UiBubble(UiParticlesManager.this);
            }
        };
    }


    private void performInitialSimulation() {
        // The step count is divided by the multiplier so the simulated time stays constant;
        // multiplier 1 gives 2500 steps and multiplier 2 gives 1250. Passing true skips the
        // visibility checks, which would otherwise stop everything while gameView is still null.
        int k = (int) (2500 / RefreshRateDetector.getInstance().multiplier);
        for (int i = 0; i < k; i++) {
            move(true);
        }
    }


    void loadTextures() {
        localAtlas = new AtlasLoader("menu/background/particles/", false);
        mapCircleTextures = new HashMap<>();

        for (BackgroundYio backgroundYio : BackgroundYio.values()) {
            // A missing background circle leaves no key, and renderBubbles then draws nothing for
            // that background.
            try {
                TextureRegion textureRegion = loadLocalTexture("bg_" + backgroundYio + "_circle");
                mapCircleTextures.put(backgroundYio, textureRegion);
            } catch (Exception e) {
                // do not crash
            }
        }

        mapFg = new HashMap<>();

        for (ColorYio colorYio : ColorYio.values()) {
            // The array order matches UiBubble.viewIndex: 0 circle, 1 x, 2 triangle.
            TextureRegion[] regions = new TextureRegion[3];
            regions[0] = loadLocalTexture("fg_" + colorYio + "_circle");
            regions[1] = loadLocalTexture("fg_" + colorYio + "_x");
            regions[2] = loadLocalTexture("fg_" + colorYio + "_triangle");
            mapFg.put(colorYio, regions);
        }

        // The gray set reuses the purple files, indexed the same way.
        grayFgTextures = new TextureRegion[3];
        grayFgTextures[0] = loadLocalTexture("fg_purple_circle");
        grayFgTextures[1] = loadLocalTexture("fg_purple_x");
        grayFgTextures[2] = loadLocalTexture("fg_purple_triangle");
    }


    TextureRegion loadLocalTexture(String name) {
        return new Storage3xTexture(localAtlas, name + ".png").getNormal();
    }


    void spawnBubble() {
        // The spawn point is uniform over the whole screen.
        tempPoint.set(getRandom().nextFloat() * GraphicsYio.width, getRandom().nextFloat() * GraphicsYio.height);
        poolBubbles.getFreshObject().spawn(tempPoint);
    }


    private Random getRandom() {
        return YioGdxGame.random;
    }


    void move(boolean initialSimulation) {
        // Both checks are bypassed during the initial simulation.
        if (!initialSimulation && !uiBackgroundManager.isCurrentlyVisible()) return;

        // This check is stricter than the background's: particles move only when a game view
        // exists, is not appearing, and neither the loading scene nor the mini-game scene is
        // appearing.
        if (!initialSimulation && !isCurrentlyVisible()) return;

        globalAlphaFactor.move();

        poolBubbles.move();
        moveBubbles();

        // A new bubble is spawned after this step's bubble moves, so its first move happens on the
        // next step.
        repeatSpawnBubble.move();
    }


    private void moveBubbles() {
        for (int i = 0; i < bubbles.size(); i++) {
            UiBubble bubble = bubbles.get(i);
            bubble.move();
        }
    }


    void render(SpriteBatch batch) {
        if (DebugFlags.uiParticlesDisabled) return;

        renderBubbles(batch);

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    public boolean isCurrentlyVisible() {
        GameView gameView = yioGdxGame.gameView;
        if (gameView == null) return false;
        if (gameView.appearFactor.isInAppearState()) return false;
        if (Scenes.loading.isInAppearState()) return false;
        if (Scenes.miniGame.isInAppearState()) return false;
        return true;
    }


    private void renderBubbles(SpriteBatch batch) {
        // The texture source switches from the previous background to the current one at half the
        // transition's progress.
        BackgroundYio backgroundYio = getBackgroundForBubbles();
        if (backgroundYio == null) return;
        if (!mapCircleTextures.containsKey(backgroundYio)) return;

        float p = uiBackgroundManager.transitionFactor.getProgress();
        // After leaving black or dark, shapes stay hidden until the transition is almost done (95%
        // and 94%).
        if (uiBackgroundManager.previousValue == BackgroundYio.black && p < 0.95) return;
        if (uiBackgroundManager.previousValue == BackgroundYio.dark && p < 0.94) return;

        if (!isCurrentlyVisible()) return;

        ColorYio currentColor = getBubbleColor(uiBackgroundManager.currentValue);
        ColorYio previousColor = null;

        // A second colour is used only while the transition is unfinished.
        if (p < 1) {
            previousColor = getBubbleColor(uiBackgroundManager.previousValue);
        }

        float ga = globalAlphaFactor.getValue();

        for (int i = 0; i < bubbles.size(); i++) {
            UiBubble bubble = bubbles.get(i);
            if (bubble.isCurrentlyVisible()) {
                // Shape alpha is growth times global fade. The old-colour layer is drawn on top,
                // further scaled by 1 - transition; for example, 1 * 1 * (1 - 0.3) = 0.7.
                GraphicsYio.setBatchAlpha(batch, bubble.baseFactor.getValue() * ga);
                GraphicsYio.drawByCircle(batch, getBubbleTexture(bubble, currentColor), bubble.basePosition);
                if (previousColor != null) {
                    GraphicsYio.setBatchAlpha(batch, bubble.baseFactor.getValue() * ga * (1 - uiBackgroundManager.transitionFactor.getValue()));
                    GraphicsYio.drawByCircle(batch, getBubbleTexture(bubble, previousColor), bubble.basePosition);
                }
            }

            // The cover is drawn for every bubble, visible or not, fading as deathFactor rises.
            GraphicsYio.setBatchAlpha(batch, bubble.getCoverAlpha());
            GraphicsYio.drawByCircle(batch, mapCircleTextures.get(backgroundYio), bubble.coverPosition);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    ColorYio getBubbleColor(BackgroundYio backgroundYio) {
        // Any background not listed below gets yellow shapes.
        switch (backgroundYio) {
            default:
                return ColorYio.yellow;
            case yellow:
            case red:
                return ColorYio.blue;
            case green:
            case sky:
                return ColorYio.red;
            case cyan:
                return ColorYio.brown;
            case orange:
                return ColorYio.purple;
        }
    }


    public void relaunchGlobalAlpha(double speed) {
        globalAlphaFactor.reset();
        globalAlphaFactor.appear(MovementType.approach, speed);
    }


    BackgroundYio getBackgroundForBubbles() {
        if (uiBackgroundManager.transitionFactor.getProgress() < 0.5) {
            return uiBackgroundManager.previousValue;
        }
        return uiBackgroundManager.currentValue;
    }


    TextureRegion getBubbleTexture(UiBubble bubble, ColorYio colorYio) {
        // viewIndex picks the shape within the colour's three-texture array.
        return mapFg.get(colorYio)[bubble.viewIndex];
    }


    TextureRegion getGrayTexture(UiBubble bubble) {
        return grayFgTextures[bubble.viewIndex];
    }


    public void onClick(PointYio touchPoint) {
        System.out.println("UiParticlesManager.onClick");
    }
}
