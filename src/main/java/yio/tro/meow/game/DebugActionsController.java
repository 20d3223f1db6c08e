/*
 * Developer shortcuts that poke the running match through the game controller, its objects layer,
 * menu controller and game instance. Only debugActions and updateReferences are public; the
 * private do-actions each tweak one subsystem, such as money, time, speed, AI roads, demand, news,
 * strikes or export, and usually confirm with a notification or console output. The objects layer,
 * menu controller and game fields are null until updateReferences runs, so it must be called after
 * the controller's objects exist and before any action that reads them. Keyboard-driven actions
 * defer their change to a callback fired when input arrives.
 */
package yio.tro.meow.game;

import com.badlogic.gdx.Gdx;

import java.util.Random;

import yio.tro.meow.SoundManager;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.export.ExportManager;
import yio.tro.meow.game.export.ExportParameters;
import yio.tro.meow.game.export.IwLaunch;
import yio.tro.meow.game.general.Difficulty;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.SpeedManager;
import yio.tro.meow.game.general.ai.AiFactionWorker;
import yio.tro.meow.game.general.ai.AiSelfBlockDetector;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.DemandManager;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.city.StrikeComponent;
import yio.tro.meow.game.general.generation.LgSandWorkerV1;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.news.NewsManager;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.loading.LoadingType;
import yio.tro.meow.game.save_system.SavesManager;
import yio.tro.meow.game.save_system.SmItem;
import yio.tro.meow.game.tests.TestCheckStability;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.background.UiParticlesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.ColorYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class DebugActionsController {

    /**
     * Set once in the constructor; every other reference is derived from it in updateReferences.
     */
    GameController gameController;
    private ObjectsLayer objectsLayer;
    private MenuControllerYio menuControllerYio;
    private YioGdxGame yioGdxGame;


    public DebugActionsController(GameController gameController) {
        this.gameController = gameController;
    }


    /**
     * The only public trigger; right now it just opens the attraction scene.
     */
    public void debugActions() {
        Scenes.attraction.create();
    }


    /**
     * Sets speed to 8 and gives 99999 money to each faction index from 0 up to factionsQuantity
     * minus one.
     */
    private void doPrepareForScreenshots() {
        gameController.speedManager.setCurrentSpeed(8);
        for (int i = 0; i < objectsLayer.factionsManager.factionsQuantity; i++) {
            objectsLayer.factionsManager.getCityData(i).increaseMoney(99999);
        }
    }


    /**
     * Does nothing when there are no saves; otherwise replays the level code of the save whose
     * stored code is longest.
     */
    private void doLoadBiggestSave() {
        SavesManager savesManager = gameController.savesManager;
        SmItem biggestItem = findBiggestSmItem();
        if (biggestItem == null) return;
        System.out.println("Biggest item: " + biggestItem.name);
        String levelCode = savesManager.getLevelCode(biggestItem.key);
        IwLaunch iwLaunch = new IwLaunch(gameController);
        iwLaunch.perform(levelCode);
    }


    /**
     * Picks the item with the longest levelCode; the strict comparison keeps the earlier item on
     * ties, e.g. lengths 10, 30, 30 yield the second item, and an empty list gives null.
     */
    SmItem findBiggestSmItem() {
        SavesManager savesManager = gameController.savesManager;

        if (savesManager.items.size() == 0) return null;

        SmItem result = null;
        for (SmItem item : savesManager.items) {
            if (result == null || item.levelCode.length() > result.levelCode.length()) {
                result = item;
            }
        }

        return result;
    }


    private void doLaunchTestCheckStability() {
        TestCheckStability tcs = new TestCheckStability();
        tcs.perform(gameController);
    }


    /**
     * Applies the double-newspaper law effect, then forces the edition countdown to 2 and shows
     * the static frequency value.
     */
    private void doDebugNewspaper() {
        NewsManager newsManager = objectsLayer.newsManager;
        newsManager.onDoubleNewspaperLawPassed();
        newsManager.nextEditionCountDown = 2;
        Scenes.notification.show(NewsManager.frequency + "");
    }


    private void doDebugBackgroundUiColors() {
        System.out.println();
        System.out.println("DebugActionsController.doDebugBackgroundUiColors");
        System.out.println("yioGdxGame.uiBackgroundManager.currentValue = " + yioGdxGame.uiBackgroundManager.currentValue);

        UiParticlesManager particlesManager = yioGdxGame.uiBackgroundManager.particlesManager;
        // Cycles through ColorYio values, wrapping to 0 once the index reaches the enum length, so
        // with 5 colors the sequence runs 3, 4, 0.
        particlesManager.debugIndex++;
        if (particlesManager.debugIndex >= ColorYio.values().length) {
            particlesManager.debugIndex = 0;
        }

        Scenes.notification.show("" + ColorYio.values()[particlesManager.debugIndex]);
        System.out.println("ColorYio.values()[particlesManager.debugIndex] = " + ColorYio.values()[particlesManager.debugIndex]);
    }


    private void doSwitchSoundDebugIndex() {
        // Same wrap-around cycle, bounded by the length of SoundManager.debugArray.
        SoundManager.debugIndex++;
        if (SoundManager.debugIndex >= SoundManager.debugArray.length) SoundManager.debugIndex = 0;
        Scenes.notification.show("Sound index: " + SoundManager.debugIndex);
    }


    private void doTestSimplification() {
        FeatureType type = FeatureType.laws;
        objectsLayer.simplificationManager.disable(type);
        String capitalizedString = Yio.getCapitalizedString("" + type);
        Scenes.notification.show(capitalizedString + " disabled");
    }


    private void doLaunchMiniGame() {
        doForceWin();
    }


    private void doAddModifierLaw() {
        Law law = new Law();
        law.type = LawType.acceleration;
        objectsLayer.lawsManager.pass(law);
    }


    private void doRandomizeGoals() {
        objectsLayer.goalsManager.randomize();
    }


    /**
     * Faction 0 is skipped; every other faction loses 9,999,999 money.
     */
    private void doForceWin() {
        for (CityData data : objectsLayer.factionsManager.mapCityData.values()) {
            if (data.faction == 0) continue;
            data.subtractMoney(9_999_999);
        }
        Scenes.notification.show("All opponents lost 10m");
    }


    private void doLaunchSkirmish() {
        LoadingParameters parameters = new LoadingParameters();
        // The seed is printed so it can be read from the console; the match is a big,
        // three-faction, easy, AI-only skirmish at 0.75 object density.
        long seed = Math.abs(YioGdxGame.random.nextInt());
        System.out.println("DebugActionsController.doLaunchSkirmish: " + seed);
        parameters.setSeed(seed);
        parameters.setLevelSize(LevelSize.big);
        parameters.setFactionsQuantity(3);
        parameters.setDifficulty(Difficulty.easy);
        parameters.setAiOnly(true);
        parameters.setFlyUp(true);
        parameters.setObjectDensity(0.75d);
        yioGdxGame.loadingManager.createLoadingScene(LoadingType.skirmish, parameters);
    }


    private void doForceMatchEnd() {
        objectsLayer.timeSinceMatchStarted = 5999940;
        Scenes.notification.show("Time changed");
    }


    private void doGenerateNewspaper() {
        objectsLayer.newsManager.generateNewEdition();
        Scenes.notification.show("Newspaper generated manually");
    }


    private void doShowPassedLaws() {
        objectsLayer.lawsManager.showInConsole();
    }


    private void doDebugCacheQuality() {
        Scenes.debugCacheQuality.create();
    }


    private void doPerformSelfBlockCheck() {
        // Checks only the worker stored under key 0 and reports its self-block ratio.
        AiFactionWorker aiFactionWorker = objectsLayer.aiManager.mapWorkers.get(0);
        AiSelfBlockDetector aiSelfBlockDetector = new AiSelfBlockDetector(aiFactionWorker);
        aiSelfBlockDetector.performCheck();
        Scenes.notification.show("Self block: " + aiSelfBlockDetector.getRatio());
    }


    private void doShowAiProblemsInConsole() {
        // Prints problems only for an active worker belonging to faction 0.
        for (AiFactionWorker worker : objectsLayer.aiManager.mapWorkers.values()) {
            if (!worker.active) continue;
            if (worker.faction != 0) continue;
            worker.problemsWorker.showInConsole();
        }
    }


    /**
     * Grows sand around the center of the current camera frame, then applies the cache manager's
     * update so the new terrain is included.
     */
    private void doGenerateBeach() {
        PointYio point = new PointYio();
        RectangleYio fi = gameController.cameraController.frame;
        point.x = fi.x + fi.width / 2;
        point.y = fi.y + fi.height / 2;
        LgSandWorkerV1 generator = new LgSandWorkerV1(objectsLayer);
        generator.generate(point, YioGdxGame.random);
        objectsLayer.cacheManager.applyUpdate();
    }


    private void doShowMessage() {
        Scenes.messageDialog.create();
        Scenes.messageDialog.updateText("about_community");
    }


    private void doIncreaseReachDistance() {
        // Reach distance becomes ten times the level's boundHeight.
        objectsLayer.reachManager.reachDistance = 10 * objectsLayer.gameController.sizeManager.boundHeight;
    }


    private void doTestAiIdeasGraph() {
        objectsLayer.reachManager.reachDistance = 10 * objectsLayer.gameController.sizeManager.boundHeight;
        // Uses 43 rounds while fewer than 40 road nodes exist, otherwise 1; in each round every AI
        // worker paves one random way, e.g. 12 nodes give 43 ways per worker.
        int k = 43;
        if (objectsLayer.roadsManager.nodes.size() >= 40) k = 1;
        for (int i = 0; i < k; i++) {
            for (AiFactionWorker aiFactionWorker : objectsLayer.aiManager.mapWorkers.values()) {
                aiFactionWorker.roadsWorker.paveRandomWay();
            }
        }
    }


    private void doCreateAppIconBackgroundScene() {
        Scenes.appIconBackground.create();
    }


    private void doGiveMoney() {
        // Besides adding 100,000 to the human's money, this also doubles the reach distance each
        // time it runs.
        objectsLayer.reachManager.reachDistance *= 2;
        objectsLayer.factionsManager.getHumanCityData().increaseMoney(100_000);
    }


    private void doSpeedUp() {
        gameController.speedManager.setCurrentSpeed(40);
    }


    private void doTestDemandInfluenceOverContracts() {
        DemandManager demandManager = objectsLayer.demandManager;
        demandManager.showInConsole();

        // Counts picks per mineral, indexed by enum ordinal.
        int[] quantities = new int[MineralType.values().length];
        int quantity = 10_000_000;

        for (int i = 0; i < quantity; i++) {
            MineralType mineralType = demandManager.getMineralTypeByWeight(YioGdxGame.random.nextFloat());
            quantities[mineralType.ordinal()]++;
        }

        System.out.println();
        System.out.println("DebugActionsController.doTestDemandInfluenceOverContracts");
        for (int i = 0; i < MineralType.values().length; i++) {
            MineralType mineralType = MineralType.values()[i];
            float f1 = (float) Yio.roundUp(demandManager.getDemand(mineralType));
            // quantity / 100 is 100,000, so dividing a count by it gives a percentage, e.g.
            // 2,500,000 picks print as 25.0 next to that mineral's demand.
            float f2 = (float) Yio.roundUp(1f * quantities[i] / (quantity / 100));
            System.out.println(mineralType + ": " + f2 + ", " + f1);
        }
    }


    private void doResetCompanyPrices() {
        objectsLayer.companiesManager.doResetPrices();
    }


    private void doShowCompaniesInConsole() {
        objectsLayer.companiesManager.showInConsole();
    }


    private void doSetMoney() {
        Scenes.keyboard.create();
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                // Integer.valueOf throws NumberFormatException for non-numeric input, in which
                // case money is not changed.
                int newMoney = Integer.valueOf(input);
                objectsLayer.factionsManager.getHumanCityData().money = newMoney;
                Scenes.notification.show("Money changed");
            }
        });
    }


    private void doSetGameTime() {
        Scenes.keyboard.create();
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                int value = Integer.valueOf(input);
                // Input is multiplied by 60, so typing 5 stores 300.
                objectsLayer.timeSinceMatchStarted = value * 60;
                Scenes.notification.show("Time changed");
            }
        });
    }


    private void doResetAnnoyance() {
        objectsLayer.factionsManager.getHumanCityData().annoyance = 0;
    }


    /**
     * Flips each factory's strike state: running strikes stop and idle factories start one.
     */
    private void doTestStrikeIndicators() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (building.isNot(BType.factory)) continue;
            StrikeComponent strikeComponent = building.strikeComponent;
            if (strikeComponent.isOnStrike()) {
                strikeComponent.stop();
            } else {
                strikeComponent.start();
            }
        }
    }


    private void doShowDemandInConsole() {
        // Randomizes demand with parameter 1.0 before printing it.
        objectsLayer.demandManager.randomize(1.0);
        objectsLayer.demandManager.showInConsole();
    }


    private void doIncreaseReputation() {
        objectsLayer.factionsManager.getHumanCityData().reputation = 99;
    }


    private void doTestChat() {
        MessageType randomMessageType = MessageType.values()[getRandom().nextInt(MessageType.values().length)];
        // Builds 1 to 7 copies of "word " and drops the trailing space, e.g. 3 gives "word word
        // word".
        int dummyWords = getRandom().nextInt(7) + 1;

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dummyWords; i++) {
            builder.append("word ");
        }
        String text = builder.toString();
        text = text.substring(0, text.length() - 1);
        Scenes.simulationOverlay.chatElement.say(randomMessageType, text);
    }


    private void doLaunchCertainCampaignLevel() {
        CampaignManager.getInstance().launchCampaignLevel(this.yioGdxGame, 0);
    }


    /**
     * Adds timber to every building that can store minerals until its quantity reaches capacity
     * minus 2, e.g. capacity 10 stops at 8; already fuller buildings get nothing.
     */
    private void doFillStorages() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (!building.canStoreMinerals()) continue;
            int quantity = building.inventoryComponent.capacity;
            while (building.inventoryComponent.getQuantity() < quantity - 2) {
                building.inventoryComponent.add(MineralType.timber);
            }
        }
        Scenes.notification.show("Storages filled");
    }


    private void doTestMoneySymbol() {
        Scenes.notification.show(MoneySymbol.getInstance().value);
    }


    private void doTestParticles() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            objectsLayer.particlesManager.spawnBuildingCelebration(building, 25, 1);
        }
    }


    private void doSwitchCurrentSpeed() {
        SpeedManager speedManager = objectsLayer.gameController.speedManager;
        // Edits currentSpeed directly instead of calling setCurrentSpeed, cycling 0, 1, 2 then
        // back to 0.
        speedManager.currentSpeed++;
        if (speedManager.currentSpeed > 2) speedManager.currentSpeed = 0;
    }


    private void doExportLevelCode() {
        // Exports the current layer and camera into a level code, prints it with its length and
        // copies it to the clipboard.
        ExportParameters exportParameters = new ExportParameters();
        exportParameters.setObjectsLayer(gameController.objectsLayer);
        exportParameters.setCameraController(gameController.cameraController);
        ExportManager exportManager = new ExportManager();
        String levelCode = exportManager.apply(exportParameters);
        System.out.println();
        System.out.println("DebugActionsController.doExportLevelCode");
        System.out.println("levelCode = " + levelCode);
        System.out.println("levelCode.length() = " + levelCode.length());
        Gdx.app.getClipboard().setContents(levelCode);
        Scenes.notification.show("Level code copied to clipboard");
    }


    private void doApplyAutosave() {
        gameController.applyAutosaveIfPossible();
    }


    private void doShowCameraPositionInConsole() {
        System.out.println("DebugActionsController.doShowCameraPositionInConsole: " + gameController.cameraController);
    }


    private void doShowKeyboard() {
        Scenes.keyboard.create();
        Scenes.keyboard.setHint("Write something");
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                Scenes.notification.show("[" + input + "]");
            }
        });
    }


    /**
     * All random choices here share the game's single static Random.
     */
    private Random getRandom() {
        return YioGdxGame.random;
    }


    private void doShowVisibleInterfaceElements() {
        menuControllerYio.showVisibleElementsInConsole();
    }


    /**
     * Order matters: menuControllerYio is read from the yioGdxGame assigned just before it.
     */
    public void updateReferences() {
        yioGdxGame = gameController.yioGdxGame;
        menuControllerYio = yioGdxGame.menuControllerYio;
        objectsLayer = gameController.objectsLayer;
    }
}
