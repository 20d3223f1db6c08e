/*
 * Shows the human city's storage logistics and lets the player start cleaning a storage by tapping
 * near it. onModeBegin swaps the mechanics overlay for the logistics scene, clears old transfers
 * and effects, and builds one label per storage; onModeEnd swaps the scenes back. Each frame, move
 * advances the appear fade, the transfers, the touch effects, the label refresh and the zoom-based
 * label fade. Transfers arrive from outside through onMineralTransferred, and touches find the
 * nearest storage through getCurrentlyTouchedBuilding.
 */
package yio.tro.meow.game.touch_modes;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.ChaosComponent;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.view.game_renders.GameRender;
import yio.tro.meow.game.view.game_renders.GameRendersList;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class TmLogistics extends TouchMode{

    /**
     * Fades the mode in from onModeBegin; onMineralTransferred also reads it and spawns no
     * transfer while its value is exactly zero.
     */
    public FactorYio appearFactor;
    public ArrayList<LogisticTransfer> transfers;
    public ArrayList<TlEffect> effects;
    ObjectPoolYio<LogisticTransfer> poolTransfers;
    /**
     * True between onTouchDown and onTouchUp; cleared again on mode begin and end so a touch cut
     * off by a mode switch does not leave it set.
     */
    public boolean touchedCurrently;
    ObjectPoolYio<TlEffect> poolEffects;
    public ArrayList<TlLabel> labels;
    ObjectPoolYio<TlLabel> poolLabels;
    /**
     * Shows or hides the storage labels according to camera zoom, driven each frame by
     * moveLabelsFactor.
     */
    public FactorYio labelsFactor;
    RepeatYio<TmLogistics> repeatUpdateLabels;
    public float scale;


    public TmLogistics(GameController gameController) {
        super(gameController);

        appearFactor = new FactorYio();
        transfers = new ArrayList<>();
        effects = new ArrayList<>();
        labels = new ArrayList<>();
        labelsFactor = new FactorYio();
        scale = 0.8f;


        initRepeats();
        initPools();
    }


    private void initRepeats() {
        // Labels refresh their text only through this repeat, which move advances every frame,
        // rather than on every frame directly.
        repeatUpdateLabels = new RepeatYio<TmLogistics>(this, 60) {
            @Override
            public void performAction() {
                parent.updateLabels();
            }
        };
    }


    private void initPools() {
        // Each pool is built over the public list of the same kind, which is the list the move and
        // update loops iterate.
        poolTransfers = new ObjectPoolYio<LogisticTransfer>(transfers) {
            @Override
            public LogisticTransfer createObject() {
                return new LogisticTransfer();
            }
        };
        poolEffects = new ObjectPoolYio<TlEffect>(effects) {
            @Override
            public TlEffect createObject() {
                return new TlEffect();
            }
        };
        poolLabels = new ObjectPoolYio<TlLabel>(labels) {
            @Override
            public TlLabel createObject() {
                return new TlLabel();
            }
        };
    }


    @Override
    public void onModeBegin() {
        touchedCurrently = false;
        // Reset before appear so every entry into the mode fades in from the start instead of
        // continuing an earlier fade.
        appearFactor.reset();
        appearFactor.appear(MovementType.approach, 2);
        // Transfers and effects from an earlier visit are dropped; labels are rebuilt by
        // initLabels because the set of storages may have changed.
        poolTransfers.clearExternalList();
        Scenes.mechanicsOverlay.destroy();
        Scenes.tmLogistics.create();
        poolEffects.clearExternalList();

        initLabels();
    }


    /**
     * One label per storage building of the human city; every other building type is skipped.
     */
    private void initLabels() {
        poolLabels.clearExternalList();
        ArrayList<Building> buildings = getObjectsLayer().factionsManager.getHumanCityData().buildings;
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (building.isNot(BType.storage)) continue;
            poolLabels.getFreshObject().spawn(building);
        }
    }


    @Override
    public String getNameKey() {
        return "logistics";
    }


    @Override
    public void onModeEnd() {
        touchedCurrently = false;
        Scenes.tmLogistics.destroy();
        Scenes.mechanicsOverlay.create();
        appearFactor.reset();
    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;

        // Spawns a touch effect on the nearest human storage within reach; a touch far from every
        // storage leaves no effect.
        Building tmpBuilding = getCurrentlyTouchedBuilding(gameController.currentTouchConverted);
        if (tmpBuilding != null) {
            poolEffects.getFreshObject().spawn(tmpBuilding);
        }
    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }


    @Override
    public boolean onClick() {
        // Tapping near a storage starts its cleaning and plays a sound; unbuilt storages and
        // storages already cleaning are ignored, and the click returns true either way.
        Building building = getCurrentlyTouchedBuilding(gameController.currentTouchConverted);
        if (building != null) {
            if (!building.built) return true;
            ChaosComponent chaosComponent = building.chaosComponent;
            if (chaosComponent.isInCleaningMode()) return true;
            chaosComponent.launchCleaning();
            SoundManager.playSoundDirectly(SoundType.cleaning);
        }

        return true;
    }


    /**
     * Linear scan for the human storage whose center is closest to touchPoint; the first storage
     * seeds the minimum, so no sentinel distance is needed. The winner is rejected when it lies
     * farther than five times its own radius: with radius 10, distance 45 is accepted and distance
     * 60 returns null. Also returns null when there are no storages.
     */
    Building getCurrentlyTouchedBuilding(PointYio touchPoint) {
        Building resultBuilding = null;
        float minDistance = 0;
        ArrayList<Building> buildings = getObjectsLayer().factionsManager.getHumanCityData().buildings;
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            if (building.isNot(BType.storage)) continue;
            float distance = building.position.center.distanceTo(touchPoint);
            if (resultBuilding == null) {
                resultBuilding = building;
                minDistance = distance;
                continue;
            }
            if (distance < minDistance) {
                resultBuilding = building;
                minDistance = distance;
            }
        }

        if (resultBuilding == null) return null;
        if (minDistance > resultBuilding.position.radius * 5) return null;
        return resultBuilding;
    }


    @Override
    public void move() {
        // Each collection is moved before its pool's move, so its objects advance a step before
        // the pool processes them.
        appearFactor.move();

        moveTransfers();
        poolTransfers.move();
        moveEffects();
        poolEffects.move();
        repeatUpdateLabels.move();
        moveLabelsFactor();
    }


    /**
     * Labels fade out once viewZoomLevel exceeds zoomMinimum plus 0.1 and fade back in below that;
     * with zoomMinimum 0.5 the threshold is 0.6. At exactly the threshold neither branch runs and
     * the factor keeps its state. The state checks stop the fade from restarting every frame.
     */
    private void moveLabelsFactor() {
        labelsFactor.move();

        float a = gameController.cameraController.viewZoomLevel;
        double b = gameController.cameraController.zoomMinimum + 0.1;

        if (a > b && !labelsFactor.isInDestroyState()) {
            labelsFactor.destroy(MovementType.approach, 1.2);
        }

        if (a < b && !labelsFactor.isInAppearState()) {
            labelsFactor.appear(MovementType.approach, 1.4);
        }
    }


    private void moveEffects() {
        for (TlEffect effect : effects) {
            effect.move();
        }
    }


    private void moveTransfers() {
        for (LogisticTransfer transfer : transfers) {
            transfer.move();
        }
    }


    void updateLabels() {
        for (TlLabel label : labels) {
            label.updateString();
        }
    }


    /**
     * Draws a transfer only while the mode has a nonzero appear value, and only for transfers that
     * leave a human-faction building.
     */
    public void onMineralTransferred(Building from, Building to, MineralType mineralType) {
        if (appearFactor.getValue() == 0) return;
        if (!getObjectsLayer().factionsManager.isHuman(from.faction)) return;
        poolTransfers.getFreshObject().spawn(from, to, mineralType);
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmLogistics;
    }
}
