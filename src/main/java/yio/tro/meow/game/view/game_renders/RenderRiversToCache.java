/*
 * Fills the river area as a single-colour mesh of triangles, each made from three river balls that
 * are all adjacent to each other. The shared ShapeRenderer draws them while the movable batch is
 * paused, and the result is meant to be drawn into a cache. The colour is set once before filling,
 * and every triangle uses it.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.meow.game.general.nature.RmBall;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;

public class RenderRiversToCache extends GameRender{

    CircleYio tempCircle;
    PointYio tempPoint1;
    PointYio tempPoint2;


    public RenderRiversToCache() {
        tempCircle = new CircleYio();
        tempPoint1 = new PointYio();
        tempPoint2 = new PointYio();
    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        batchMovable.end();

        ShapeRenderer shapeRenderer = getShapeRenderer();
        shapeRenderer.setProjectionMatrix(gameView.batchMovable.getProjectionMatrix());

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // Components are given in thousandths, so 597 becomes 0.597.
        setShapeRendererColor(597, 847, 868);
        drawMass(shapeRenderer);
        shapeRenderer.end();

        batchMovable.begin();
    }


    private void drawMass(ShapeRenderer shapeRenderer) {
        for (RmBall ballOne : getObjectsLayer().riversManager.ballsManager.balls) {
            for (RmBall ballTwo : ballOne.adjacentBalls) {
                // Ids must not decrease from ballOne to ballTwo to ballThree. With distinct ids,
                // each triangle of three mutually adjacent balls is therefore filled once rather
                // than once per ordering.
                if (ballTwo.id < ballOne.id) continue;
                for (RmBall ballThree : ballTwo.adjacentBalls) {
                    if (ballThree.id < ballTwo.id) continue;
                    // This closes the third side: ballThree must also be adjacent to ballOne.
                    if (ballOne.adjacentBalls.contains(ballThree)) {
                        drawTriangle(
                                shapeRenderer,
                                ballOne.position.center,
                                ballTwo.position.center,
                                ballThree.position.center
                        );
                    }
                }
            }
        }
    }


    private void drawTriangle(ShapeRenderer shapeRenderer, PointYio one, PointYio two, PointYio three) {
        shapeRenderer.triangle(one.x, one.y, two.x, two.y, three.x, three.y);
    }


    private void setShapeRendererColor(int r, int g, int b) {
        getShapeRenderer().setColor(r / 1000f, g / 1000f, b / 1000f, 1);
    }


    private ShapeRenderer getShapeRenderer() {
        return gameController.yioGdxGame.menuViewYio.shapeRenderer;
    }


    @Override
    protected void disposeTextures() {

    }
}
