/*
 * Drives the on-screen view of mineral logistics: pooled snakes that trace transfers along road
 * chains, pooled icons, and a fade factor tied to building selection. Transfers are shown only
 * when they involve the selected building, unless a debug flag shows all of them. A repeating
 * check also warns the human player when the average chaos of their storages reaches 0.5.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class LogisticsViewManager extends AbstractGameplayManager {

    public ArrayList<LvmSnake> snakes;
    ObjectPoolYio<LvmSnake> poolSnakes;
    Building currentlySelectedBuilding;
    public FactorYio appearFactor;
    public ArrayList<LvmIcon> icons;
    ObjectPoolYio<LvmIcon> poolIcons;
    RepeatYio<LogisticsViewManager> repeatCheckChaos;
    /**
     * Match time of the last chaos warning; starting at 0 means the first warning can appear once
     * timeSinceMatchStarted reaches 120.
     */
    long lastTimeShownChaosMessage;


    public LogisticsViewManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        snakes = new ArrayList<>();
        currentlySelectedBuilding = null;
        appearFactor = new FactorYio();
        // With the debug flag set, the view fades in at once and onDeselected never hides it.
        if (DebugFlags.showAllTransfers) {
            appearFactor.appear(MovementType.approach, 3);
        }
        icons = new ArrayList<>();
        lastTimeShownChaosMessage = 0;

        initPools();
        initRepeats();
    }


    private void initRepeats() {
        repeatCheckChaos = new RepeatYio<LogisticsViewManager>(this, 300) {
            @Override
            public void performAction() {
                parent.checkToShowChaosMessage();
            }
        };
    }


    private void initPools() {
        poolSnakes = new ObjectPoolYio<LvmSnake>(snakes) {
            @Override
            public LvmSnake createObject() {
                return new LvmSnake(LogisticsViewManager.this);
            }
        };

        poolIcons = new ObjectPoolYio<LvmIcon>(icons) {
            @Override
            public LvmIcon createObject() {
                return new LvmIcon(LogisticsViewManager.this);
            }
        };
    }


    public void onMineralTransferred(ArrayList<RoadNode> chain, Building logisticsWorkerSource, Building source, MineralType mineralType) {
        if (!shouldTransferBeIndicated(logisticsWorkerSource, source)) return;

        LvmSnake snake = poolSnakes.getFreshObject();
        snake.launch(chain, mineralType, source);
    }


    boolean shouldTransferBeIndicated(Building logisticsWorkerStart, Building source) {
        if (DebugFlags.showAllTransfers) return true;

        Building selected = getCurrentlySelectedBuilding();

        // A transfer counts if the selected building started the logistics work or is the
        // mineral's source.
        return selected == logisticsWorkerStart || selected == source;
    }


    public void onSelected(Building building) {
        currentlySelectedBuilding = building;
        // Selection shows the view at full strength immediately instead of animating it in.
        appearFactor.setValue(1);
        appearFactor.stop();
    }


    public void onDeselected() {
        currentlySelectedBuilding = null;
        if (!DebugFlags.showAllTransfers) {
            appearFactor.destroy(MovementType.simple, 1);
        }
    }


    Building getCurrentlySelectedBuilding() {
        return currentlySelectedBuilding;
    }


    @Override
    public void moveActually() {

    }


    @Override
    public void moveVisually() {
        poolSnakes.move();
        moveSnakes();
        appearFactor.move();
        poolIcons.move();
        moveIcons();
        repeatCheckChaos.move();
    }


    void checkToShowChaosMessage() {
        // The warning is skipped in AI-only matches, when the chaos feature is simplified away,
        // and within 120 time units of the last warning.
        if (objectsLayer.factionsManager.aiOnly) return;
        if (objectsLayer.simplificationManager.isDisabled(FeatureType.chaos)) return;
        if (objectsLayer.timeSinceMatchStarted < lastTimeShownChaosMessage + 120) return;

        float averageChaos = calculateAverageChaos();
        // For example, two human storages with chaos 0.3 and 0.8 average 0.55, so the warning is
        // shown and its time recorded.
        if (averageChaos < 0.5f) return;

        lastTimeShownChaosMessage = objectsLayer.timeSinceMatchStarted;
        Scenes.simulationOverlay.say(MessageType.bad, LanguagesManager.getInstance().getString("mess_in_warehouses"));
    }


    float calculateAverageChaos() {
        float result = 0;
        int total = 0;

        // Only faction 0's storages are averaged, since the warning is meant for the human player.
        ArrayList<Building> buildings = objectsLayer.factionsManager.getBuildings(0);
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (building.isNot(BType.storage)) continue;

            result += building.chaosComponent.chaos;
            total++;
        }

        // no storages means no chaos
        if (total == 0) return 0;

        result /= total;

        return result;
    }


    @Override
    public void dispose() {
        // Both shown lists are emptied and both pools reset, so no snakes or icons remain listed
        // after disposal.
        poolSnakes.clearExternalList();
        poolSnakes.reset();
        poolIcons.clearExternalList();
        poolIcons.reset();
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    private void moveIcons() {
        for (LvmIcon icon : icons) {
            icon.move();
        }
    }


    private void moveSnakes() {
        for (LvmSnake snake : snakes) {
            snake.move();
        }
    }


    @Override
    public String encode() {
        return null;
    }
}
