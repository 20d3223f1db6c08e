/*
 * An editor touch mode that passes every touch phase to a long-tap detector. The detector is also
 * advanced in move() each frame, so a long tap can be detected while the finger stays still. A
 * detected long tap plays the cleaning sound and prints a trace line. Clicks only print a trace
 * line and are reported as handled. Touch up also unlocks the camera.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.stuff.LongTapDetector;

public class TmEditor extends TouchMode {

    LongTapDetector longTapDetector;


    public TmEditor(GameController gameController) {
        super(gameController);

        initLongTapDetector();
    }


    private void initLongTapDetector() {
        // The anonymous subclass routes detection back to the enclosing mode's
        // onLongTapDetected().
        longTapDetector = new LongTapDetector() {
            @Override
            public void onLongTapDetected() {
                TmEditor.this.onLongTapDetected();
            }
        };
    }


    @Override
    public void move() {
        longTapDetector.move();
    }


    @Override
    public void onTouchDown() {
        longTapDetector.onTouchDown(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchDrag() {
        longTapDetector.onTouchDrag(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchUp() {
        longTapDetector.onTouchUp(gameController.currentTouchConverted);
        // Releases the camera lock on every touch up, whether or not a long tap happened.
        gameController.cameraController.setLock(false);
    }


    void onLongTapDetected() {
        SoundManager.playSound(SoundType.cleaning);
        System.out.println("TmEditor.onLongTapDetected");
    }


    @Override
    public String getNameKey() {
        return null;
    }


    @Override
    public boolean onClick() {
        System.out.println("TmEditor.onClick");
        return true;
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
    public boolean isCameraMovementEnabled() {
        return true;
    }
}
