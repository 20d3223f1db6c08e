/*
 * Runs the match loop and routes input into it. Each frame, move advances the camera, then runs
 * the simulation for the number of ticks the speed manager asks for, then updates visuals, touch
 * modes and whether the void shows. Screen touches are flipped so y grows upward and converted to
 * world coordinates by the camera. They then go to the current touch mode first and to the objects
 * layer second, while a second finger runs a pinch that sets the camera zoom. The creation hooks
 * use objectsLayer, so createObjectsLayer has to run before them.
 */
package yio.tro.meow.game.general;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.DebugActionsController;
import yio.tro.meow.game.save_system.SavesManager;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * Runs the match: it owns the camera, the objects layer and the managers around them, moves them
 * each frame and turns touches into touch mode reactions.
 */
public class GameController {

    public static long tick = 0;

    public YioGdxGame yioGdxGame;
    public int w, h;
    public SizeManager sizeManager;
    public SpeedManager speedManager;
    public RestartManager restartManager;
    public SavesManager savesManager;
    public SteamSpecificsManager steamSpecificsManager;
    public CameraController cameraController;
    public ObjectsLayer objectsLayer;
    DebugActionsController debugActionsController;
    public GameMode gameMode;
    public String pmName;
    public TouchMode touchMode;
    /**
     * Touch modes that were replaced keep moving here until isReadyToBeRemoved reports true.
     */
    public ArrayList<TouchMode> dyingTms;
    /**
     * Screen pixels with y growing upward; currentTouchConverted holds the same point in world
     * coordinates.
     */
    public PointYio currentTouch;
    public PointYio currentTouchConverted;
    /**
     * The number of simulation ticks per frame at speed 2.
     */
    public int fastForwardSpeed;
    public boolean voidVisible;
    /**
     * Where and when the primary touch went down; isClick compares the touch-up against both.
     */
    PointYio touchDownPoint;
    long touchDownTime;
    /**
     * Set only by a primary touchDown, so drags and ups that arrive without one are ignored.
     */
    boolean touchActive;
    PointYio secondTouch;
    boolean pinchMode;
    /**
     * Stays true until the next primary touchDown, so a touch that took part in a pinch cannot end
     * as a click even after the second finger lifts.
     */
    boolean pinchHappened;
    /**
     * Zoom is always scaled relative to these values taken when the pinch began.
     */
    float pinchStartDistance;
    float pinchStartZoom;


    public GameController(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        // The screen size is read once: h flips the y of touches and w scales the click tolerance.
        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();
        sizeManager = new SizeManager();
        speedManager = new SpeedManager(this);
        restartManager = new RestartManager(this);
        savesManager = new SavesManager(this);
        steamSpecificsManager = new SteamSpecificsManager(this);
        debugActionsController = new DebugActionsController(this);
        cameraController = new CameraController(this);
        // Stays null until createObjectsLayer runs; move and the autosave check for that.
        objectsLayer = null;
        gameMode = GameMode.custom;
        pmName = "";
        dyingTms = new ArrayList<>();
        currentTouch = new PointYio();
        currentTouchConverted = new PointYio();
        touchDownPoint = new PointYio();
        secondTouch = new PointYio();
        fastForwardSpeed = 3;
        voidVisible = true;
        touchActive = false;
        pinchMode = false;
        pinchHappened = false;
        TouchMode.createModes(this);
        // Assigned directly rather than through setTouchMode, so no onModeBegin runs here.
        touchMode = TouchMode.tmDefault;
    }


    /**
     * Clears what is left of the previous match before a new one is built.
     */
    public void defaultValues() {
        // the old layer stays until createObjectsLayer replaces it, since elements that are still
        // fading out draw from it in the meantime
        if (objectsLayer != null) {
            objectsLayer.onDestroy();
        }
        speedManager.defaultValues();
        pmName = "";
        dyingTms.clear();
        // Set directly without ending the old mode; onEndCreation later goes through setTouchMode.
        touchMode = TouchMode.tmDefault;
        touchActive = false;
        pinchMode = false;
        pinchHappened = false;
    }


