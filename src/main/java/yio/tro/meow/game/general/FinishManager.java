/*
 * Counts down through a RepeatYio on each moveActually call and runs checkToFinish each time the
 * period of 60 elapses. Once finish runs, the finished flag stops all further checks until
 * onBasicStuffCreated clears it for the next match. finish builds the SimulationResults and, on
 * victory, records campaign or calendar progress. It then pauses the match, slides the game view
 * away and opens the results scene.
 */
package yio.tro.meow.game.general;

import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.goals.GoalsManager;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.calendar.CalendarManager;

/**
 * Ends the match once a second check finds it decided: the human city went bankrupt (defeat), all
 * goals are completed, or, in a match without goals, every opponent went bankrupt (victory).
 * AI-only matches and the editor never end.
 */
public class FinishManager {

    ObjectsLayer objectsLayer;
    RepeatYio<FinishManager> repeatCheck;
    boolean finished;


    public FinishManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        finished = false;
        initRepeats();
    }


    private void initRepeats() {
        // The period is 60 moves; parent is this manager.
        repeatCheck = new RepeatYio<FinishManager>(this, 60) {
            @Override
            public void performAction() {
                parent.checkToFinish();
            }
        };
    }


    public void onBasicStuffCreated() {
        finished = false;
    }


    public void onAdvancedStuffCreated() {

    }


    public void onEndCreation() {
        // Restarting the countdown when creation ends puts the first check a full period after the
        // level is built.
        repeatCheck.resetCountDown();
    }


    public void moveActually() {
        if (finished) return;
        repeatCheck.move();
    }


    void checkToFinish() {
        if (getGameController().gameMode == GameMode.editor) return;
        if (objectsLayer.factionsManager.aiOnly) return;
        // a script may still be talking to the player
        if (objectsLayer.scriptsManager.isActive()) return;

        // Defeat is checked before goals, so a bankrupt human city loses even if every goal is
        // already completed.
        if (!objectsLayer.factionsManager.getHumanCityData().alive) {
            finish(false);
            return;
        }

        GoalsManager goalsManager = objectsLayer.goalsManager;
        // With goals present, bankrupt opponents never end the match, since this branch returns
        // whether or not the goals are done.
        if (goalsManager.goals.size() > 0) {
            if (goalsManager.areAllGoalsCompleted()) {
                finish(true);
            }
            return;
        }

        // With one faction there are no opponents, and the loop would return true at once, so this
        // check keeps such a match from ending immediately.
        if (objectsLayer.factionsManager.factionsQuantity > 1 && areAllOpponentsBankrupt()) {
            finish(true);
        }
    }


    private boolean areAllOpponentsBankrupt() {
        for (CityData cityData : objectsLayer.factionsManager.mapCityData.values()) {
            // The city with faction 0 is not counted as an opponent.
            if (cityData.faction == 0) continue;
            if (cityData.alive) return false;
        }
        return true;
    }


    private void finish(boolean victory) {
        // Set first, so no later move in this match checks or finishes again.
        finished = true;
        GameController gameController = getGameController();
        ProgressDataStorage progressDataStorage = objectsLayer.progressDataStorage;

        SimulationResults simulationResults = new SimulationResults();
        simulationResults.gameMode = gameController.gameMode;
        simulationResults.victory = victory;
        if (gameController.gameMode == GameMode.campaign) {
            // Only campaign results carry a level name, which is the level index as text.
            simulationResults.levelName = "" + progressDataStorage.levelIndex;
        }

        if (victory) {
            onVictory(gameController, progressDataStorage);
        }

        // This pauses the match and removes the game view before the results scene is created.
        gameController.yioGdxGame.applyFullTransitionToUI();
        Scenes.simulationResults.setSimulationResults(simulationResults);
        Scenes.simulationResults.create();
    }


    private void onVictory(GameController gameController, ProgressDataStorage progressDataStorage) {
        // Modes other than campaign and calendar record no progress on victory.
        switch (gameController.gameMode) {
            default:
                break;
            case campaign:
                CampaignManager.getInstance().onLevelCompleted(progressDataStorage.levelIndex);
                break;
            case calendar:
                CalendarManager.getInstance().onDayCompleted(progressDataStorage.year, progressDataStorage.month, progressDataStorage.day);
                break;
        }
    }


    private GameController getGameController() {
        return objectsLayer.gameController;
    }
}
