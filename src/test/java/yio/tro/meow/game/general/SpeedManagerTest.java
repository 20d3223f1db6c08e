/*
 * Checks the speed switching of a SpeedManager built with a null argument, with no game running.
 * The speed starts at 1, the play button pauses and resumes, and fast forward toggles between 2
 * and 1.
 */
package yio.tro.meow.game.general;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpeedManagerTest {

    @Test
    public void playAndFastForwardButtonsSwitchTheSpeed() {
        SpeedManager speedManager = new SpeedManager(null);
        assertEquals(1, speedManager.currentSpeed);
        // Trace: 1 goes to 0 on play. Fast forward then gives 2, then 1, then 2 again, and play
        // brings it back to 1.
        speedManager.onPlayButtonClicked();
        assertEquals(0, speedManager.currentSpeed);
        speedManager.onFastForwardButtonClicked();
        assertEquals(2, speedManager.currentSpeed);
        speedManager.onFastForwardButtonClicked();
        assertEquals(1, speedManager.currentSpeed);
        speedManager.onFastForwardButtonClicked();
        // From speed 2, play drops to 1 instead of pausing.
        speedManager.onPlayButtonClicked();
        assertEquals(1, speedManager.currentSpeed);
    }
}
