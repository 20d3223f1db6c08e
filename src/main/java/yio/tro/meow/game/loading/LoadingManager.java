/*
 * Builds a game session through numbered steps run by move(). startLoading records the parameters,
 * picks a loading process for the LoadingType and sets the counter to 0. Each move() call then
 * runs the step for currentStep and increments it. The steps alternate between the process
 * (prepare, basic stuff, advanced stuff) and hooks on the controller and view. The last step
 * builds the menu overlay, unpauses the game and clears working. startInstantly runs every step in
 * one loop; otherwise a caller has to keep calling move() while working is true.
 */
package yio.tro.meow.game.loading;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.loading.loading_processes.AbstractLoadingProcess;
import yio.tro.meow.game.loading.loading_processes.ProcessCalendar;
import yio.tro.meow.game.loading.loading_processes.ProcessCampaignRandom;
import yio.tro.meow.game.loading.loading_processes.ProcessEditorCreate;
import yio.tro.meow.game.loading.loading_processes.ProcessEmpty;
import yio.tro.meow.game.loading.loading_processes.ProcessLoad;
import yio.tro.meow.game.loading.loading_processes.ProcessSkirmish;
import yio.tro.meow.game.view.GameView;
import yio.tro.meow.menu.MenuSwitcher;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.SceFactory;

public class LoadingManager {

    /**
     * Equals the index of the last case in move(); the steps run from 0 to 6, so there are seven.
     */
    public static final int STEPS = 6;


    public YioGdxGame yioGdxGame;
    public LoadingType previousType;
    /**
     * -1 before any load has started; after step 6 it is 7, and any further move() call only hits
     * the default branch and increments it.
     */
    public int currentStep;
    /**
     * True from startLoading until endCreation.
     */
    public boolean working;
    public LoadingParameters launchParameters;
    AbstractLoadingProcess currentProcess;
    int w, h;
    GameController gameController;
    GameView gameView;


    public LoadingManager(GameController gameController) {
        this.gameController = gameController;
        yioGdxGame = gameController.yioGdxGame;
        gameView = yioGdxGame.gameView;
        w = gameController.w;
        h = gameController.h;

        working = false;
        currentProcess = null;
        currentStep = -1;
    }


    public void startLoading(LoadingType previousType, LoadingParameters launchParameters) {
        this.previousType = previousType;
        this.launchParameters = launchParameters;
        if (!DebugFlags.testingModeEnabled) System.out.println("Loading simulation...");
        working = true;
        currentStep = 0;
        currentProcess = null;

        // Must run before setLoadingParameters, because currentProcess was just set to null.
        createProcess(previousType);
        currentProcess.setLoadingParameters(launchParameters);
    }


    private void createProcess(LoadingType type) {
        // Any type without a named case gets ProcessEmpty; the position of default does not affect
        // matching.
        switch (type) {
            default:
                currentProcess = new ProcessEmpty(this);
                break;
            case skirmish:
                currentProcess = new ProcessSkirmish(this);
                break;
            case campaign_random:
                currentProcess = new ProcessCampaignRandom(this);
                break;
            case load:
                currentProcess = new ProcessLoad(this);
                break;
            case editor_create:
                currentProcess = new ProcessEditorCreate(this);
                break;
            case calendar:
                currentProcess = new ProcessCalendar(this);
                break;
        }
    }


    public void move() {
        switch (currentStep) {
            default:
                break;
            case 0:
                // Disposes the SceFactory singleton and restores controller defaults before the
                // new process prepares, so leftover state is cleared first.
                SceFactory.getInstance().dispose();
                gameController.defaultValues();
                currentProcess.prepare();
                break;
            case 1:
                // The camera and objects layer created here exist for all later steps, including
                // checkToShowGoals, which reads objectsLayer.
                gameController.createCamera();
                gameController.createObjectsLayer();
                break;
            case 2:
                currentProcess.createBasicStuff();
                break;
            case 3:
                gameController.onBasicStuffCreated();
                break;
            case 4:
                gameView.onBasicStuffCreated();
                break;
            case 5:
                currentProcess.createAdvancedStuff();
                break;
            // onAdvancedStuffCreated runs before the menu overlay and the goals check; endCreation
            // then clears working, which ends the loop in startInstantly.
            case 6:
                gameController.onAdvancedStuffCreated();
                prepareMenu();
                endCreation();
                break;
        }
        // Increments even in the default branch; a fresh start at 0 followed by seven calls runs
        // steps 0 to 6 and leaves the counter at 7.
        currentStep++;
    }


    private void endCreation() {
        yioGdxGame.setGamePaused(false);
        gameController.onEndCreation();
        gameView.updateAnimationTexture();
        working = false;
    }


    /**
     * Only sets up the loading scene with the type and parameters; it does not call startLoading
     * itself.
     */
    public void createLoadingScene(LoadingType previousType, LoadingParameters launchParameters) {
        yioGdxGame.applyFullTransitionToUI();
        Scenes.loading.create();
        Scenes.loading.setParameters(previousType, launchParameters);
    }


    public void startInstantly(LoadingType previousType, LoadingParameters launchParameters) {
        startLoading(previousType, launchParameters);
        // Ends only when endCreation clears working, which happens in step 6.
        while (working) {
            move();
        }
    }


    private void prepareMenu() {
        MenuSwitcher.getInstance().createMenuOverlay();
        checkToShowGoals();
    }


    private void checkToShowGoals() {
        if (gameController.objectsLayer.goalsManager.goals.size() == 0) return; // there are no goals set
        // do not show goals while a script is active
        if (gameController.objectsLayer.scriptsManager.isActive()) return;
        // Reached only when at least one goal exists and no script is running; scripted levels
        // such as SmContainer7 create this scene at the end of their own script.
        Scenes.goals.create();
    }
}
