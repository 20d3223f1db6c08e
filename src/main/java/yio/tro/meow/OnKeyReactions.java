/*
 * Turns raw key codes into UI presses, camera moves and debug actions. keyDown first lets an
 * on-screen keyboard swallow the key and maps ESCAPE to BACK. It then passes the same code through
 * four checks in turn: visible hotkey elements, pc-only debug keys, steam controls and steam
 * super-user keys. Every check after the keyboard sees the key, so one press can trigger several
 * of them. keyUp mirrors the steam direction keys so steamSpecificsManager learns when a held
 * direction ends.
 */
package yio.tro.meow;

import com.badlogic.gdx.Input.Keys;

import java.util.ArrayList;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.export.IwLaunch;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.game.save_system.SmItem;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.MenuSwitcher;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.meow.menu.elements.keyboard.CustomKeyboardElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.Direction;

public class OnKeyReactions {

    YioGdxGame yioGdxGame;
    MenuControllerYio menuControllerYio;
    GameController gameController;


    /**
     * Copies menuControllerYio and gameController once, so YioGdxGame must have set both before
     * this object is built.
     */
    public OnKeyReactions(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        menuControllerYio = yioGdxGame.menuControllerYio;
        gameController = yioGdxGame.gameController;
    }


    /**
     * Only on steam; W/S/A/D and the arrow keys release the same directions that
     * checkForSteamStuff activates on key down.
     */
    public void keyUp(int keyCode) {
        if (YioGdxGame.platformType != PlatformType.steam) return;

        switch (keyCode) {
            case Keys.UP:
            case Keys.W:
                gameController.steamSpecificsManager.deactivate(Direction.up);
                break;
            case Keys.DOWN:
            case Keys.S:
                gameController.steamSpecificsManager.deactivate(Direction.down);
                break;
            case Keys.LEFT:
            case Keys.A:
                gameController.steamSpecificsManager.deactivate(Direction.left);
                break;
            case Keys.RIGHT:
            case Keys.D:
                gameController.steamSpecificsManager.deactivate(Direction.right);
                break;
        }
    }


    /**
     * The order matters: a shown keyboard consumes everything, and ESCAPE is rewritten before any
     * later check sees it. On steam with super-user enabled, D both activates the right direction
     * and runs debugActions.
     */
    public void keyDown(int keyCode) {
        if (checkForKeyboard(keyCode)) return;
        keyCode = normalizeKeycode(keyCode);

        checkForHotkeyUiReaction(keyCode);
        checkOtherStuff(keyCode);
        checkForSteamStuff(keyCode);
        checkForSuperUserKeycodes(keyCode);
    }


    private void checkForSuperUserKeycodes(int keyCode) {
        if (YioGdxGame.platformType != PlatformType.steam) return;
        if (!DebugFlags.superUserEnabled) return;

        switch (keyCode) {
            case Keys.U:
                gameController.cameraController.changeZoomLevel(getCurrentZoomDelta());
                break;
            case Keys.I:
                gameController.cameraController.changeZoomLevel(-getCurrentZoomDelta());
                break;
            case Keys.D:
                gameController.debugActions();
                break;
        }
    }


    private void checkForSteamStuff(int keyCode) {
        if (YioGdxGame.platformType != PlatformType.steam) return;

        // number keys 1..5 pick items in the construction menu
        if (keyCode >= 8 && keyCode <= 12) {
            // libGDX codes 8..12 map to slots 1..5, e.g. code 10 gives 3.
            int inputExact = keyCode - 8 + 1;
            int unitNumber = inputExact;
            // Number keys are consumed here whether or not the menu is visible, so they never
            // reach the switch below.
            if (!Scenes.constructionMenu.isCurrentlyVisible()) return;

            Scenes.constructionMenu.constructionMenuElement.onNumKeyPressed(unitNumber);
            return;
        }

        switch (keyCode) {
            case Keys.W:
            case Keys.UP:
                gameController.steamSpecificsManager.activate(Direction.up);
                break;
            case Keys.S:
            case Keys.DOWN:
                gameController.steamSpecificsManager.activate(Direction.down);
                break;
            case Keys.A:
            case Keys.LEFT:
                gameController.steamSpecificsManager.activate(Direction.left);
                break;
            case Keys.D:
            case Keys.RIGHT:
                gameController.steamSpecificsManager.activate(Direction.right);
                break;
            case Keys.B:
                // B toggles construction. It closes the menu if open; otherwise it opens the menu
                // through the build button, but only while the mechanics overlay shows, and closes
                // the economics menu first so the two are not open together.
                if (Scenes.constructionMenu.isCurrentlyVisible()) {
                    Scenes.constructionMenu.destroy();
                } else {
                    if (!Scenes.mechanicsOverlay.isCurrentlyVisible()) break;
                    tagBuildHotkeyHintAsConsumed();
                    if (Scenes.economicsMenu.isCurrentlyVisible()) Scenes.economicsMenu.destroy();
                    Scenes.mechanicsOverlay.buildButton.pressArtificially(keyCode);
                }
                break;
            case Keys.Q:
                // Q does the reverse: it closes the construction menu before pressing the
                // economics button.
                if (!Scenes.mechanicsOverlay.isCurrentlyVisible()) break;
                if (Scenes.constructionMenu.isCurrentlyVisible()) Scenes.constructionMenu.destroy();
                tagEconomicsHotkeyHintAsConsumed();
                Scenes.mechanicsOverlay.economicsMenuButton.pressArtificially(keyCode);
                break;
            case Keys.Z:
                gameController.cameraController.setTargetZoomLevel(gameController.cameraController.comfortableZoomLevel);
                break;
            case Keys.E:
                // Without super-user, this return ends the whole method, not just this case.
                if (!DebugFlags.superUserEnabled) return;
                gameController.debugActions();
                break;
        }
    }


