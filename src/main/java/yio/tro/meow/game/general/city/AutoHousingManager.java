/*
 * Builds houses around crossroads of human factions during the first part of a match. onLinked
 * records each human road node that has exactly three neighbours after a link, and every 120 calls
 * of moveActually process places one house near up to three recorded crossroads, dropping a
 * crossroad once at least three houses lie within 0.04 of the UI width of it. Nothing runs before
 * onAdvancedStuffCreated sets active, while the player is placing buildings or building roads, or
 * once timeSinceMatchStarted exceeds 120.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RepeatYio;

public class AutoHousingManager extends AbstractGameplayManager {

    RepeatYio<AutoHousingManager> repeatProcess;
    public ArrayList<RoadNode> crossroads;
    public boolean active;


    public AutoHousingManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        crossroads = new ArrayList<>();
        initRepeats();
    }


    private void initRepeats() {
        // performAction runs once every 120 calls of move, so process runs at that rate.
        repeatProcess = new RepeatYio<AutoHousingManager>(this, 120) {
            @Override
            public void performAction() {
                parent.process();
            }
        };
    }


    @Override
    public void onAdvancedStuffCreated() {
        active = true;
    }


    @Override
    public void moveActually() {
        repeatProcess.move();
    }


    void process() {
        if (!active) return;
        if (objectsLayer.gameController.touchMode == TouchMode.tmPlaceBuildings) return;
        if (objectsLayer.gameController.touchMode == TouchMode.tmBuildRoads) return;
        if (objectsLayer.timeSinceMatchStarted > 120) return;

        int allowedActions = 3;

        // Walking backwards keeps indices valid when removing and, since new crossroads are put at
        // index 0, handles the oldest first: after adding A then B the list is [B, A] and A is
        // checked first.
        for (int i = crossroads.size() - 1; i >= 0; i--) {
            RoadNode crossroad = crossroads.get(i);
            if (hasEnoughHousesNearby(crossroad)) {
                // A removal does not use up the allowance; only house placements do.
                crossroads.remove(crossroad);
            } else {
                // Places one house at the crossroad's center for its faction each call, so
                // reaching three houses takes several calls.
                objectsLayer.buildingsManager.optimizedConstructionWorker.apply(
                        crossroad.faction,
                        crossroad.position.center,
                        BType.house,
                        1, false
                );
                allowedActions--;
                if (allowedActions == 0) return;
            }
        }
    }


    public void onLinked(RoadNode a, RoadNode b) {
        if (!active) return;
        checkToAddCrossroad(a);
        checkToAddCrossroad(b);
    }


    private void checkToAddCrossroad(RoadNode roadNode) {
        if (!objectsLayer.factionsManager.isHuman(roadNode.faction)) return;
        // Only nodes with exactly three neighbours count; a node that gains a fourth link is not
        // added.
        if (roadNode.adjacentNodes.size() != 3) return;
        // Keeps each crossroad in the list at most once.
        if (crossroads.contains(roadNode)) return;
        crossroads.add(0, roadNode);
    }


    boolean hasEnoughHousesNearby(RoadNode roadNode) {
        return countHousesNearby(roadNode.position.center) >= 3;
    }


    int countHousesNearby(PointYio position) {
        return objectsLayer.buildingsManager.countBuildingsNearby(position, BType.house, 0.04f * Yio.uiFrame.width);
    }


    @Override
    public void moveVisually() {
        System.out.println("AutoHousingManager.moveVisually: shouldn't be used");
    }


    @Override
    public void dispose() {

    }


    @Override
    public String encode() {
        return null;
    }

}
