/*
 * Draws the menu backdrop: a full-screen texture for each BackgroundYio value, cross-faded when
 * the value changes, with particles and optional edge gradients on top. applyBackground remembers
 * the old value and restarts transitionFactor. Each frame, move advances that factor and the
 * particles, and render draws the previous texture opaque with the current one over it until the
 * factor's progress reaches 1. Both movement and drawing pause while the game view covers the
 * whole screen. posSize and the gradient rectangles take the screen size at construction and are
 * not recomputed later.
 */
package yio.tro.meow.menu.background;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class UiBackgroundManager {

    YioGdxGame yioGdxGame;
    BackgroundYio previousValue;
    public BackgroundYio currentValue;
    public FactorYio transitionFactor;
    RectangleYio position;
    private SpriteBatch batch;
    HashMap<BackgroundYio, TextureRegion> mapTextures;
    /**
     * Larger screen side, so each background is a square that covers the screen in either
     * orientation; for example, 1080x1920 gives a 1920x1920 square anchored at the origin.
     */
    private final float posSize;
    boolean reverseMode;
    public UiParticlesManager particlesManager;
    RectangleYio topGradientPosition;
    RectangleYio bottomGradientPosition;
    private TextureRegion blackGradientTexture;
    private TextureRegion whiteGradientTexture;


    public UiBackgroundManager(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        currentValue = BackgroundYio.black;
        // With both values equal, any two-layer draw before the first applyBackground still shows
        // only black.
        previousValue = currentValue;

        transitionFactor = new FactorYio();
        position = new RectangleYio();

        posSize = Math.max(GraphicsYio.width, GraphicsYio.height);

        particlesManager = new UiParticlesManager(this);

        topGradientPosition = new RectangleYio();
        bottomGradientPosition = new RectangleYio();
        initGradientPositions();

        loadTextures();
    }


    private void initGradientPositions() {
        // Each strip spans the full width and 13% of the UI frame height; the bottom one sits at y
        // = 0 and the top one ends at the screen's top edge.
        float h = Yio.uiFrame.height * 0.13f;
        bottomGradientPosition.set(0, 0, GraphicsYio.width, h);
        topGradientPosition.set(0, GraphicsYio.height - h, GraphicsYio.width, h);
    }


    private void loadTextures() {
        mapTextures = new HashMap<>();
        TextureRegion textureRegion;

        for (BackgroundYio backgroundYio : BackgroundYio.values()) {
            textureRegion = null;
            // A failed load stores null, so every enum value still gets a key in the map.
            try {
                textureRegion = GraphicsYio.loadTextureRegion("menu/background/" + backgroundYio + ".png", false);
            } catch (Exception e) {
                // do not crash
            }
            mapTextures.put(backgroundYio, textureRegion);
        }

        // This runs after the particle manager's constructor, whose initial simulation only moves
        // bubbles and needs no textures.
        particlesManager.loadTextures();

        blackGradientTexture = GraphicsYio.loadTextureRegion("menu/background/black_gradient.png", false);
        whiteGradientTexture = GraphicsYio.loadTextureRegion("menu/background/white_gradient.png", false);
    }


    public void move() {
        // While the game view covers the screen, the transition is frozen and resumes where it
        // stopped.
        if (yioGdxGame.gameView != null && yioGdxGame.gameView.coversAllScreen()) return;
        transitionFactor.move();
        particlesManager.move(false);
    }


    private void drawBackground(BackgroundYio backgroundYio) {
        position.set(0, 0, posSize, posSize);
        GraphicsYio.drawByRectangle(batch, mapTextures.get(backgroundYio), position);
    }


    private void renderOnlyCurrentBackground() {
        Color c = batch.getColor();
        // Keeps the batch's RGB tint but forces full opacity.
        batch.setColor(c.r, c.g, c.b, 1);
        drawBackground(currentValue);
    }


    /**
     * The old texture is drawn opaque and the new one over it at the factor's value; for example,
     * 0.3 shows the new background at 30% over the old one. Alpha is restored to 1 afterwards.
     */
    private void renderInTransitionState() {
        float a = transitionFactor.getValue();
        Color c = batch.getColor();
        batch.setColor(c.r, c.g, c.b, 1);
        drawBackground(previousValue);
        batch.setColor(c.r, c.g, c.b, a);
        drawBackground(currentValue);
        batch.setColor(c.r, c.g, c.b, 1);
    }


    public void render() {
        // Opens and closes its own batch pass, so it must not be called between another begin and
        // end on the same SpriteBatch.
        if (!isCurrentlyVisible()) return;
        batch = yioGdxGame.batch;
        batch.begin();
        renderInternals();
        batch.end();
    }


    private void renderInternals() {
        if (!isCurrentlyVisible()) return;
        renderBackgrounds();
        particlesManager.render(batch);
        renderGradients();
    }


    private void renderGradients() {
        if (!DebugFlags.showBackgroundGradients) return;

        // Both strips use the black texture at 8% alpha; the top one is drawn upside down to
        // mirror the bottom one.
        double a = 0.08;

        GraphicsYio.setBatchAlpha(batch, a);
        GraphicsYio.drawByRectangle(batch, blackGradientTexture, bottomGradientPosition);

        GraphicsYio.setBatchAlpha(batch, a);
        GraphicsYio.drawByRectangleUpsideDown(batch, blackGradientTexture, topGradientPosition);

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    boolean isCurrentlyVisible() {
        if (yioGdxGame.gameView == null) return true;
        return !yioGdxGame.gameView.coversAllScreen();
    }


    private void renderBackgrounds() {
        // Only an exact progress of 1 counts as finished; any earlier progress takes the two-layer
        // path.
        if (transitionFactor.getProgress() == 1) {
            renderOnlyCurrentBackground();
        } else {
            renderInTransitionState();
        }
    }


    public void enableReverseMode() {
        reverseMode = true;
    }


    public void applyBackground(BackgroundYio backgroundYio) {
        // Re-applying the shown background is ignored, so it does not restart the fade.
        if (currentValue == backgroundYio) return;

        reverseMode = false;
        previousValue = currentValue;

        currentValue = backgroundYio;

        // Restarting the factor on every change sends renderBackgrounds back to the two-layer path
        // until progress returns to 1.
        transitionFactor.setValues(0.02, 0.01);
        transitionFactor.appear(MovementType.inertia, 1.75);
    }
}
