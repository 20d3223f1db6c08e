/*
 * Sets up a big himalayas-preset level with chaos disabled and three goals: survive 300, build
 * 9_000 of roads and build all 4 extractors. The scripted steps greet the player and wait for any
 * extractor in the human city. They then wait for the city hall's storage UI to open, show
 * inventory and buffer messages, and end on a roads message.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer13 extends AbstractScriptsContainer{

    @Override
    public LevelSize getLevelSize() {
        return LevelSize.big;
    }


    @Override
    public LgPresetType getPresetType() {
        return LgPresetType.himalayas;
    }


    @Override
    protected void create() {
        disableFeatures(FeatureType.chaos);
        setGoals(
                new Goal(objectsLayer.goalsManager, GoalType.survive, 300, null),
                new Goal(objectsLayer.goalsManager, GoalType.build_roads, 9_000, null),
                new Goal(objectsLayer.goalsManager, GoalType.build_all_extractors, 4, null)
        );

        addMessage("t13_hi");

        // extractors
        addCondition("build_extractor", new SmCondition() {
            @Override
            public boolean isReady() {
                // Scans the human city's buildings and is ready as soon as any one of them is an
                // extractor; an empty list keeps it waiting.
                for (Building building : objectsLayer.factionsManager.getHumanCityData().buildings) {
                    if (building.isExtractor()) return true;
                }
                return false;
            }
        });
        addCondition("press_on_city_hall", HveIconType.core, new SmCondition() {
            @Override
            public boolean isReady() {
                // The core icon hint points the player at the city hall, and the step completes
                // only when the storage UI is actually visible.
                return Scenes.storageUI.isCurrentlyVisible();
            }
        });
        addMessage("t13_inventory1");
        addMessage("t13_inventory2");
        addMessage("t13_buffer");

        // roads
        addMessage("t13_roads");
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }
}
