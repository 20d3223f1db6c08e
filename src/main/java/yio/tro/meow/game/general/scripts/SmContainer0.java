/*
 * First tutorial, on a small map with one faction and most features disabled. It walks the player
 * through placing a road, a house, an extractor and a storage building. Each placement uses the
 * same pattern: open the construction menu, choose the tool, place the object, then return to
 * default touch mode. It then moves the camera and zooms out, and marks the goals completed once
 * the city has more than 50 buildings.
 */
package yio.tro.meow.game.general.scripts;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;

public class SmContainer0 extends AbstractScriptsContainer {

    @Override
    protected void create() {
        // Applied while the script is built, before any step runs.
        setMoney(300000);
        disableFeatures(new FeatureType[]{
                FeatureType.laws,
                FeatureType.stock,
                FeatureType.demand,
                FeatureType.factories,
                FeatureType.newspaper,
                FeatureType.chaos,
                FeatureType.goals,
                FeatureType.annoyance_growth,
                FeatureType.economics_menu
        });

        // Queued as the first step, so auto housing is switched off on the first check rather than
        // during create().
        addAction(new SmAction() {
            @Override
            public void apply() {
                objectsLayer.autoHousingManager.active = false;
            }
        });

        addMessage("t0_hi");

        addMessage("t0_build_road");

        addCondition("press_button", HveIconType.build, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.constructionMenu.isCurrentlyVisible();
            }
        });

        addCondition("press_button", HveIconType.roads, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmBuildRoads;
            }
        });

        // Captured when the script is built, so road nodes added at any point afterwards count:
        // with 10 nodes at build time, the step passes once there are 11.
        final int previousRoads = objectsLayer.roadsManager.nodes.size();
        addCondition("build_road", new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.roadsManager.nodes.size() > previousRoads;
            }
        });

        addTmDefaultCondition();

        addMessage("t0_build_house");

        addCondition("press_button", HveIconType.build, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.constructionMenu.isCurrentlyVisible();
            }
        });

        addCondition("press_button", HveIconType.house, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmPlaceBuildings;
            }
        });

        addCondition("build_house", new SmCondition() {
            @Override
            public boolean isReady() {
                return countBuildings(BType.house) > 0;
            }
        });

        addTmDefaultCondition();

        addMessage("t0_extraction");

        addMessage("t0_build_extractor");

        addCondition("press_button", HveIconType.build, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.constructionMenu.isCurrentlyVisible();
            }
        });

        // Only checks the placement mode; which building type is selected is not checked.
        addCondition("press_button", HveIconType.extraction, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmPlaceBuildings;
            }
        });

        // Passes once any human building reports isExtractor, whatever its exact type.
        addCondition("build_extractor", new SmCondition() {
            @Override
            public boolean isReady() {
                ArrayList<Building> buildings = objectsLayer.factionsManager.getHumanCityData().buildings;
                for (Building building : buildings) {
                    if (building.isExtractor()) return true;
                }
                return false;
            }
        });

        addTmDefaultCondition();

        addMessage("t0_storages");

        addCondition("press_button", HveIconType.build, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.constructionMenu.isCurrentlyVisible();
            }
        });

        addCondition("press_button", HveIconType.storage, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmPlaceBuildings;
            }
        });

        addCondition("build_warehouse", new SmCondition() {
            @Override
            public boolean isReady() {
                return countBuildings(BType.storage) > 0;
            }
        });

        addTmDefaultCondition();

        // Aims the camera below the first core's center, offset by 0.3 of the UI frame width: with
        // a width of 1000, the target is 300 units lower.
        addAction(new SmAction() {
            @Override
            public void apply() {
                Building core = objectsLayer.buildingsManager.getCore(0);
                CameraController cameraController = objectsLayer.gameController.cameraController;
                PointYio target = new PointYio();
                target.setBy(core.position.center);
                target.y -= 0.3f * Yio.uiFrame.width;
                cameraController.focusOnPoint(target);
                cameraController.applySlowDown(1000);
            }
        });

        // Kept as a separate step; since the manager waits while the camera moves, the zoom-out
        // starts only after the focus movement ends.
        addAction(new SmAction() {
            @Override
            public void apply() {
                CameraController cameraController = objectsLayer.gameController.cameraController;
                cameraController.setTargetZoomLevel(cameraController.zoomMinimum);
            }
        });

        addMessage("t0_zoom");

        addMessage("t0_finish");

        // Strictly more than 50 buildings of any type, so the 51st building completes it.
        addCondition("build_more_buildings", new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.factionsManager.getHumanCityData().buildings.size() > 50;
            }
        });

        addTagCompletedAction();
    }


    @Override
    public int getFactionsQuantity() {
        return 1;
    }


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.small;
    }
}
