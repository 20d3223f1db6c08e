/*
 * Touch mode for inspecting the angle reported by the AI ideas matrix. Each click marks the spot
 * with celebration particles, reads the horizontal angle there, and places points one and two on
 * either side of the click along that angle. onModeBegin resets both points, and getRender returns
 * the mode's own render.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.stuff.PointYio;

public class TmTestIdeaAngleDetection extends TouchMode{

    public PointYio one;
    public PointYio two;
    public PointYio tempPoint;


    public TmTestIdeaAngleDetection(GameController gameController) {
        super(gameController);

        one = new PointYio();
        two = new PointYio();
        tempPoint = new PointYio();
    }


    @Override
    public void move() {

    }


    @Override
    public void onModeBegin() {
        one.reset();
        two.reset();
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public String getNameKey() {
        return "TmTestIdeaAngleDetection";
    }


    @Override
    public void onTouchDown() {

    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {

    }


    @Override
    public boolean onClick() {
        getObjectsLayer().particlesManager.spawnCelebration(gameController.currentTouchConverted, 10, 1);
        tempPoint.setBy(gameController.currentTouchConverted);
        double angle = getObjectsLayer().aiManager.ideasMatrix.detectHorizontalAngle(tempPoint);
        one.setBy(tempPoint);
        // relocateRadial with opposite distances puts one and two symmetrically about the click:
        // with a UI width of 1000 each lies 50 units away, forming a segment 100 long through the
        // touch.
        one.relocateRadial(Yio.uiFrame.width * 0.05f, angle);
        two.setBy(tempPoint);
        two.relocateRadial(Yio.uiFrame.width * -0.05f, angle);
        return true;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmTestIdeaAngleDetection;
    }
}
