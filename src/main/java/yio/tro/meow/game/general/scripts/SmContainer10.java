/*
 * Stock tutorial on an average-size map with two factions. Chaos and annoyance growth are off, and
 * two goals are set: a stock goal with value 100000 and passing the announce_holiday law. The
 * queued steps set speed 2, show messages, wait for the economics menu and its stock page, then
 * wait until the player owns some stock. No completion step follows, so the goals are left to
 * ordinary play.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.elements.gameplay.economics.PageStock;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer10 extends AbstractScriptsContainer {

    @Override
    protected void create() {
        disableFeatures(new FeatureType[]{
                FeatureType.chaos,
                FeatureType.annoyance_growth
        });

        // The law goal carries the law's ordinal as its value.
        setGoals(new Goal[]{
                new Goal(objectsLayer.goalsManager, GoalType.stock, 100000, null),
                new Goal(objectsLayer.goalsManager, GoalType.pass_certain_law, LawType.announce_holiday.ordinal(), null)
        });

        addAction(new SmAction() {
            @Override
            public void apply() {
                objectsLayer.gameController.speedManager.setCurrentSpeed(2);
            }
        });

        addMessage("t10_hi");

        addMessage("t10_companies");

        addMessage("t10_lets_see");

        addOpenEconomicsMenuCondition();

        addCondition("press_button", HveIconType.stock, new SmCondition() {
            @Override
            public boolean isReady() {
                // Passes only while the economics menu's current page is a PageStock.
                return Scenes.economicsMenu.economicsMenuElement.getCurrentPage() instanceof PageStock;
            }
        });

        addMessage("t10_page");

        addCondition("buy_stock", new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.factionsManager.getHumanCityData().hasSomeStock();
            }
        });

        addMessage("t10_finish");
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.average;
    }
}
