/*
 * A touch mode for drawing roads with a finger. The mode takes path worker 0 from the roads
 * manager. A touch feeds the worker a start point, every drag point and an end point, then flushes
 * it as a normal road. An indicator factor fades in on touch down and out on touch up. The mode
 * also swaps overlays and shows the reach display while active. Camera movement is disabled, so
 * drags go to the path. A jump animation marks obstacle positions reported through
 * indicateObstacle().
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.RoadPathWorker;
import yio.tro.meow.game.general.city.RoadType;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.JumpEngineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class TmBuildRoads extends TouchMode {

    public boolean touchedCurrently;
    public RoadPathWorker roadPathWorker;
    public FactorYio indicatorFactor;
    public CircleYio obstaclePosition;
    public JumpEngineYio jumpEngineObstacle;


    public TmBuildRoads(GameController gameController) {
        super(gameController);

        indicatorFactor = new FactorYio();
        obstaclePosition = new CircleYio();
        jumpEngineObstacle = new JumpEngineYio();
    }


    @Override
    public void onModeBegin() {
        // The worker is fetched again and cleared each time the mode begins, so a half-drawn path
        // from an earlier session is not reused.
        roadPathWorker = gameController.objectsLayer.roadsManager.getPathWorker(0);
        roadPathWorker.clear();
        touchedCurrently = false;

        Scenes.mechanicsOverlay.destroy();
        Scenes.tmMoveDuringRoadConstructionOverlay.destroy();
        Scenes.tmBuildRoadsOverlay.create();

        jumpEngineObstacle.reset();

        getObjectsLayer().reachManager.appear();
    }


    @Override
    public void onModeEnd() {
        // Only the build-roads overlay is destroyed here, and the mechanics overlay is recreated.
        Scenes.tmBuildRoadsOverlay.destroy();
        Scenes.mechanicsOverlay.create();

        getObjectsLayer().reachManager.destroy();
    }


    @Override
    public void move() {
        indicatorFactor.move();
        jumpEngineObstacle.move();
        updateObstaclePosition();
    }


    private void updateObstaclePosition() {
        // The jump value grows the radius by up to 25%: at 0 the radius is 0.02 of the UI width,
        // and at 1 it is 0.025.
        obstaclePosition.radius = (1 + jumpEngineObstacle.getValue() * 0.25f) * 0.02f * Yio.uiFrame.width;
    }


    public void indicateObstacle(PointYio pos) {
        // Ignored while a jump is still playing, so repeated obstacle reports during one animation
        // do not move the marker or restart it.
        if (jumpEngineObstacle.getValue() > 0) return;
        obstaclePosition.center.setBy(pos);
        jumpEngineObstacle.reset();
        jumpEngineObstacle.apply(0.5, 1);
    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;
        // Clearing before start() drops any points left from a previous stroke.
        roadPathWorker.clear();
        roadPathWorker.start(gameController.currentTouchConverted);
        indicatorFactor.reset();
        indicatorFactor.appear(MovementType.approach, 3);

        getObjectsLayer().chatBubblesManager.resetPermissions();
    }


    @Override
    public void onTouchDrag() {
        roadPathWorker.add(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
        roadPathWorker.finish(gameController.currentTouchConverted);
        // The road is committed only here; onTouchDrag() just accumulates points.
        roadPathWorker.flush(RoadType.normal);
        indicatorFactor.destroy(MovementType.simple, 1);
    }


    @Override
    public String getNameKey() {
        return "roads";
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmBuildRoads;
    }


    @Override
    public boolean onClick() {
        // do nothing
        return false;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }
}
