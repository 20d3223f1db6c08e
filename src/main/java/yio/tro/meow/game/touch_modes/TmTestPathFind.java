/*
 * Touch mode for trying the road path finder. The first click picks a start node; each later click
 * picks a target and replaces way with the path between the two. Both nodes are the normal-road
 * nodes closest to the touch, and onModeBegin resets the start, the target and the path.
 */
package yio.tro.meow.game.touch_modes;

import java.util.ArrayList;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.city.RoadType;
import yio.tro.meow.game.general.nature.PathFinder;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.game.view.game_renders.GameRendersList;

public class TmTestPathFind extends TouchMode{

    RoadNode startNode;
    RoadNode targetNode;
    PathFinder<RoadNode> pathFinder;
    public ArrayList<RoadNode> way;


    public TmTestPathFind(GameController gameController) {
        super(gameController);

        way = new ArrayList<>();
        pathFinder = new PathFinder<>();
    }


    @Override
    public void move() {

    }


    @Override
    public void onModeBegin() {
        startNode = null;
        targetNode = null;
        way.clear();
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public String getNameKey() {
        return "TmTestPathFind";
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
        RoadNode tmpNode = getObjectsLayer().roadsManager.getClosestNode(gameController.currentTouchConverted, RoadType.normal);
        // The start is set only once per mode visit, so every following click recomputes the path
        // from that same start to the new target.
        if (startNode == null) {
            startNode = tmpNode;
            return true;
        }

        targetNode = tmpNode;
        ArrayList<RoadNode> nodes = getObjectsLayer().roadsManager.nodes;
        // way is replaced by the list findWay returns, not filled in place.
        way = pathFinder.findWay(nodes, startNode, targetNode);

        return true;
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmTestPathFind;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }
}
