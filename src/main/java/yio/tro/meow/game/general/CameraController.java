/*
 * Holds the camera's world position and zoom and eases them on each move call. Drag speed coasts
 * and fades, focusing closes a share of the distance to a target point, and the zoom approaches a
 * clamped target. The centre is then pinned inside the level bounds, the visible frame is rebuilt
 * and the values go to GameView's orthographic camera. Touch handlers change position and speed
 * directly, while focusOnPoint, setTargetZoomLevel and flyUp only set targets that move then
 * follows. encode and decode store the position in UI frame widths rather than pixels.
 */
package yio.tro.meow.game.general;

import com.badlogic.gdx.graphics.OrthographicCamera;

import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.view.GameView;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * The camera over the level. World units match screen pixels at zoom 1, so a zoom of 2 shows twice
 * the width of the screen. Position is the world point at the centre of the screen.
 */
public class CameraController implements Encodeable {

    GameController gameController;
    public PointYio position;
    public float viewZoomLevel;
    /**
     * Zoom that moveZoom eases viewZoomLevel towards; it is set only through clamping or from
     * comfortableZoomLevel, which lies inside the limits.
     */
    float targetZoomLevel;
    public float zoomMinimum;
    public float zoomMaximum;
    public float comfortableZoomLevel;
    /**
     * World rectangle shown on screen; the visibility checks read it, so it reflects position and
     * zoom only as of the last updateFrame.
     */
    public RectangleYio frame;
    PointYio targetPosition;
    boolean focusing;
    /**
     * World units per frame at 60 Hz, taken from the last drag step and spent while coasting after
     * the finger lifts.
     */
    PointYio speed;
    PointYio lastTouch;
    boolean touched;
    /**
     * When set, drags do not move the camera and lifting the finger drops any speed.
     */
    boolean locked;
    /**
     * Millisecond time until which getApproachCoefficient uses the slow rate; 0 means no slow
     * down.
     */
    long slowDownEndTime;
    long lastDragTime;
    /**
     * Captured once in the constructor and used by every conversion and limit below.
     */
    float screenWidth;
    float screenHeight;


    public CameraController(GameController gameController) {
        this.gameController = gameController;
        screenWidth = GraphicsYio.width;
        screenHeight = GraphicsYio.height;
        position = new PointYio();
        frame = new RectangleYio();
        targetPosition = new PointYio();
        speed = new PointYio();
        lastTouch = new PointYio();
        focusing = false;
        touched = false;
        locked = false;
        slowDownEndTime = 0;
        comfortableZoomLevel = 1.3f;
        // Must run after comfortableZoomLevel is set, because zoomMaximum is derived from it.
        updateZoomLimits();
        RectangleYio levelBounds = gameController.sizeManager.levelBounds;
        position.set(levelBounds.x + levelBounds.width / 2, levelBounds.y + levelBounds.height / 2);
        viewZoomLevel = comfortableZoomLevel;
        targetZoomLevel = viewZoomLevel;
        updateFrame();
    }


    /**
     * The farthest zoom shows the whole level with a tenth to spare.
     */
    private void updateZoomLimits() {
        zoomMinimum = 0.5f;
        if (DebugFlags.allowCloserLook) zoomMinimum = 0.2f;
        RectangleYio levelBounds = gameController.sizeManager.levelBounds;
        // Example: a level 3000 wide and 2000 high on a 1000 by 1000 screen gives fit = max(3, 2)
        // = 3, so zoomMaximum = max(1.8, 3.3) = 3.3.
        float fit = Math.max(levelBounds.width / screenWidth, levelBounds.height / screenHeight);
        // The comfortableZoomLevel + 0.5 floor leaves some room to zoom out even when the level is
        // smaller than the screen.
        zoomMaximum = Math.max(comfortableZoomLevel + 0.5f, 1.1f * fit);
    }


    /**
     * Position and zoom change first, then the centre is clamped before the frame is built, so
     * neither the frame nor GameView sees a centre outside the level.
     */
    public void move() {
        moveInertia();
        moveFocus();
        moveZoom();
        limitPosition();
        updateFrame();
        updateGameView();
    }


    private void moveInertia() {
        if (touched) return;
        if (speed.x == 0 && speed.y == 0) return;
        float multiplier = RefreshRateDetector.getInstance().multiplier;
        position.x += speed.x * multiplier;
        position.y += speed.y * multiplier;
        // Scaling by the multiplier keeps coasting close to the same per second: at 120 Hz the
        // step halves and speed loses 5% per frame, 0.95 squared being about the 0.9 lost per
        // frame at 60 Hz.
        speed.x *= 1 - 0.1f * multiplier;
        speed.y *= 1 - 0.1f * multiplier;
        // On a 1000 pixel wide screen coasting stops once the summed speed falls below 0.5 world
        // units per frame.
        if (Math.abs(speed.x) + Math.abs(speed.y) < 0.0005f * screenWidth) {
            speed.reset();
        }
    }


