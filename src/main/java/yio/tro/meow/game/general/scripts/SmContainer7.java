/*
 * Scripts a two-faction, average-size level that teaches the player to order a praise article in
 * the newspaper. create() switches off four features, sets three goals, then registers messages,
 * actions and conditions in order: a fresh edition is generated, the player opens the newspaper,
 * opens the praise service confirmation, orders the article and closes the newspaper. After that a
 * second edition is generated and the goals scene is shown.
 */
package yio.tro.meow.game.general.scripts;

import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbType;
import yio.tro.meow.menu.scenes.Scenes;

public class SmContainer7 extends AbstractScriptsContainer {


    @Override
    public LevelSize getLevelSize() {
        return LevelSize.average;
    }


    @Override
    protected void create() {
        disableFeatures(new FeatureType[]{FeatureType.stock,
                FeatureType.demand,
                FeatureType.chaos,
                FeatureType.annoyance_growth
        });
        // Targets are a population of 50,000, scouting the favorite food with a value of 0, and an
        // engagement of 25; every goal passes null as its last argument.
        setGoals(new Goal[]{
                new Goal(objectsLayer.goalsManager, GoalType.reach_population, 50_000, null),
                new Goal(objectsLayer.goalsManager, GoalType.scout_favorite_food, 0, null),
                new Goal(objectsLayer.goalsManager, GoalType.raise_engagement, 25, null)
        });
        addMessage("t7_hi");
        addAction(new SmAction() {
            @Override
            public void apply() {
                // Produces an edition before the player is told to open the newspaper.
                objectsLayer.newsManager.generateNewEdition();
            }
        });
        addMessage("t7_lets_see");
        addCondition("press_button", HveIconType.newspaper, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.newspaper.isCurrentlyVisible();
            }
        });
        addMessage("t7_services");
        addCondition("press_praise", new SmCondition() {
            @Override
            public boolean isReady() {
                // Both checks are needed, because the confirmation scene being visible on its own
                // would also accept a service of another type.
                return Scenes.confirmNewspaperService.isCurrentlyVisible()
                        && Scenes.confirmNewspaperService.npService.type == NbType.praise;
            }
        });
        addCondition("order_laudatory_article", new SmCondition() {
            @Override
            public boolean isReady() {
                // Reads the news manager's request state, so this condition is met only once the
                // praise order has been placed, not merely when its dialog is open.
                return objectsLayer.newsManager.isRequested(NbType.praise);
            }
        });
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                // Holds the script until the newspaper scene is no longer visible.
                return !Scenes.newspaper.isCurrentlyVisible();
            }
        });
        addMessage("t7_execution");
        addAction(new SmAction() {
            @Override
            public void apply() {
                // This second edition is generated only after the praise order was placed and the
                // newspaper was closed.
                objectsLayer.newsManager.generateNewEdition();
            }
        });
        addMessage("t7_finish");
        addAction(new SmAction() {
            @Override
            public void apply() {
                // The goals scene is created here by the script, because
                // LoadingManager.checkToShowGoals skips showing goals while a script is active.
                Scenes.goals.create();
            }
        });
    }


    @Override
    public int getFactionsQuantity() {
        return 2;
    }
}
