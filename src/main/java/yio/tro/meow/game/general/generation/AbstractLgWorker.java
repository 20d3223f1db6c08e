/*
 * Base for level-generation steps that share one ObjectsLayer: apply stores the caller's Random
 * and then runs the subclass's execute, so random is only set once apply has been called. Helpers
 * read bounds, preset type and density settings from the layer.
 */
package yio.tro.meow.game.general.generation;

import java.util.Random;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public abstract class AbstractLgWorker {


    ObjectsLayer objectsLayer;
    PointYio tempPoint;
    Random random;


    public AbstractLgWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;

        tempPoint = new PointYio();
    }


    public void apply(Random random) {
        this.random = random;

        execute();
    }


    protected abstract void execute();


    /**
     * Maps nextFloat's [0, 1) onto a symmetric range; for example 0.25 gives 2 * 0.25 - 1 = -0.5.
     */
    protected float getRTSV() { // returns random value [-1; 1)

        return 2 * random.nextFloat() - 1;
    }


    /**
     * Counts how many squares with a side of a tenth of the UI width fit in the level; a UI width
     * of 1 and a level area of 4 give 4 / 0.01 = 400.
     */
    protected float getQuantityBase() {
        float tw = Yio.uiFrame.width * 0.1f;
        float toa = tw * tw;

        return getLevelBounds().getArea() / toa;
    }


    protected RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    protected LgPresetType getPresetType() {
        return objectsLayer.generationData.presetType;
    }


    protected float getObjectDensityMultiplier() {
        return (float) objectsLayer.getLoadingParameters().objectDensity + 0.25f;
    }


}