    private void moveFocus() {
        if (!focusing) return;
        float k = getApproachCoefficient();
        // At 60 Hz k is 0.12, so a target 100 units away is 88 away after one frame and 77.4 after
        // two.
        position.x += k * (targetPosition.x - position.x);
        position.y += k * (targetPosition.y - position.y);
        // The snap within 0.002 of the screen width ends the flight, since the proportional step
        // alone would never reach the target exactly.
        if (position.distanceTo(targetPosition) < 0.002f * screenWidth) {
            position.setBy(targetPosition);
            focusing = false;
        }
    }


    private void moveZoom() {
        // Exact comparison works because the snap below makes the two values equal.
        if (viewZoomLevel == targetZoomLevel) return;
        viewZoomLevel += getApproachCoefficient() * (targetZoomLevel - viewZoomLevel);
        if (Math.abs(targetZoomLevel - viewZoomLevel) < 0.002f) {
            viewZoomLevel = targetZoomLevel;
        }
    }


    /**
     * While a slow down is active the camera closes a smaller part of the remaining distance each
     * frame, so scripted flights look calm.
     */
    private float getApproachCoefficient() {
        float multiplier = RefreshRateDetector.getInstance().multiplier;
        if (System.currentTimeMillis() < slowDownEndTime) return 0.03f * multiplier;
        // The cap keeps k at most 1 so a step never overshoots; at 30 Hz k is 0.24, and the cap
        // only acts above a multiplier of about 8.3.
        return Math.min(1, 0.12f * multiplier);
    }


    private void limitPosition() {
        RectangleYio levelBounds = gameController.sizeManager.levelBounds;
        // Each edge hit also drops the speed through stopAt, so a throw against a border ends its
        // coasting there.
        if (position.x < levelBounds.x) stopAt(levelBounds.x, position.y);
        if (position.x > levelBounds.x + levelBounds.width) stopAt(levelBounds.x + levelBounds.width, position.y);
        if (position.y < levelBounds.y) stopAt(position.x, levelBounds.y);
        if (position.y > levelBounds.y + levelBounds.height) stopAt(position.x, levelBounds.y + levelBounds.height);
    }


    private void stopAt(float x, float y) {
        position.set(x, y);
        speed.reset();
    }


    private void updateFrame() {
        // Example: at zoom 2 on a 1000 by 600 screen the frame is 2000 by 1200 world units,
        // centred on the position.
        frame.width = screenWidth * viewZoomLevel;
        frame.height = screenHeight * viewZoomLevel;
        frame.x = position.x - frame.width / 2;
        frame.y = position.y - frame.height / 2;
    }


    private void updateGameView() {
        GameView gameView = gameController.yioGdxGame.gameView;
        // YioGdxGame builds GameView after GameController, so calls made before that only update
        // the camera's own fields.
        if (gameView == null) return;
        OrthographicCamera orthoCam = gameView.orthoCam;
        orthoCam.position.set(position.x, position.y, 0);
        orthoCam.zoom = viewZoomLevel;
        gameView.updateCam();
    }


    public void onTouchDown(PointYio touchPoint) {
        touched = true;
        // A new touch cancels any focus flight and coasting, so the finger takes direct control.
        focusing = false;
        speed.reset();
        lastTouch.setBy(touchPoint);
    }


    public void onTouchDrag(PointYio touchPoint) {
        if (!touched) return;
        if (locked) return;
        // The screen delta is scaled by zoom so the map follows the finger: at zoom 2 a 10 pixel
        // drag moves the camera 20 world units the other way.
        float dx = (touchPoint.x - lastTouch.x) * viewZoomLevel;
        float dy = (touchPoint.y - lastTouch.y) * viewZoomLevel;
        position.x -= dx;
        position.y -= dy;
        // Only the last drag step becomes the throw speed.
        speed.set(-dx, -dy);
        lastDragTime = System.currentTimeMillis();
        lastTouch.setBy(touchPoint);
    }


    public void onTouchUp(PointYio touchPoint) {
        touched = false;
        // A locked camera never coasts after the finger lifts.
        if (locked) speed.reset();
        // a finger that stood still before it lifted throws nothing
        if (System.currentTimeMillis() - lastDragTime > 100) speed.reset();
    }


    public void onPinchStarted() {
        // Clearing touched makes onTouchDrag ignore the fingers until the next onTouchDown, so a
        // pinch does not also pan.
        touched = false;
        speed.reset();
    }


    public void setTargetZoomLevel(float zoomLevel) {
        // Example: with limits 0.5 and 3.3, a request for 5 gives 3.3 and one for 0.1 gives 0.5.
        targetZoomLevel = Math.max(zoomMinimum, Math.min(zoomMaximum, zoomLevel));
    }


    public void changeZoomLevel(double delta) {
        // Adds to the target, not the shown zoom, so repeated wheel steps add up even while the
        // view is still easing.
        setTargetZoomLevel((float) (targetZoomLevel + delta));
    }


    public void focusOnPoint(PointYio point) {
        targetPosition.setBy(point);
        focusing = true;
        speed.reset();
    }


