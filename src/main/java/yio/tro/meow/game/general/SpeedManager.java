/*
 * Holds the simulation speed as 0, 1 or 2, defaulting to 1 (or 2 with the debug fast-forward
 * flag), and toggles it from two buttons: play switches between 1 and 0, fast-forward between 2
 * and 1. setCurrentSpeed ignores the value it already holds, so onCurrentSpeedChanged runs only on
 * a real change.
 */
package yio.tro.meow.game.general;

import yio.tro.meow.game.debug.DebugFlags;

public class SpeedManager {

    GameController gameController;
    public int currentSpeed;


    public SpeedManager(GameController gameController) {
        this.gameController = gameController;

        defaultValues();
    }


    public void defaultValues() {
        currentSpeed = 1;

        if (DebugFlags.fastForwardByDefault) {
            currentSpeed = 2;
        }
    }


    public void onPlayButtonClicked() {
        // From 2 this goes to 1, not 0: only a speed of exactly 1 turns into 0.
        if (currentSpeed != 1) {
            setCurrentSpeed(1);
        } else {
            setCurrentSpeed(0);
        }
    }


    public void onFastForwardButtonClicked() {
        if (currentSpeed != 2) {
            setCurrentSpeed(2);
        } else {
            setCurrentSpeed(1);
        }
    }


    public void setCurrentSpeed(int speed) {
        if (currentSpeed == speed) return;

        currentSpeed = speed;

        onCurrentSpeedChanged();
    }


    private void onCurrentSpeedChanged() {


    }

}
