/*
 * Scripts a single-faction, small level that shows where mineral demand appears on the statistics
 * page and then asks the player to lower timber demand. The goals feature is switched off, so no
 * goals are set. The steps run as follows: open the economics menu, switch to the statistics page,
 * scroll until the demand item is visible, read two messages, and close the menu. Then the current
 * timber demand is recorded, the script waits until it drops, and the level is tagged completed.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.elements.gameplay.economics.PageStatistics;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer9 extends AbstractScriptsContainer {


    float initialDemand;


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.small;
    }


    @Override
    public int getFactionsQuantity() {
        return 1;
    }


    @Override
    protected void create() {
        disableFeatures(new FeatureType[]{FeatureType.stock,
                FeatureType.chaos,
                FeatureType.goals,
                FeatureType.annoyance_growth
        });
        addMessage("t9_hi");
        addOpenEconomicsMenuCondition();
        addCondition("press_button", HveIconType.statistics, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.economicsMenu.economicsMenuElement.getCurrentPage() instanceof PageStatistics;
            }
        });
        addCondition("scroll_down", new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.economicsMenu.economicsMenuElement.isDemandItemVisible();
            }
        });
        addMessage("t9_demand");
        addMessage("t9_influence");
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                return !Scenes.economicsMenu.isCurrentlyVisible();
            }
        });
        addMessage("t9_finish");
        addAction(new SmAction() {
            @Override
            public void apply() {
                // The baseline is taken only after the menu has been closed and the final message
                // shown, so it reflects demand when the task starts.
                initialDemand = objectsLayer.demandManager.getDemand(MineralType.timber);
            }
        });
        addCondition("lower_wood_demand", new SmCondition() {
            @Override
            public boolean isReady() {
                // Demand must fall by more than 0.01 below the baseline. For example, a baseline
                // of 1.00 needs a value under 0.99, so tiny float drift does not count.
                return objectsLayer.demandManager.getDemand(MineralType.timber) < initialDemand - 0.01f;
            }
        });
        // Tagged completed only after the demand condition above has been met.
        addTagCompletedAction();
    }
}
