/*
 * Fills the sand area with flat triangles, using a ShapeRenderer in place of the sprite batch.
 * render ends batchMovable, draws with the batch's projection matrix so the triangles land in the
 * same world coordinates, and then begins the batch again for later renders. drawMass finds every
 * triple of mutually adjacent sand points and fills it as one triangle.
 */
package yio.tro.meow.game.view.game_renders;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.meow.game.general.nature.SmPoint;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;

public class RenderSandToCache extends GameRender{

    PointYio tempPoint1 = new PointYio(), tempPoint2 = new PointYio();
    CircleYio tempCircle = new CircleYio();


    @Override
    protected void loadTextures() {

    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        batchMovable.end();
        ShapeRenderer shapeRenderer = getShapeRenderer();
        shapeRenderer.setProjectionMatrix(gameView.batchMovable.getProjectionMatrix());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        setShapeRendererColor(973, 965, 831);
        // The batch must stay ended while the shape renderer draws, because the two cannot both be
        // active.
        drawMass(shapeRenderer);

        shapeRenderer.end();
        batchMovable.begin();
    }


    private void drawMass(ShapeRenderer shapeRenderer) {
        for (SmPoint point : getObjectsLayer().sandManager.generalList) {
            for (SmPoint adjacentPoint : point.adjacentPoints) {
                // Visiting neighbours only in non-decreasing id order means each triangle is drawn
                // once. For points with ids 1, 2 and 3, only the walk 1→2→3 passes both checks.
                if (adjacentPoint.id < point.id) continue;
                for (SmPoint smPoint : adjacentPoint.adjacentPoints) {
                    if (smPoint.id < adjacentPoint.id) continue;
                    // The third point must also touch the first, which closes the triangle.
                    if (point.adjacentPoints.contains(smPoint)) {
                        drawTriangle(shapeRenderer, point.position, adjacentPoint.position, smPoint.position);
                    }
                }
            }
        }
    }

    private void drawTriangle(ShapeRenderer shapeRenderer, PointYio p1, PointYio p2, PointYio p3) {
        shapeRenderer.triangle(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
    }

    /**
     * Components are given in thousandths, so 973 becomes 0.973. Alpha is always 1.
     */
    private void setShapeRendererColor(int r, int g, int b) {
        getShapeRenderer().setColor(r / 1000f, g / 1000f, b / 1000f, 1);
    }


    private ShapeRenderer getShapeRenderer() {
        return gameController.yioGdxGame.menuViewYio.shapeRenderer;
    }

}
