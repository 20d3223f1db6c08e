/*
 * Draws a mini game in a fixed order: the background picture over the view, then the game content,
 * then a result banner. In landscape the content is clipped to the view rectangle through Masking;
 * in portrait it is drawn unclipped. Most layers are scaled by lightUpFactor, and resetAlpha puts
 * that value back on the batch after any step that changes it. Player sprites are rotated toward
 * their heading and stretched by their speed, using tempRectangle and tempPoint as scratch objects
 * reused on every call.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.mini_game.MgBall;
import yio.tro.meow.menu.elements.gameplay.mini_game.MgBubble;
import yio.tro.meow.menu.elements.gameplay.mini_game.MgProtagonist;
import yio.tro.meow.menu.elements.gameplay.mini_game.MgResultView;
import yio.tro.meow.menu.elements.gameplay.mini_game.MiniGameElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class RenderMiniGameElement extends RenderInterfaceElement {

    private MiniGameElement mgElement;
    private TextureRegion ballTexture;
    private TextureRegion backgroundTexture;
    private TextureRegion whitePixel;
    private TextureRegion protagonistTexture;
    /**
     * Reused for every protagonist draw instead of allocating new objects each frame.
     */
    RectangleYio tempRectangle = new RectangleYio();
    PointYio tempPoint = new PointYio();
    private TextureRegion sawTexture;
    private TextureRegion npcTexture;


    @Override
    public void loadTextures() {
        backgroundTexture = loadLocalTexture("background", false);
        ballTexture = loadLocalTexture("mg_ball", true);
        protagonistTexture = loadLocalTexture("mg_protagonist", true);
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        sawTexture = loadLocalTexture("mg_saw", true);
        npcTexture = loadLocalTexture("mg_npc", true);
    }


    /**
     * For example, name "mg_ball" loads "menu/mini_game/mg_ball.png".
     */
    TextureRegion loadLocalTexture(String name, boolean mipmap) {
        return GraphicsYio.loadTextureRegion("menu/mini_game/" + name + ".png", mipmap);
    }


    @Override
    public void render(InterfaceElement element) {
        mgElement = (MiniGameElement) element;

        // The background is drawn fully opaque whatever lightUpFactor is; resetAlpha then switches
        // the batch to the light-up value for everything else.
        GraphicsYio.setBatchAlpha(batch, 1);
        GraphicsYio.drawByRectangle(batch, backgroundTexture, mgElement.getViewPosition());

        resetAlpha();

        renderMain();
        renderResult();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderMain() {
        if (GraphicsYio.landscape) {
            // The batch is ended so the shape renderer can draw the mask: a rounded rectangle with
            // radius 0, which is a plain rectangle over the view. The batch is then restarted and
            // Masking.continueAfterBatchBegin is called before content is drawn, so the content is
            // clipped until Masking.end.
            batch.end();
            Masking.begin();

            prepareShapeRenderer();
            drawRoundRectShape(mgElement.getViewPosition(), 0);
            shapeRenderer.end();

            batch.begin();
            Masking.continueAfterBatchBegin();
            renderInternals();

            Masking.end(batch);
        } else {
            renderInternals();
        }
    }


    private void renderResult() {
        MgResultView resultView = mgElement.resultView;
        // The banner is skipped entirely while it is fully hidden.
        if (resultView.appearFactor.getValue() == 0) return;

        GraphicsYio.setBatchAlpha(batch, resultView.appearFactor.getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, resultView.incBounds);

        // The font is turned white to stand out on the black strip, then set back to black because
        // the color stays on the font for other text.
        resultView.title.font.setColor(1, 1, 1, 1);
        GraphicsYio.renderText(batch, resultView.title);
        resultView.title.font.setColor(Color.BLACK);
    }


    private void renderInternals() {
        // Nothing inside the view is drawn until it has started lighting up.
        if (mgElement.lightUpFactor.getValue() == 0) return;

        // NPCs are drawn below bubbles, the player above them, balls on top, and the score last.
        renderNpcs();
        renderBubbles();
        renderProtagonist(mgElement.protagonist);
        renderBalls();
        renderScore();
    }


    private void renderNpcs() {
        for (MgProtagonist npc : mgElement.npcs) {
            renderProtagonist(npc);
        }
    }


    private void renderScore() {
        // The score area is first covered with the background texture. Its text fades with the
        // element's factor, not with lightUpFactor.
        GraphicsYio.drawByRectangle(batch, backgroundTexture, mgElement.scoreBounds);
        GraphicsYio.renderText(batch, mgElement.scoreText, mgElement.getFactor().getValue());
    }


    private void renderProtagonist(MgProtagonist protagonist) {
        tempRectangle.setBy(protagonist.position);

        // Speed is measured against six border thicknesses and capped at 1. For example, with a
        // border of 2 and a speed of 6 this gives 0.5, so deviation is 0.15 and the sprite is
        // scaled 1.15 wide by 0.85 tall.
        float speedFactor = protagonist.speed.getDistance() / (6 * GraphicsYio.borderThickness);
        speedFactor = Math.min(1, speedFactor);
        float deviation = 0.3f * speedFactor;
        float cx = tempRectangle.x + tempRectangle.width / 2;
        float cy = tempRectangle.y + tempRectangle.height / 2;
        float width = 0.5f * tempRectangle.width;
        float height = 0.5f * tempRectangle.height;

        // By default the heading runs from the previous center to the current one; while a ball is
        // held, it runs from the ball's center toward the protagonist instead.
        double angle = protagonist.previousPosition.angleTo(protagonist.position.center);

        if (protagonist.ball != null) {
            angle = (float) protagonist.ball.position.center.angleTo(protagonist.position.center);
        }

        // standing still: face along the speed vector, flattened horizontally when slow
        if (protagonist.previousPosition.equals(protagonist.position.center)) {
            tempPoint.setBy(protagonist.speed);
            // The factor is 0.4 when still and 1 at full speed; for example, at speedFactor 0.5 it
            // is 0.7, so a speed of (10, 5) becomes (7, 5) before the angle is taken.
            double xDampenFactor = Math.min(1, 1 - 0.6 * (1 - speedFactor));
            tempPoint.x = (float) (tempPoint.x * xDampenFactor);
            angle = tempPoint.getAngle();
        }

        // This overrides every earlier choice: at the start the sprite points straight up.
        if (protagonist.onStart) {
            angle = Math.PI / 2;
        }

        // The sprite fades out as dieFactor rises toward 1.
        GraphicsYio.setBatchAlpha(batch, mgElement.lightUpFactor.getValue() * (1 - protagonist.dieFactor.getValue()));
        // The origin (width, height) is the rectangle's center, so rotation and stretching happen
        // around the middle; 57.29578 converts radians to degrees.
        batch.draw(
                getTexture(protagonist),
                cx - width,
                cy - height,
                width,
                height,
                2 * width,
                2 * height,
                1 + deviation,
                1 - deviation,
                57.29578f * (float) angle
        );

        resetAlpha();
    }


    TextureRegion getTexture(MgProtagonist protagonist) {
        if (protagonist.npc) return npcTexture;

        return protagonistTexture;
    }


    private void renderBalls() {
        ArrayList<MgBall> balls = mgElement.balls;
        boolean saw;

        // All ordinary balls are drawn first and saws in a second pass, so saws always appear
        // above ordinary balls.
        for (int i = 0; i < balls.size(); i++) {
            MgBall ball = balls.get(i);
            saw = ball.saw;
            if (saw) continue;
            GraphicsYio.drawByCircle(batch, ballTexture, ball.position);
        }

        for (int i = 0; i < balls.size(); i++) {
            MgBall ball = balls.get(i);
            saw = ball.saw;
            if (!saw) continue;
            GraphicsYio.drawByCircle(batch, sawTexture, ball.position);
        }
    }


    private void renderBubbles() {
        for (MgBubble bubble : mgElement.bubbles) {
            // Each bubble is a black circle whose own alpha is multiplied by lightUpFactor.
            GraphicsYio.setBatchAlpha(batch, bubble.getAlpha() * mgElement.lightUpFactor.getValue());
            GraphicsYio.drawByCircle(batch, blackPixel, bubble.position);
        }
        resetAlpha();
    }


    private void resetAlpha() {
        GraphicsYio.setBatchAlpha(batch, mgElement.lightUpFactor.getValue());
    }
}
