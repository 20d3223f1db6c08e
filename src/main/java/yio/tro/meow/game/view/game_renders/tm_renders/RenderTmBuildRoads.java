/*
 * Draws the road-building overlay on the movable batch: raw touch points, smoothed path points, an
 * indicator under the finger, and a fading red cross at an obstacle. render() reads
 * TouchMode.tmBuildRoads again each frame and draws these layers in a fixed order, so later layers
 * sit on top of earlier ones. All the drawn data comes from the touch mode and its roadPathWorker,
 * and this class only reads it.
 */
package yio.tro.meow.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.RpwPoint;
import yio.tro.meow.game.touch_modes.TmBuildRoads;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

public class RenderTmBuildRoads extends GameRender{

    private TmBuildRoads tm;
    private TextureRegion redPixel, touchTexture, nodeTexture, indicatorTexture, failTexture, redXTexture;
    /**
     * One reusable circle that each draw overwrites before use, so no circle is allocated per
     * point or per frame.
     */
    CircleYio tempCircle;


    public RenderTmBuildRoads(){
        tempCircle = new CircleYio();
    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        touchTexture = GraphicsYio.loadTextureRegion("game/etc/tm_road_touch.png", true);
        nodeTexture = GraphicsYio.loadTextureRegion("game/etc/tm_road_node.png", true);
        indicatorTexture = GraphicsYio.loadTextureRegion("game/etc/tm_roads_indicator.png", true);
        failTexture = GraphicsYio.loadTextureRegion("game/etc/tm_roads_fail.png", true);
        redXTexture = GraphicsYio.loadTextureRegion("game/etc/red_x.png", true);
    }


    @Override
    public void render() {
        tm = TouchMode.tmBuildRoads;
        renderTouchPoints();
        renderSmoothPoints();
        renderIndicator();
        renderObstacle();
        // renderObstacle may lower batch alpha, and other renders that share batchMovable would
        // inherit that value without this reset.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderObstacle() {
        if (tm.jumpEngineObstacle.getValue() == 0) return;
        // Alpha runs from 0.6 up to 1 as the jump value grows: a value of 0.5 gives 1 - 0.4 * 0.5
        // = 0.8. Exactly 0 was already skipped above.
        GraphicsYio.setBatchAlpha(batchMovable, 1 - 0.4 * (1 - tm.jumpEngineObstacle.getValue()));
        GraphicsYio.drawByCircle(batchMovable, redXTexture, tm.obstaclePosition);
    }


    private void renderIndicator() {
        if (!tm.touchedCurrently) return;

        tempCircle.center.setBy(gameController.currentTouchConverted);
        // Base radius is 15% of the UI width, then scaled by the camera zoom level and the
        // animated indicatorFactor. For example, width 1000, zoom 2 and factor 0.5 give 150 * 2 *
        // 0.5 = 150.
        tempCircle.radius = Yio.uiFrame.width * 0.15f;
        tempCircle.radius *= getObjectsLayer().gameController.cameraController.viewZoomLevel;
        tempCircle.radius *= tm.indicatorFactor.getValue();

        GraphicsYio.drawByCircle(batchMovable, getIndicatorTexture(), tempCircle);
    }


    /**
     * The fail texture shows while roadPathWorker has no reference points; otherwise the normal
     * indicator is used.
     */
    TextureRegion getIndicatorTexture(){
        if (tm.roadPathWorker.refPoints.size() == 0){
            return failTexture;
        }

        return indicatorTexture;
    }


    private void renderSmoothPoints() {
        for (RpwPoint rpwPoint : tm.roadPathWorker.rpwPoints) {
            // Node size is a fixed three border thicknesses and is not scaled by zoom.
            tempCircle.radius = GraphicsYio.borderThickness * 3;
            tempCircle.center.setBy(rpwPoint.point);
            GraphicsYio.drawByCircle(batchMovable, nodeTexture, tempCircle);
        }
    }


    private void renderTouchPoints() {
        for (PointYio pointYio : tm.roadPathWorker.refPoints) {
            tempCircle.radius = GraphicsYio.borderThickness * 3;
            tempCircle.center.setBy(pointYio);
            GraphicsYio.drawByCircle(batchMovable, touchTexture, tempCircle);
        }
    }


    @Override
    protected void disposeTextures() {
        redPixel.getTexture().dispose();
    }
}