    public void focusImmediately(PointYio point, double zoomLevel) {
        position.setBy(point);
        focusing = false;
        speed.reset();
        // Both zooms get the clamped value, so moveZoom has nothing left to ease; frame and
        // GameView are updated at once so the next draw already shows the new place.
        viewZoomLevel = Math.max(zoomMinimum, Math.min(zoomMaximum, (float) zoomLevel));
        targetZoomLevel = viewZoomLevel;
        updateFrame();
        updateGameView();
    }


    /**
     * Rises to the farthest zoom over the middle of the level.
     */
    public void flyUp(boolean instantly) {
        RectangleYio levelBounds = gameController.sizeManager.levelBounds;
        PointYio center = new PointYio();
        center.set(levelBounds.x + levelBounds.width / 2, levelBounds.y + levelBounds.height / 2);
        if (instantly) {
            focusImmediately(center, zoomMaximum);
            return;
        }
        // Without instantly the rise goes through the usual focus and zoom easing, and
        // applySlowDown makes it slower.
        focusOnPoint(center);
        setTargetZoomLevel(zoomMaximum);
    }


    public void applySlowDown(int millis) {
        // Both focusing and zooming read getApproachCoefficient and slow down, but coasting does
        // not.
        slowDownEndTime = System.currentTimeMillis() + millis;
    }


    public boolean isMoving() {
        // Stays true while any of the three easings runs; coasting ends because speed is zeroed
        // below its threshold.
        if (focusing) return true;
        if (speed.x != 0 || speed.y != 0) return true;
        return viewZoomLevel != targetZoomLevel;
    }


    public void setLock(boolean locked) {
        this.locked = locked;
    }


    public boolean isPointInViewFrame(PointYio point, float offset) {
        // The offset widens the frame on every side, which lets isCircleInViewFrame count a circle
        // whose centre is off screen but whose edge is on it.
        if (point.x < frame.x - offset) return false;
        if (point.x > frame.x + frame.width + offset) return false;
        if (point.y < frame.y - offset) return false;
        if (point.y > frame.y + frame.height + offset) return false;
        return true;
    }


    public boolean isCircleInViewFrame(CircleYio circle) {
        return isPointInViewFrame(circle.center, circle.radius);
    }


    /**
     * Turns a world point into screen coordinates in place.
     */
    public void convertToScreenCoordinates(PointYio point) {
        // Example: position (500, 500), zoom 2, 1000 pixel wide screen: world x 700 gives (700 -
        // 500) / 2 + 500 = 600.
        point.x = (point.x - position.x) / viewZoomLevel + screenWidth / 2;
        point.y = (point.y - position.y) / viewZoomLevel + screenHeight / 2;
    }


    public void convertToWorldCoordinates(PointYio screenPoint, PointYio result) {
        // Inverse of convertToScreenCoordinates: screen x 600 with the same values gives 500 +
        // (600 - 500) * 2 = 700.
        result.x = position.x + (screenPoint.x - screenWidth / 2) * viewZoomLevel;
        result.y = position.y + (screenPoint.y - screenHeight / 2) * viewZoomLevel;
    }


    /**
     * 2 is the sharpest textures, used close up; 0 the far view.
     */
    public int getCurrentZoomQuality() {
        if (viewZoomLevel < 0.9f) return 2;
        if (viewZoomLevel < 1.6f) return 1;
        return 0;
    }


    /**
     * Crowd units with a lod below this value are hidden, so the farther the camera, the fewer
     * units are drawn. Close up every unit is shown.
     */
    public float getLodValue() {
        // Examples: zoom 1 gives 0, zoom 2 gives 0.5 and zoom 2.8 or more gives the 0.9 cap; zooms
        // below 1 go negative and are clamped to 0.
        float value = (viewZoomLevel - 1) / 2;
        return Math.max(0, Math.min(0.9f, value));
    }


    /**
     * Position in UI widths and zoom, e.g. "0.46 1.01 0.93".
     */
    @Override
    public String encode() {
        float uiWidth = Yio.uiFrame.width;
        // The position is divided by the UI frame width here, and decode multiplies by it.
        return Yio.roundUp(position.x / uiWidth, 2) + " "
                + Yio.roundUp(position.y / uiWidth, 2) + " "
                + Yio.roundUp(viewZoomLevel, 2);
    }


    public void decode(String source) {
        String[] split = source.split(" ");
        // With fewer than three parts the camera is left as it is; a part that is not a number
        // makes Float.valueOf throw NumberFormatException.
        if (split.length < 3) return;
        float uiWidth = Yio.uiFrame.width;
        PointYio point = new PointYio();
        point.set(Float.valueOf(split[0]) * uiWidth, Float.valueOf(split[1]) * uiWidth);
        // The stored zoom is clamped by focusImmediately to this level's limits.
        focusImmediately(point, Double.valueOf(split[2]));
    }


    @Override
    public String toString() {
        return "[Camera: " + encode() + "]";
    }
}
