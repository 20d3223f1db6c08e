/*
 * Picks which overlay and pause menu scenes to create from the game controller's current mode, and
 * creates them through the shared Scenes registry. A single switcher lives in the static instance.
 * initialize replaces it and hands it the menu controller that getGameController reads through, so
 * initialize must run before any method here that looks at the game mode.
 */
package yio.tro.meow.menu;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.menu.scenes.Scenes;

/**
 * Opens the scenes whose choice depends on the kind of match: its overlay and its pause menu.
 */
public class MenuSwitcher {

    /**
     * getInstance creates this lazily without a menu controller; only initialize sets
     * menuControllerYio.
     */
    private static MenuSwitcher instance;
    MenuControllerYio menuControllerYio;


    public static MenuSwitcher getInstance() {
        if (instance == null) instance = new MenuSwitcher();
        return instance;
    }


    /**
     * Called by each new MenuControllerYio, so the switcher never keeps an old one.
     */
    public static void initialize(MenuControllerYio menuControllerYio) {
        instance = new MenuSwitcher();
        instance.menuControllerYio = menuControllerYio;
    }


    private GameController getGameController() {
        return menuControllerYio.yioGdxGame.gameController;
    }


    /**
     * The simulation overlay is created in every mode; the second overlay is the editor one in
     * editor mode and the mechanics one in any other mode.
     */
    public void createMenuOverlay() {
        Scenes.simulationOverlay.create();
        switch (getGameController().gameMode) {
            default:
                Scenes.mechanicsOverlay.create();
                break;
            case editor:
                Scenes.editorOverlay.create();
                break;
        }
    }


    /**
     * Any mode without a case below gets the default pause menu, and so does a campaign level past
     * index 0.
     */
    public void createPauseMenu() {
        GameController gameController = getGameController();
        switch (gameController.gameMode) {
            default:
                Scenes.defaultPauseMenu.create();
                break;
            case skirmish:
                Scenes.skirmishPauseMenu.create();
                break;
            case editor:
                Scenes.editorPauseMenu.create();
                break;
            case campaign:
                // campaign level 0 is the tutorial
                if (gameController.objectsLayer.progressDataStorage.levelIndex == 0) {
                    Scenes.tutorialPauseMenu.create();
                } else {
                    Scenes.defaultPauseMenu.create();
                }
                break;
        }
    }


    public void createCampaignScene() {
        Scenes.campaign.create();
    }

}