    public void createCamera() {
        cameraController = new CameraController(this);
    }


    public void createObjectsLayer() {
        objectsLayer = new ObjectsLayer(this);
    }


    public void onBasicStuffCreated() {
        objectsLayer.onBasicStuffCreated();
        restartManager.onBasicStuffCreated();
    }


    public void onAdvancedStuffCreated() {
        objectsLayer.onAdvancedStuffCreated();
    }


    public void onEndCreation() {
        objectsLayer.onEndCreation();
        resetTouchMode();
    }


    public void move() {
        cameraController.move();
        steamSpecificsManager.move();
        // Without a layer, only the camera and the Steam manager move.
        if (objectsLayer == null) return;

        // The graphs move once per tick, so they keep pace with the simulation at any speed.
        int ticks = getTicksPerFrame();
        for (int i = 0; i < ticks; i++) {
            objectsLayer.moveActually();
            Scenes.economicsMenu.moveGraphs();
        }
        // Runs once a frame whatever the tick count, so visuals still move when no tick runs.
        objectsLayer.moveVisually();

        touchMode.move();
        moveDyingTouchModes();
        updateVoidVisibility();
    }


    /**
     * Speed 2 is fast forward and runs fastForwardSpeed ticks a frame; the debug speeds above 2 run
     * as many ticks as their value.
     */
    private int getTicksPerFrame() {
        int currentSpeed = speedManager.currentSpeed;
        // With speed 2 and fastForwardSpeed 3, moveActually runs 3 times a frame; speed 1 runs
        // once.
        if (currentSpeed == 2) return fastForwardSpeed;
        return currentSpeed;
    }


    private void moveDyingTouchModes() {
        // Walks backwards so that removing index i does not skip the next mode.
        for (int i = dyingTms.size() - 1; i >= 0; i--) {
            TouchMode dyingTm = dyingTms.get(i);
            dyingTm.move();
            if (dyingTm.isReadyToBeRemoved()) {
                dyingTms.remove(i);
            }
        }
    }


    /**
     * The void behind the level is only drawn while the camera sees past the level bounds.
     */
    private void updateVoidVisibility() {
        RectangleYio frame = cameraController.frame;
        RectangleYio bounds = sizeManager.levelBounds;
        // With frame.x = -10 and bounds.x = 0, the camera sees past the left edge and the void is
        // drawn.
        voidVisible = frame.x < bounds.x
                || frame.y < bounds.y
                || frame.x + frame.width > bounds.x + bounds.width
                || frame.y + frame.height > bounds.y + bounds.height;
    }


    public void setTouchMode(TouchMode newTouchMode) {
        // Setting the current mode again does nothing, so it is not restarted.
        if (touchMode == newTouchMode) return;
        if (touchMode != null) {
            touchMode.onModeEnd();
            // The old mode is killed but still moved through dyingTms, so it can finish on its
            // own.
            touchMode.kill();
            dyingTms.add(touchMode);
        }
        // A mode brought back while it is still dying is taken out of the list, so it is not moved
        // twice or removed later.
        dyingTms.remove(newTouchMode);
        touchMode = newTouchMode;
        touchMode.setAlive(true);
        touchMode.onModeBegin();
        Scenes.simulationOverlay.onTouchModeSet(touchMode);
    }


    public void resetTouchMode() {
        // The editor gets its own default mode.
        setTouchMode(gameMode == GameMode.editor ? TouchMode.tmEditor : TouchMode.tmDefault);
    }


    public void touchDown(int screenX, int screenY, int pointer) {
        // The second finger starts a pinch measured against the first finger's last position in
        // currentTouch.
        if (pointer == 1) {
            startPinch(screenX, screenY);
            return;
        }
        // Third and later fingers are ignored.
        if (pointer != 0) return;
        touchActive = true;
        pinchHappened = false;
        updateCurrentTouch(screenX, screenY);
        touchDownPoint.setBy(currentTouch);
        touchDownTime = System.currentTimeMillis();
        // The touch mode reacts before the objects layer.
        touchMode.touchDownReaction();
        objectsLayer.onTouchDown(currentTouchConverted);
    }


