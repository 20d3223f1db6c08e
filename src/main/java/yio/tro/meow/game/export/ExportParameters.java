package yio.tro.meow.game.export;

import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.ObjectsLayer;

/**
 * The camera controller is optional: without it the level code has no camera section.
 */
public class ExportParameters {

    public ObjectsLayer objectsLayer;
    public CameraController cameraController;


    public ExportParameters() {
        objectsLayer = null;
        cameraController = null;
    }


    public void setObjectsLayer(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }


    public void setCameraController(CameraController cameraController) {
        this.cameraController = cameraController;
    }
}
