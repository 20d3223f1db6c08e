/*
 * Passes the camera section text to the game controller's cameraController to decode.
 */
package yio.tro.meow.game.export;

import yio.tro.meow.game.general.GameController;

public class IwCamera extends AbstractImportWorker{


    public IwCamera(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "camera";
    }


    @Override
    protected void apply() {
        gameController.cameraController.decode(source);
    }
}