    /**
     * Sets the one-time hint flag and calls save right away; tagBuildHotkeyHintAsConsumed does the
     * same for the build hint.
     */
    private void tagEconomicsHotkeyHintAsConsumed() {
        OneTimeInfo.getInstance().economicsHotkeyHint = true;
        OneTimeInfo.getInstance().save();
    }


    private void tagBuildHotkeyHintAsConsumed() {
        OneTimeInfo.getInstance().buildHotkeyHint = true;
        OneTimeInfo.getInstance().save();
    }


    private void checkForHotkeyUiReaction(int keyCode) {
        // ENTER is ignored while the keyboard scene is visible but not yet past the 0.2 progress
        // that checkForKeyboard needs, so it cannot press a hotkey element.
        if (keyCode == Keys.ENTER && Scenes.keyboard.isCurrentlyVisible()) return;
        ArrayList<InterfaceElement> interfaceElements = menuControllerYio.getInterfaceElements();
        // Scans from the last element to the first and stops at the first visible, fully appeared
        // element that accepts the code, so at most one element is pressed per key.
        for (int i = interfaceElements.size() - 1; i >= 0; i--) {
            InterfaceElement interfaceElement = interfaceElements.get(i);
            if (!interfaceElement.isVisible()) continue;
            if (!interfaceElement.getFactor().isInAppearState()) continue;

            if (interfaceElement.acceptsKeycode(keyCode)) {
                interfaceElement.pressArtificially(keyCode);
                break;
            }
        }
    }


    /**
     * Returns true, swallowing the key, once the custom keyboard element exists and its appearance
     * progress reaches 0.2; a null element or lower progress lets the key through.
     */
    private boolean checkForKeyboard(int keyCode) {
        CustomKeyboardElement element = Scenes.keyboard.customKeyboardElement;
        if (element == null) return false;
        if (element.getFactor().getProgress() < 0.2) return false;

        element.onPcKeyPressed(keyCode);

        return true;
    }


    /**
     * Debug and test keys, on pc only.
     */
    private void checkOtherStuff(int keyCode) {
        if (YioGdxGame.platformType != PlatformType.pc) return;
        switch (keyCode) {
            case Keys.NUM_0:
                // NUM_0 pauses the game and removes the game view before opening the debug tests
                // scene.
                yioGdxGame.setGamePaused(true);
                yioGdxGame.gameView.destroy();
                Scenes.debugTests.create();
                break;
            case Keys.J:
                if (gameController.gameMode != GameMode.editor) break;
                System.out.println("OnKeyReactions.checkOtherStuff");
                break;
            case Keys.O:
                gameController.speedManager.setCurrentSpeed(15);
                break;
            case Keys.K:
                loadLastEditorSlot();
                break;
            case Keys.L:
                loadQuickSimulation();
                break;
            case Keys.NUM_2:
                if (Scenes.mechanicsOverlay.isCurrentlyVisible()) {
                    doFocusOnProblematicArea();
                }
                break;
            case Keys.U:
                if (!gameController.yioGdxGame.gamePaused) {
                    gameController.cameraController.changeZoomLevel(getCurrentZoomDelta());
                } else {
                    System.out.println("OnKeyReactions.checkOtherStuff");
                }
                break;
            case Keys.T:
                Scenes.testScreen.create();
                break;
            case Keys.A:
                doSwitchSceneState(Scenes.debugPanel);
                break;
            case Keys.I:
                if (!gameController.yioGdxGame.gamePaused) {
                    gameController.cameraController.changeZoomLevel(-getCurrentZoomDelta());
                } else {
                    Scenes.editorLobby.performImportFromClipboard();
                }
                break;
            case Keys.NUM_1:
                if (Scenes.mechanicsOverlay.isCurrentlyVisible()) {
                    Scenes.mechanicsOverlay.buildButton.pressArtificially(keyCode);
                }
                break;
            case Keys.Z:
                gameController.cameraController.setTargetZoomLevel(gameController.cameraController.comfortableZoomLevel);
                break;
            case Keys.P:
                launchSkirmish();
                break;
            case Keys.D:
                gameController.debugActions();
                break;
            case Keys.X:
                yioGdxGame.applyFullTransitionToUI();
                MenuSwitcher.getInstance().createCampaignScene();
                break;
            case Keys.G:
                doLaunchCampaignLevelByIndex();
                break;
            case Keys.C:
                yioGdxGame.applyFullTransitionToUI();
                Scenes.secretScreen.create();
                break;
            case Keys.NUM_9:
                openCurrentLevelInEditor();
                break;
            case Keys.R:
                Scenes.chooseTouchMode.create();
                break;
            case Keys.S:
                // Toggles slowMo, then has RefreshRateDetector update its multiplier.
                DebugFlags.slowMo = !DebugFlags.slowMo;
                RefreshRateDetector.getInstance().updateMultiplier();
                break;
            case Keys.LEFT_BRACKET:
                // The brackets step fastForwardSpeed down by 2 with a floor of 1, or up by 3: 4 →
                // 2 → 1 → 1, and 1 → 4 → 7.
                gameController.fastForwardSpeed = Math.max(1, gameController.fastForwardSpeed - 2);
                Scenes.notification.show("Speed: " + gameController.fastForwardSpeed + "x");
                break;
            case Keys.RIGHT_BRACKET:
                gameController.fastForwardSpeed += 3;
                Scenes.notification.show("Speed: " + gameController.fastForwardSpeed + "x");
                break;
        }
    }


