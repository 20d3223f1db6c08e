/*
 * Runs a two-faction storage-chaos level with goals to survive 8 * 60 = 480 and bankrupt the
 * opponents. The script speeds the game up and waits until the clock passes 120. It then activates
 * chaos on faction 0's storages, hands control back and waits for the camera to stop. Next it
 * focuses on the core, randomises storage chaos through makeSomeMess and leads the player into the
 * logistics touch mode, zooming the camera fully in. activateChaosInStorages and makeSomeMess both
 * visit only storage buildings of faction 0.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.gameplay.HveIconType;

public class SmContainer15 extends AbstractScriptsContainer{


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.average;
    }


    @Override
    protected void create() {
        setGoals(
                new Goal(objectsLayer.goalsManager, GoalType.survive, 8 * 60, null),
                new Goal(objectsLayer.goalsManager, GoalType.bankrupt_opponents, 0, null)
        );

        addAction(new SmAction() {
            @Override
            public void apply() {
                speedUp();
            }
        });
        addCondition("wait_a_second", new SmCondition() {
            @Override
            public boolean isReady() {
                // Ready once timeSinceMatchStarted exceeds 2 * 60 = 120, giving the sped-up game
                // time to develop.
                return objectsLayer.timeSinceMatchStarted > 2 * 60;
            }
        });
        addAction(new SmAction() {
            @Override
            public void apply() {
                // Chaos is activated on storages before control returns to the player, so the
                // effect is already running at handover.
                activateChaosInStorages();
                switchBackFromAi();
            }
        });
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                // Waits for any camera motion to end before the next step refocuses the camera.
                CameraController cameraController = objectsLayer.gameController.cameraController;
                return !cameraController.isMoving();
            }
        });
        addAction(new SmAction() {
            @Override
            public void apply() {
                Building core = objectsLayer.buildingsManager.getCore(0);
                CameraController cameraController = objectsLayer.gameController.cameraController;
                cameraController.focusOnPoint(core.position.center);
                cameraController.applySlowDown(1_000);

                // Mess is applied after the focus call, so the player's storages hold random chaos
                // as the messages begin.
                makeSomeMess();
            }
        });

        addMessage("t15_hi");
        addMessage("t15_tm");
        addCondition("press_button", HveIconType.storage, new SmCondition() {
            @Override
            public boolean isReady() {
                // Completes only when the game controller's touch mode is tmLogistics, the mode
                // the storage icon hint leads to.
                return objectsLayer.gameController.touchMode == TouchMode.tmLogistics;
            }
        });
        addMessage("t15_zoom_in");
        addAction(new SmAction() {
            @Override
            public void apply() {
                CameraController camera = objectsLayer.gameController.cameraController;
                // Targets the camera's minimum zoom level and slows the motion with 1_000,
                // matching the focus step.
                camera.setTargetZoomLevel(camera.zoomMinimum);
                camera.applySlowDown(1_000);
            }
        });
        addMessage("t15_effect");
        addMessage("t15_finish");
    }


    /**
     * Calls updateActive on the chaos component of every storage in faction 0's list; other
     * building types are skipped.
     */
    private void activateChaosInStorages() {
        for (Building building : objectsLayer.factionsManager.getBuildings(0)) {
            if (building.isNot(BType.storage)) continue;
            building.chaosComponent.updateActive();
        }
    }


    /**
     * Sets each faction 0 storage's chaos to nextFloat() * 0.6, which lies in [0, 0.6), so a roll
     * of 0.5 gives 0.3.
     */
    void makeSomeMess() {
        for (Building building : objectsLayer.factionsManager.getBuildings(0)) {
            if (building.isNot(BType.storage)) continue;
            building.chaosComponent.chaos = YioGdxGame.random.nextFloat() * 0.6f;
        }
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }
}
