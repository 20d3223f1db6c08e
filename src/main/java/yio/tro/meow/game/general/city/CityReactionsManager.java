/*
 * Turns taps on the map into building reactions. A touch-down near a finished building spawns a
 * pooled CrSelection highlight at its center. A click on a human faction's building opens the
 * matching menu scene or explains in a chat bubble why it is idle. findTouchedBuilding is the
 * shared hit test, and moveVisually advances the pool and every highlight each visual frame.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class CityReactionsManager extends AbstractGameplayManager{

    /**
     * Built over the selections list, which is the same list that moveSelections iterates and
     * dispose clears.
     */
    ObjectPoolYio<CrSelection> pool;
    public ArrayList<CrSelection> selections;


    public CityReactionsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        selections = new ArrayList<>();

        initPools();
    }


    private void initPools() {
        pool = new ObjectPoolYio<CrSelection>(selections) {
            @Override
            public CrSelection createObject() {
                return new CrSelection(CityReactionsManager.this);
            }
        };
    }


    /**
     * Takes the nearest building and accepts it only if construction has finished and the touch
     * lies within 0.14 of the UI frame width of its center; on a 1000-pixel-wide frame, a tap 150
     * pixels away returns null.
     */
    public Building findTouchedBuilding(PointYio touchPoint) {
        Building candidate = objectsLayer.buildingsManager.findClosestBuilding(touchPoint, true);

        if (candidate == null) return null;
        if (!candidate.built) return null;

        double distance1 = candidate.position.center.distanceTo(touchPoint);
        if (distance1 > 0.14f * Yio.uiFrame.width) return null;

        return candidate;
    }


    public void onTouchDown(PointYio touchPoint) {
        Building candidate = findTouchedBuilding(touchPoint);
        if (candidate == null) return;

        // Spawned for a building of any faction; only clicks are limited to human factions.
        pool.getFreshObject().spawn(candidate.position.center);
    }


    public void onClick(PointYio touchPoint) {
        Building candidate = findTouchedBuilding(touchPoint);
        if (candidate == null) return;

        if (!objectsLayer.factionsManager.isHuman(candidate.faction)) return;

        onClick(candidate);
    }


    /**
     * Callable directly with a building, which skips the faction check. Inactive storages and
     * cores do nothing, inactive extractors show a bubble, and factories go to onClickedOnFactory.
     */
    public void onClick(Building candidate) {
        switch (candidate.type) {
            default:
                break;
            case storage:
            case core:
                if (!candidate.isActive()) break;
                Scenes.storageUI.create();
                Scenes.storageUI.setStorage(candidate);
                onBuildingUiOpened();
                break;
            case farm:
            case quarry:
            case sawmill:
            case fisherman_hut:
                if (!candidate.isActive()) {
                    showNotActiveExplanation(candidate);
                } else {
                    Scenes.extractorUI.create();
                    Scenes.extractorUI.setExtractor(candidate);
                    onBuildingUiOpened();
                }
                break;
            case factory:
                onClickedOnFactory(candidate);
                onBuildingUiOpened();
                break;
        }
    }


    private void onBuildingUiOpened() {
        SoundManager.playSoundDirectly(SoundType.select_building);
    }


    private void showNotActiveExplanation(Building candidate) {
        // The road message is the default; only a farm under the wool prohibition gets the wool
        // message.
        CbmMessageType type = CbmMessageType.can_not_work_without_road;
        if (candidate.type == BType.farm && LawsManager.woolProductionProhibited) {
            type = CbmMessageType.wool_production_prohibited;
        }
        objectsLayer.chatBubblesManager.doShowBubble(candidate, type);
    }


    private void onClickedOnFactory(Building candidate) {
        if (!candidate.isActive()) {
            // Checked again because this path can be reached through onClick(Building) without the
            // faction filter.
            if (!objectsLayer.factionsManager.isHuman(candidate.faction)) return;
            Scenes.specialtyChoice.create();
            Scenes.specialtyChoice.setFactory(candidate);
        } else {
            if (candidate.type == BType.factory && candidate.specialty == -1) return;
            Scenes.factoryUI.create();
            Scenes.factoryUI.setFactory(candidate);
        }
    }


    @Override
    public void moveVisually() {
        pool.move();
        moveSelections();
    }


    @Override
    public void dispose() {
        // The external list is emptied before the pool is reset, so no highlight from the finished
        // session stays in selections.
        pool.clearExternalList();
        pool.reset();
    }


    private void moveSelections() {
        for (CrSelection crSelection : selections) {
            crSelection.move();
        }
    }


    @Override
    public String encode() {
        return null;
    }


    @Override
    public void moveActually() {

    }


    @Override
    public void onAdvancedStuffCreated() {

    }
}