    public void touchDrag(int screenX, int screenY, int pointer) {
        if (pointer == 1) {
            // Flipped the same way as currentTouch, so both distances use one coordinate system.
            secondTouch.set(screenX, h - screenY);
            updatePinch();
            return;
        }
        if (pointer != 0) return;
        if (!touchActive) return;
        updateCurrentTouch(screenX, screenY);
        // While pinching, primary drags only update the zoom and do not reach the touch mode.
        if (pinchMode) {
            updatePinch();
            return;
        }
        touchMode.touchDragReaction();
        objectsLayer.onTouchDrag(currentTouchConverted);
    }


    public void touchUp(int screenX, int screenY, int pointer) {
        if (pointer == 1) {
            // Lifting the second finger ends the pinch; the primary touch goes back to normal
            // drags.
            pinchMode = false;
            return;
        }
        if (pointer != 0) return;
        if (!touchActive) return;
        touchActive = false;
        updateCurrentTouch(screenX, screenY);
        touchMode.touchUpReaction();
        objectsLayer.onTouchUp(currentTouchConverted);
        // Click handling runs after the touch-up reactions.
        if (isClick()) {
            onClick();
        }
    }


    /**
     * A quick tap that stayed close to where it started. Touches that took part in a pinch never
     * count.
     */
    private boolean isClick() {
        if (pinchHappened) return false;
        if (System.currentTimeMillis() - touchDownTime > 300) return false;
        // On a screen 1080 pixels wide the touch must stay within 32.4 pixels and last at most 300
        // ms.
        return currentTouch.distanceTo(touchDownPoint) < 0.03f * w;
    }


    private void onClick() {
        // A touch mode that returns true consumes the click, and the objects layer does not get
        // it.
        if (touchMode.onClick()) return;
        objectsLayer.onClick();
    }


    private void startPinch(int screenX, int screenY) {
        secondTouch.set(screenX, h - screenY);
        pinchMode = true;
        pinchHappened = true;
        // The distance is kept at 1 or more, so updatePinch never divides by zero when the fingers
        // coincide.
        pinchStartDistance = Math.max(1, currentTouch.distanceTo(secondTouch));
        pinchStartZoom = cameraController.viewZoomLevel;
        cameraController.onPinchStarted();
    }


    /**
     * Spreading the fingers apart zooms in: twice the start distance halves the zoom.
     */
    private void updatePinch() {
        if (!pinchMode) return;
        float distance = Math.max(1, currentTouch.distanceTo(secondTouch));
        // Starting at zoom 1.0 with 200 pixels between the fingers, spreading to 400 sets the
        // target to 0.5.
        cameraController.setTargetZoomLevel(pinchStartZoom * pinchStartDistance / distance);
    }


    private void updateCurrentTouch(int screenX, int screenY) {
        // Screen y grows downward in libGDX input, so it is flipped against the screen height.
        currentTouch.set(screenX, h - screenY);
        cameraController.convertToWorldCoordinates(currentTouch, currentTouchConverted);
    }


    public void onMouseWheelScrolled(int amount) {
        // The touch mode can claim the wheel first.
        if (touchMode.onMouseWheelScrolled(amount)) return;
        // The step grows with zoom but is at least 0.1: zoom 2 gives 0.5 per unit, and zoom 0.2
        // gives 0.1, not 0.05.
        double delta = Math.max(0.1, cameraController.viewZoomLevel / 4);
        cameraController.changeZoomLevel(amount * delta);
    }


    public void onEscapedToPauseMenu() {
        applyAutosaveIfPossible();
    }


    public void applyAutosaveIfPossible() {
        // Autosave needs the setting on, a built match and a mode other than the editor.
        if (!SettingsManager.getInstance().autosave) return;
        if (objectsLayer == null) return;
        if (gameMode == GameMode.editor) return;
        savesManager.applyAutosave();
    }


    public void debugActions() {
        // References are refreshed before every run.
        debugActionsController.updateReferences();
        debugActionsController.debugActions();
    }


    public void onPause() {
        steamSpecificsManager.onAppPaused();
    }
}
