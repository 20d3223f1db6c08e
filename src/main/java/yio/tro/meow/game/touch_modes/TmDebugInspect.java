/*
 * A debug touch mode that does nothing on touches. On each click it spawns celebration particles
 * at the touch point and prints what lies there to standard output. That includes the resource
 * cell, the first road node linked to the road cell and its link count, and the touched building.
 * Factories also print their specialty. When debug flags are set, it also builds an auto path or
 * dumps the AI idea matrix. The click ends by showing how many houses lie nearby and returns true,
 * marking it as handled.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.Yio;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.ai.AimCell;
import yio.tro.meow.game.general.ai.IdeaNode;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.RoadCell;
import yio.tro.meow.game.general.city.RoadNode;
import yio.tro.meow.game.general.city.RoadType;
import yio.tro.meow.game.general.nature.ResourceCell;
import yio.tro.meow.menu.scenes.Scenes;

public class TmDebugInspect extends TouchMode {

    public TmDebugInspect(GameController gameController) {
        super(gameController);
    }

    @Override
    public void onModeBegin() {
        // do nothing
    }

    @Override
    public void onModeEnd() {
        // do nothing
    }

    @Override
    public void move() {
        // do nothing
    }

    @Override
    public void onTouchDown() {
        // do nothing
    }

    @Override
    public void onTouchDrag() {
        // do nothing
    }

    @Override
    public void onTouchUp() {
        // do nothing
    }

    @Override
    public boolean onClick() {
        // Prints a blank line to separate this click's output from earlier output.
        System.out.println();

        getObjectsLayer().particlesManager.spawnCelebration(gameController.currentTouchConverted, 10, 1);

        ResourceCell resourceCell = getObjectsLayer().naturalResourcesManager.getCell(gameController.currentTouchConverted);
        if (resourceCell != null) System.out.println("resource: " + resourceCell.type);

        if (DebugFlags.showAutoPathData) {
            // Builds a way to the touched point and flushes it as a footpath, so the auto-path
            // result can be seen on the map.
            getObjectsLayer().autoPathManager.updateWay(gameController.currentTouchConverted, null, 0);
            getObjectsLayer().autoPathManager.flush(0, RoadType.footpath);
        }

        if (DebugFlags.showAiIdeaMatrix) showIdeaMatrixStuff();

        RoadCell roadCell = getObjectsLayer().roadsManager.matrix.getCell(gameController.currentTouchConverted);
        // hasLinkedNodes() is checked first, so get(0) only runs when there is at least one linked
        // node.
        if (roadCell != null && roadCell.hasLinkedNodes()) {
            RoadNode roadNode = roadCell.linkedNodes.get(0);
            System.out.println("roadNode = " + roadNode + " with " + roadNode.adjacentNodes.size() + " links");
        }

        Building building = getObjectsLayer().reactionsManager.findTouchedBuilding(gameController.currentTouchConverted);
        if (building != null) {
            System.out.println("building = " + building);
            System.out.println("building.isActive() = " + building.isActive());
            if (building.type == BType.factory) {
                System.out.println("building.specialty = " + building.specialty);
            }

        }

        // Counts houses within 4% of the UI width of the touch point.
        int ret = getObjectsLayer().buildingsManager.countBuildingsNearby(
                gameController.currentTouchConverted,
                BType.house,
                Yio.uiFrame.width * 0.04f
        );
        Scenes.notification.show("Houses nearby: " + ret);
        
        return true;
    }


    private void showIdeaMatrixStuff() {
        // Returns early outside the matrix. An aim cell without an idea node prints its own data
        // but skips the node details.
        AimCell aimCell = getObjectsLayer().aiManager.ideasMatrix.getCell(gameController.currentTouchConverted);
        if (aimCell == null) return;

        System.out.println("aimCell = " + aimCell);
        System.out.println("aimCell.start = " + aimCell.start);
        Scenes.notification.show("aimCell = " + aimCell);
        
        if (aimCell.ideaNode == null) return;
        
        System.out.println("root node cell = " + findRootNode(aimCell.ideaNode).cell);

        System.out.println("aimCell.ideaNode.adjacentNodes.size() = " + aimCell.ideaNode.adjacentNodes.size());
        // Individual neighbours are listed only for nodes with more than two links.
        if (aimCell.ideaNode.adjacentNodes.size() > 2) {
            for (IdeaNode adjacentNode : aimCell.ideaNode.adjacentNodes) {
                System.out.println("adjacentNode = " + adjacentNode);
            }
        }
    }


    /**
     * Follows algoPointer links until one is null and returns the last node reached. Each pointer
     * in the chain is cast to IdeaNode.
     */
    IdeaNode findRootNode(IdeaNode node) {
        while (node.algoPointer != null) {
            node = (IdeaNode) node.algoPointer;
        }
        return node;
    }
    

    @Override
    public String getNameKey() {
        return "TmDebugInspect";
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }
}
