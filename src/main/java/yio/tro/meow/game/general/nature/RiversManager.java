/*
 * Groups the river data in one place: a list of chain points, a position map over the level
 * bounds, a balls manager and a water matrix, each built with a reference to this manager.
 * Per-frame moving and encoding are not used here, and onAdvancedStuffCreated only passes the call
 * on to the water matrix.
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.posmap.PosMapYio;

public class RiversManager extends AbstractGameplayManager {


    public ArrayList<RmChainPoint> chainPoints;
    public float defStep;
    public PosMapYio posMap;
    public RmBallsManager ballsManager;
    public WaterMatrix waterMatrix;


    public RiversManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        chainPoints = new ArrayList<>();

        // defStep is a tenth of the UI frame width, and the position map is built with 1.5 times
        // that; for example, a width of 1000 gives a step of 100 and 150 for the map.
        defStep = 0.1f * Yio.uiFrame.width;
        posMap = new PosMapYio(getLevelBounds(), defStep * 1.5f);
        ballsManager = new RmBallsManager(this);
        waterMatrix = new WaterMatrix(this);
    }


    @Override
    public void onAdvancedStuffCreated() {
        waterMatrix.onAdvancedStuffCreated();
    }


    RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    @Override
    public String encode() {
        return null;
    }


    @Override
    public void moveActually() {
        System.out.println("RiversManager.move: shouldn't be used");
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void dispose() {
        // The chain points are cleared and each helper created in the constructor is disposed.
        chainPoints.clear();
        ballsManager.dispose();
        posMap.dispose();
        waterMatrix.dispose();
    }
}
