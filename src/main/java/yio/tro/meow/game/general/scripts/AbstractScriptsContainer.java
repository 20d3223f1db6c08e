/*
 * Base for scripted levels: a subclass's create() sets up the level and fills the ScriptsManager
 * step queue through the helpers here. setObjectsLayer must run before create(), because every
 * helper reads objectsLayer. setMoney, disableFeatures and setGoals take effect as soon as
 * create() calls them. addAction, addCondition, addMessage and the other add helpers only append
 * steps, which the manager runs later one at a time in the order they were added. Subclasses also
 * report the faction count and level size, and may report a generation preset.
 */
package yio.tro.meow.game.general.scripts;

import java.util.ArrayList;
import java.util.Arrays;

import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.game.general.LevelSize;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.generation.LgPresetType;
import yio.tro.meow.game.general.goals.Goal;
import yio.tro.meow.game.general.goals.GoalsManager;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.game.general.tutorial.SimplificationManager;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.HveIconType;
import yio.tro.meow.menu.scenes.Scenes;

public abstract class AbstractScriptsContainer {

    /**
     * Stays null until setObjectsLayer is called; every helper reads it, so calling one earlier
     * throws a NullPointerException.
     */
    ObjectsLayer objectsLayer;


    public AbstractScriptsContainer() {
        objectsLayer = null;
    }


    /**
     * Runs immediately, not as a queued step: lifts the camera, applies a 1000 slow-down and sets
     * game speed 16.
     */
    protected void speedUp() {
        CameraController cameraController = objectsLayer.gameController.cameraController;
        cameraController.flyUp(false);
        cameraController.applySlowDown(1000);
        objectsLayer.gameController.speedManager.setCurrentSpeed(16);
    }


    /**
     * Hands control back to the player after an AI-run phase: deactivates the first AI map worker,
     * clears aiOnly, resets speed to 1 and zoom to 1.3, and resets the touch mode. The mechanics
     * overlay is destroyed and recreated, and the economics menu is told that stock is off and the
     * AI phase has ended.
     */
    protected void switchBackFromAi() {
        objectsLayer.priceManager.tutorialIncrease = true;
        objectsLayer.aiManager.mapWorkers.get(0).active = false;
        objectsLayer.gameController.speedManager.setCurrentSpeed(1);
        objectsLayer.gameController.cameraController.setTargetZoomLevel(1.3f);
        Scenes.newspaper.destroy();
        Scenes.economicsMenu.destroy();
        objectsLayer.gameController.resetTouchMode();
        objectsLayer.factionsManager.aiOnly = false;
        Scenes.mechanicsOverlay.destroy();
        Scenes.mechanicsOverlay.create();
        Scenes.economicsMenu.onStockDisabled();
        Scenes.economicsMenu.switchBackFromAi();
    }


    public abstract LevelSize getLevelSize();


    /**
     * Clears the goals first, so the listed goals replace any earlier ones, in argument order;
     * calling it with no arguments leaves an empty goal list.
     */
    protected void setGoals(Goal... goals) {
        GoalsManager goalsManager = objectsLayer.goalsManager;
        goalsManager.clear();
        goalsManager.goals.addAll(Arrays.asList(goals));
    }


    /**
     * The manager's values are reset before each listed feature is disabled, so a call starts from
     * that reset state rather than adding to earlier calls.
     */
    protected void disableFeatures(FeatureType... featureTypes) {
        SimplificationManager simplificationManager = objectsLayer.simplificationManager;
        simplificationManager.resetValues();
        for (FeatureType featureType : featureTypes) {
            simplificationManager.disable(featureType);
        }
    }


    /**
     * Null means no preset; subclasses override this to choose one.
     */
    public LgPresetType getPresetType() {
        return null;
    }


    /**
     * Overwrites the human city's money rather than adding to it.
     */
    protected void setMoney(int value) {
        objectsLayer.factionsManager.getHumanCityData().money = value;
    }


    protected void addAction(SmAction action) {
        objectsLayer.scriptsManager.steps.add(action);
    }


    public abstract int getFactionsQuantity();


    protected abstract void create();


    /**
     * Overload with an empty hint and no icon.
     */
    protected void addCondition(SmCondition condition) {
        addCondition("", null, condition);
    }


    protected void addCondition(String hint, SmCondition condition) {
        addCondition(hint, null, condition);
    }


    /**
     * Overwrites the condition's hint and icon, then appends it; the queue stops at this condition
     * until its isReady returns true.
     */
    protected void addCondition(String hint, HveIconType iconType, SmCondition condition) {
        condition.hintKey = hint;
        condition.iconType = iconType;
        objectsLayer.scriptsManager.steps.add(condition);
    }


    protected void addOpenEconomicsMenuCondition() {
        // The hint here is already translated text followed by the money symbol, not a translation
        // key like "press_button" in the other helpers.
        String s = LanguagesManager.getInstance().getString("press_button");
        addCondition(s + " " + MoneySymbol.getInstance().value, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.economicsMenu.isCurrentlyVisible();
            }
        });
    }


    /**
     * The check is strict: with amount 1000 the step passes only once humanEarned reaches 1001 or
     * more.
     */
    protected void addEarnMoneyCondition(final int amount) {
        addCondition(LanguagesManager.getInstance().getString("earn_some_money").replace("[value]", MoneySymbol.getInstance().wrap(amount)), new SmCondition() {
            @Override
            public boolean isReady() {
                return GeneralStatisticsWorker.getInstance().humanEarned > amount;
            }
        });
    }


    /**
     * Typically queued after a placement step, so the script waits until the player leaves that
     * mode and returns to default touch mode.
     */
    protected void addTmDefaultCondition() {
        addCondition("press_button", HveIconType.apply, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmDefault;
            }
        });
    }


    /**
     * Counts the human city's buildings of one type by a linear scan, skipping those that isNot
     * reports as a different type; an empty city gives 0.
     */
    protected int countBuildings(BType bType) {
        ArrayList<Building> buildings = objectsLayer.factionsManager.getHumanCityData().buildings;
        int counter = 0;
        for (int i = 0; i < buildings.size(); i++) {
            if (buildings.get(i).isNot(bType)) continue;
            counter++;
        }
        return counter;
    }


    /**
     * The text is looked up when the step runs, not when it is queued. While the dialog is
     * visible, ScriptsManager runs no further steps.
     */
    protected void addMessage(final String key) {
        addAction(new SmAction() {
            @Override
            public void apply() {
                Scenes.messageDialog.create();
                String text = LanguagesManager.getInstance().getString(key);
                Scenes.messageDialog.updateText(text);
            }
        });
    }


    /**
     * Marks every goal currently in the goals manager as completed, whatever its progress.
     */
    protected void addTagCompletedAction() {
        addAction(new SmAction() {
            @Override
            public void apply() {
                for (Goal goal : objectsLayer.goalsManager.goals) {
                    goal.completed = true;
                }
            }
        });
    }


    /**
     * Queues quantity no-op actions; the manager runs one step each time it fires, so N blanks
     * delay the next real step by N firings, and 0 adds nothing.
     */
    protected void addBlankAction(int quantity) {
        for (int i = 0; i < quantity; i++) {
            addAction(new SmAction() {
                @Override
                public void apply() {
                    // do nothing here
                }
            });
        }
    }


    public void setObjectsLayer(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }

}
