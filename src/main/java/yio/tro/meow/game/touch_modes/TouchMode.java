/*
 * Base class and static registry for the game's touch modes. createModes builds one instance of
 * each concrete mode into static fields. Each constructor appends itself to touchModes. The three
 * touch reactions first forward the current touch to the camera controller when the mode allows
 * camera movement, then call the mode's own hook. An alive flag, cleared by kill, decides when a
 * mode counts as ready to be removed.
 */
package yio.tro.meow.game.touch_modes;

import java.util.ArrayList;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.view.game_renders.GameRender;

public abstract class TouchMode {

    /**
     * Filled by the TouchMode constructor, so it holds every mode created since the last
     * createModes call.
     */
    public static ArrayList<TouchMode> touchModes;

    protected GameController gameController;
    protected boolean alive;

    public static TmDefault tmDefault;
    public static TmNone tmNone;
    public static TmDebugInspect tmDebugInspect;
    public static TmEditor tmEditor;
    public static TmSpawnRandomBuilding tmSpawnRandomBuilding;
    public static TmBuildRoads tmBuildRoads;
    public static TmUpgradeRoads tmUpgradeRoads;
    public static TmSpawnCore tmSpawnCore;
    public static TmTestPathFind tmTestPathFind;
    public static TmPlaceBuildings tmPlaceBuildings;
    public static TmTestIdeaAngleDetection tmTestIdeaAngleDetection;
    public static TmLogistics tmLogistics;
    public static TmMoveDuringRoadConstruction tmMoveDuringRoadConstruction;


    public static void createModes(GameController gameController) {
        // The list must be assigned before any mode is constructed, because each constructor adds
        // itself to it; calling this again replaces the list and every static instance.
        touchModes = new ArrayList<>();
        tmDefault = new TmDefault(gameController);
        tmNone = new TmNone(gameController);
        tmDebugInspect = new TmDebugInspect(gameController);
        tmEditor = new TmEditor(gameController);
        tmSpawnRandomBuilding = new TmSpawnRandomBuilding(gameController);
        tmBuildRoads = new TmBuildRoads(gameController);
        tmUpgradeRoads = new TmUpgradeRoads(gameController);
        tmSpawnCore = new TmSpawnCore(gameController);
        tmTestPathFind = new TmTestPathFind(gameController);
        tmPlaceBuildings = new TmPlaceBuildings(gameController);
        tmTestIdeaAngleDetection = new TmTestIdeaAngleDetection(gameController);
        tmLogistics = new TmLogistics(gameController);
        tmMoveDuringRoadConstruction = new TmMoveDuringRoadConstruction(gameController);
    }


    /**
     * Subclasses start alive and register themselves, so touchModes must be non-null here or the
     * add throws.
     */
    public TouchMode(GameController gameController) {
        this.gameController = gameController;
        alive = true;
        touchModes.add(this);
    }


    public abstract String getNameKey();


    public abstract boolean isCameraMovementEnabled();


    /**
     * Modes without visuals keep null; GameView skips null renders for both the current and dying
     * modes.
     */
    public GameRender getRender() {
        return null;
    }


    /**
     * By default, double clicks are disabled exactly when camera movement is enabled; subclasses
     * can override this.
     */
    public boolean isDoubleClickDisabled() {
        return isCameraMovementEnabled(); // default behavior
    }


    /**
     * Camera handling runs before the mode hook, so a mode reacting to touch down sees the camera
     * already updated for this touch.
     */
    public void touchDownReaction() {
        if (isCameraMovementEnabled()) gameController.cameraController.onTouchDown(gameController.currentTouch);
        onTouchDown();
    }


    public void touchDragReaction() {
        if (isCameraMovementEnabled()) gameController.cameraController.onTouchDrag(gameController.currentTouch);
        onTouchDrag();
    }


    public void touchUpReaction() {
        if (isCameraMovementEnabled()) gameController.cameraController.onTouchUp(gameController.currentTouch);
        onTouchUp();
    }


    public abstract void onTouchDown();


    public abstract void onTouchUp();


    public abstract void onTouchDrag();


    public abstract boolean onClick();


    public abstract void onModeBegin();


    public abstract void onModeEnd();


    /**
     * Returns false by default, meaning the scroll was not handled by the mode.
     */
    public boolean onMouseWheelScrolled(int scrollAmount) {
        return false;
    }


    public abstract void move();


    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }


    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    /**
     * True once kill or setAlive(false) has cleared the flag.
     */
    public boolean isReadyToBeRemoved() {
        return !alive;
    }


    public void kill() {
        setAlive(false);
    }


    public void setAlive(boolean alive) {
        this.alive = alive;
    }
}
