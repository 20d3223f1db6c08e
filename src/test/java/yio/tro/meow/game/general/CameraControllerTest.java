/*
 * Exercises the camera of a sandbox match by feeding raw input to the game's listener: a drag, a
 * held finger, the mouse wheel, a two-finger pinch, and zoom and pan keys. A third test covers the
 * speed controls. The helpers look up the game and its camera again on every call.
 * focusOnLevelCenter snaps the camera to the level centre at a given zoom. settle waits up to 300
 * frames for the camera to stop moving, so each step starts from a known, still state.
 */
package yio.tro.meow.game.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.meow.GameRunner;
import yio.tro.meow.PlatformType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.elements.gameplay.SceButton;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class CameraControllerTest {

    @BeforeClass
    public static void startGame() {
        GameRunner.start();
    }


    /**
     * The libGDX application listener is the game itself, so a cast is enough to reach it.
     */
    private static YioGdxGame game() {
        return (YioGdxGame) Gdx.app.getApplicationListener();
    }


    private static CameraController camera() {
        return game().gameController.cameraController;
    }


    private static void focusOnLevelCenter(double zoom) {
        GameRunner.run(() -> {
            RectangleYio bounds = game().gameController.sizeManager.levelBounds;
            PointYio center = new PointYio();
            // The centre is taken from the level bounds, so the camera starts in the same place
            // whatever the map size.
            center.set(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
            camera().focusImmediately(center, zoom);
        });
    }


    private static void settle() {
        GameRunner.waitFor(() -> !camera().isMoving(), 300);
    }


    @Test
    public void dragWheelPinchAndKeysMoveTheCamera() {
        GameRunner.startSandbox();
        int w = GameRunner.get(() -> game().w);
        int h = GameRunner.get(() -> game().h);
        focusOnLevelCenter(1);

        // the map follows the finger: dragging to the right moves the camera to the left
        float x0 = GameRunner.get(() -> camera().position.x);
        GameRunner.drag(0.4f * w, 0.5f * h, 0.6f * w, 0.5f * h, 10);
        settle();
        // The drag covers 0.2w, and the camera must move left by more than 0.19w. For w = 1000,
        // dragging from 400 to 600 must move it left by more than 190.
        assertTrue(GameRunner.get(() -> camera().position.x) < x0 - 0.19f * w);

        // a finger that stops before it lifts leaves the camera where it is
        focusOnLevelCenter(1);
        // The finger goes down, moves by 0.1w, rests for 20 frames and lifts at the same point.
        // The camera must end within 0.01w of where it was while held.
        GameRunner.run(() -> game().touchDown((int) (0.4f * w), h / 2, 0, 0));
        GameRunner.run(() -> game().touchDragged((int) (0.5f * w), h / 2, 0));
        GameRunner.frames(20);
        float heldX = GameRunner.get(() -> camera().position.x);
        GameRunner.run(() -> game().touchUp((int) (0.5f * w), h / 2, 0, 0));
        settle();
        assertEquals(heldX, GameRunner.get(() -> camera().position.x), 0.01f * w);

        // the wheel zooms out and in, never past the limits
        focusOnLevelCenter(1);
        // One notch of scrolled(0, 1) zooms out past 1.1.
        GameRunner.run(() -> game().scrolled(0, 1));
        settle();
        assertTrue(GameRunner.get(() -> camera().viewZoomLevel) > 1.1f);
        // Forty notches in each direction must clamp exactly at zoomMaximum and then at
        // zoomMinimum.
        for (int i = 0; i < 40; i++) GameRunner.run(() -> game().scrolled(0, 1));
        settle();
        assertEquals(GameRunner.get(() -> camera().zoomMaximum), GameRunner.get(() -> camera().viewZoomLevel), 0.001f);
        for (int i = 0; i < 40; i++) GameRunner.run(() -> game().scrolled(0, -1));
        settle();
        assertEquals(GameRunner.get(() -> camera().zoomMinimum), GameRunner.get(() -> camera().viewZoomLevel), 0.001f);

        // two fingers spread to twice their distance halve the zoom and don't pan
        focusOnLevelCenter(1.6);
        float xBeforePinch = GameRunner.get(() -> camera().position.x);
        GameRunner.run(() -> {
            game().touchDown(w / 2 - 50, h / 2, 0, 0);
            game().touchDown(w / 2 + 50, h / 2, 1, 0);
        });
        // Finger 1 moves from w/2+50 to w/2+150 in ten steps of 10 pixels, so the gap between the
        // fingers grows from 100 to 200. The zoom then goes from 1.6 to 0.8. x is a new local in
        // each iteration so the lambda can capture it.
        for (int i = 1; i <= 10; i++) {
            int x = w / 2 + 50 + 10 * i;
            GameRunner.run(() -> game().touchDragged(x, h / 2, 1));
        }
        GameRunner.run(() -> {
            game().touchUp(w / 2 + 150, h / 2, 1, 0);
            game().touchUp(w / 2 - 50, h / 2, 0, 0);
        });
        settle();
        assertEquals(0.8f, GameRunner.get(() -> camera().viewZoomLevel), 0.01f);
        // The pinch is symmetric about nothing in particular, yet the camera's x must stay within
        // 1 pixel, so spreading the fingers causes no pan.
        assertEquals(xBeforePinch, GameRunner.get(() -> camera().position.x), 1f);

        // the developer's desktop zooms out with U
        focusOnLevelCenter(1);
        GameRunner.press(Input.Keys.U);
        settle();
        assertTrue(GameRunner.get(() -> camera().viewZoomLevel) > 1.1f);
    }


    @Test
    public void steamKeysPanTheCameraWhileHeld() {
        GameRunner.startSandbox();
        focusOnLevelCenter(1);
        float y0 = GameRunner.get(() -> camera().position.y);
        // The platform is changed on the game thread, and finally sets it back to pc.
        GameRunner.run(() -> YioGdxGame.platformType = PlatformType.steam);
        try {
            GameRunner.run(() -> game().keyDown(Input.Keys.W));
            GameRunner.frames(5);
            GameRunner.run(() -> game().keyUp(Input.Keys.W));
            float y1 = GameRunner.get(() -> camera().position.y);
            // Holding W for 5 frames moves the camera up. Five more frames after release must
            // leave y within 0.001, so the camera does not drift.
            assertTrue(y1 > y0);
            GameRunner.frames(5);
            assertEquals(y1, GameRunner.get(() -> camera().position.y), 0.001f);
            // Z brings back the comfortable zoom
            GameRunner.run(() -> camera().setTargetZoomLevel(camera().zoomMaximum));
            GameRunner.press(Input.Keys.Z);
            settle();
            assertEquals(GameRunner.get(() -> camera().comfortableZoomLevel), GameRunner.get(() -> camera().viewZoomLevel), 0.001f);
        } finally {
            GameRunner.run(() -> YioGdxGame.platformType = PlatformType.pc);
        }
    }


    @Test
    public void speedButtonsAndSpacePauseAndResumeTheMatch() {
        GameRunner.startSandbox();
        SpeedManager speedManager = GameRunner.get(() -> game().gameController.speedManager);
        assertEquals(1, speedManager.currentSpeed);

        SceButton fastForward = GameRunner.get(() -> Scenes.mechanicsOverlay.speedControlsElement.buttons.get(1));
        // Taps a 2×2 rectangle at the centre of the fast-forward button, the second button of the
        // speed controls.
        GameRunner.tap(new RectangleYio(fastForward.position.center.x - 1, fastForward.position.center.y - 1, 2, 2));
        assertEquals(2, speedManager.currentSpeed);

        // Space steps the speed from 2 to 1, from 1 to 0, and later from 0 back to 1.
        GameRunner.press(Input.Keys.SPACE);
        assertEquals(1, speedManager.currentSpeed);
        GameRunner.press(Input.Keys.SPACE);
        assertEquals(0, speedManager.currentSpeed);
        int stoppedAt = GameRunner.get(() -> game().gameController.objectsLayer.timeSinceMatchStarted);
        // During 130 frames at speed 0, timeSinceMatchStarted must not change.
        GameRunner.frames(130);
        assertEquals(stoppedAt, (int) GameRunner.get(() -> game().gameController.objectsLayer.timeSinceMatchStarted));

        GameRunner.press(Input.Keys.SPACE);
        assertEquals(1, speedManager.currentSpeed);
        // After resuming, the match time must pass stoppedAt within 200 frames.
        GameRunner.waitFor(() -> game().gameController.objectsLayer.timeSinceMatchStarted > stoppedAt, 200);
    }
}
