/*
 * Handles two Steam-only concerns: it writes the current fullscreen setting to a text file, and it
 * pans the camera while direction keys are held. The constructor writes the file once, and
 * updateFullscreenFile can be called again after the setting changes. activate and deactivate set
 * flags in an array indexed by Direction ordinal. move reads the flags on each tick and shifts the
 * camera once for every set flag, and onAppPaused clears them all so no direction stays held.
 */
package yio.tro.meow.game.general;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import yio.tro.meow.PlatformType;
import yio.tro.meow.SettingsManager;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.DirectionWorker;

public class SteamSpecificsManager {


    GameController gameController;
    /**
     * One flag per Direction, indexed by ordinal; true means the camera keeps moving that way on
     * every move call.
     */
    boolean[] directions;


    public SteamSpecificsManager(GameController gameController) {
        this.gameController = gameController;
        directions = new boolean[Direction.values().length];
        Arrays.fill(directions, false);

        updateFullscreenFile();
    }


    public void updateFullscreenFile() {
        // On any platform other than steam, nothing is written.
        if (YioGdxGame.platformType != PlatformType.steam) return;

        BufferedWriter bw = createFile();
        if (bw == null) return;

        try {
            boolean fullscreenMode = SettingsManager.getInstance().fullScreenMode;
            // Writes the text true or false. The writer was opened without append, so this
            // replaces any earlier contents.
            bw.write("" + fullscreenMode);
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private BufferedWriter createFile() {
        // This is a relative path, so the file is placed in the process working directory.
        File file = new File("fullscreen.txt");
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, false));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bw;
    }


    void move() {
        checkToMoveCamera();
    }


    private void checkToMoveCamera() {
        for (int i = 0; i < directions.length; i++) {
            if (!directions[i]) continue;

            CameraController cameraController = gameController.cameraController;
            float zoom = cameraController.viewZoomLevel;
            // The step is 5% of the UI width, scaled by the square root of zoom but never below
            // 1x. For example, zoom 4 doubles the step, while zoom 0.5 keeps it at 5%. Active
            // flags add up, so two perpendicular directions move the camera diagonally.
            cameraController.position.relocateRadial((float) (0.05f * Yio.uiFrame.width * Math.max(1, Math.sqrt(zoom))), DirectionWorker.getAngle(Direction.values()[i]));
        }
    }


    public void activate(Direction direction) {
        directions[direction.ordinal()] = true;
    }


    public void deactivate(Direction direction) {
        directions[direction.ordinal()] = false;
    }


    public void onAppPaused() {
        Arrays.fill(directions, false);
    }
}
