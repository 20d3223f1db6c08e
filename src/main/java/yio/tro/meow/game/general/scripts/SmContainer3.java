/*
 * Runs a two-faction average level with laws, stock, demand, newspaper, chaos, goals and annoyance
 * growth disabled. It shows a greeting and moves the camera to the core of faction index 1, the
 * faction other than the player's index 0. Once the camera has stopped it shows two messages about
 * the AI. The level is tagged completed when the player meets the 50_000 earning condition.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.tutorial.FeatureType;

public class SmContainer3 extends AbstractScriptsContainer{

    @Override
    public LevelSize getLevelSize() {
        return LevelSize.average;
    }


    @Override
    protected void create() {
        disableFeatures(
                FeatureType.laws,
                FeatureType.stock,
                FeatureType.demand,
                FeatureType.newspaper,
                FeatureType.chaos,
                FeatureType.goals,
                FeatureType.annoyance_growth
        );

        addMessage("t3_hi");
        addAction(new SmAction() {
            @Override
            public void apply() {
                // Index 1 picks the second faction's core, so the camera shows the opponent before
                // the AI messages.
                Building core = objectsLayer.buildingsManager.getCore(1);
                CameraController cameraController = objectsLayer.gameController.cameraController;
                cameraController.focusOnPoint(core.position.center);
                cameraController.applySlowDown(1_000);
            }
        });
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                CameraController cameraController = objectsLayer.gameController.cameraController;
                // Holds the AI messages back until the camera has settled on the other core.
                return !cameraController.isMoving();
            }
        });
        addMessage("t3_ai");
        addMessage("t3_collision");
        // Earning target for the completion tag; the tag action comes only after this condition.
        addEarnMoneyCondition(50_000);
        addTagCompletedAction();
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }
}