    /**
     * A quarter of the current zoom, at least 0.1: zoom 2.0 gives 0.5, while zoom 0.2 gives 0.05,
     * which is raised to 0.1.
     */
    double getCurrentZoomDelta() {
        return Math.max(0.1, gameController.cameraController.viewZoomLevel / 4);
    }


    /**
     * Opens the keyboard and launches the campaign level whose number is typed; Integer.valueOf
     * throws NumberFormatException on input that is not an integer.
     */
    private void doLaunchCampaignLevelByIndex() {
        Scenes.keyboard.create();
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                int number = Integer.valueOf(input);
                CampaignManager campaignManager = CampaignManager.getInstance();
                campaignManager.launchCampaignLevel(yioGdxGame, number);
            }
        });
    }


    /**
     * Destroys the scene if it is visible and creates it otherwise.
     */
    void doSwitchSceneState(ModalSceneYio modalSceneYio) {
        if (modalSceneYio.isCurrentlyVisible()) {
            modalSceneYio.destroy();
        } else {
            modalSceneYio.create();
        }
    }


    /**
     * Relaunches the most recent editor-type save by its level code; does nothing if there is
     * none.
     */
    private void loadLastEditorSlot() {
        SmItem item = gameController.savesManager.getLastItem(SaveType.editor);
        if (item == null) {
            return;
        }
        IwLaunch iwLaunch = new IwLaunch(gameController);
        iwLaunch.perform(item.levelCode);
    }


    private void openCurrentLevelInEditor() {
        System.out.println("OnKeyReactions.openCurrentLevelInEditor");
    }


    /**
     * Same as loadLastEditorSlot, but for the most recent normal save.
     */
    private void loadQuickSimulation() {
        SmItem item = gameController.savesManager.getLastItem(SaveType.normal);
        if (item == null) {
            return;
        }
        IwLaunch iwLaunch = new IwLaunch(gameController);
        iwLaunch.perform(item.levelCode);
    }


    /**
     * Applies a fixed camera state through decode and raises reachDistance by 10% per press,
     * compounding: two presses give 1.21 times the original.
     */
    private void doFocusOnProblematicArea() {
        String inputStr = "0.46 1.01 0.93";
        gameController.cameraController.decode(inputStr);
        gameController.objectsLayer.reachManager.reachDistance *= 1.1f;
    }


    /**
     * Starts an AI-only, two-faction skirmish of average size and normal difficulty, with a random
     * seed printed to the console.
     */
    public void launchSkirmish() {
        int randomSeed = Math.abs(YioGdxGame.random.nextInt());
        System.out.println("OnKeyReactions.launchSkirmish: " + randomSeed);
        yioGdxGame.applyFullTransitionToUI();
        LoadingParameters parameters = new LoadingParameters();
        parameters.setSeed(randomSeed);
        parameters.setLevelSize(LevelSize.average);
        parameters.setDifficulty(Difficulty.normal);
        parameters.setFactionsQuantity(2);
        parameters.setFlyUp(true);
        parameters.setAiOnly(true);
        yioGdxGame.loadingManager.createLoadingScene(LoadingType.skirmish, parameters);
    }


    /**
     * ESCAPE becomes BACK, so every later check handles both keys as BACK; other codes pass
     * unchanged.
     */
    private int normalizeKeycode(int keyCode) {
        switch (keyCode) {
            case Keys.ESCAPE:
                return Keys.BACK;
        }
        return keyCode;
    }

}
