/*
 * Dims the camera view around a reach circle centred on the core of faction 0, fading in and out
 * with the reach manager's appear factor. A filled circle of reachDistance is drawn with the
 * ShapeRenderer inside Masking.begin. Then a black pixel stretched over the camera frame is drawn
 * in inverted mask mode, so the circle shapes where the dimming falls.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.meow.game.general.city.ReachManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Masking;
import yio.tro.meow.stuff.PointYio;

public class RenderReach extends GameRender{

    private ReachManager reachManager;
    private ShapeRenderer shapeRenderer;
    private float value;


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        reachManager = getObjectsLayer().reachManager;
        value = reachManager.appearFactor.getValue();
        // At an appear factor of zero nothing is drawn and the batch is left running untouched.
        if (value == 0) return;
        batchMovable.end();
        Masking.begin();

        shapeRenderer = gameController.yioGdxGame.menuViewYio.shapeRenderer;
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setProjectionMatrix(gameView.orthoCam.combined);
        PointYio core = getObjectsLayer().factionsManager.getCore(0).position.center;
        shapeRenderer.circle(core.x, core.y, reachManager.reachDistance);
        shapeRenderer.end();

        batchMovable.begin();
        Masking.continueAfterBatchBegin();

        Masking.applyInvertedMode();
        // Overlay alpha scales with the appear factor; for example, value 0.5 gives alpha 0.1.
        GraphicsYio.setBatchAlpha(batchMovable, 0.2f * value);
        GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), gameController.cameraController.frame);
        GraphicsYio.setBatchAlpha(batchMovable, 1);

        Masking.end(batchMovable);
    }


    @Override
    protected void disposeTextures() {

    }
}
