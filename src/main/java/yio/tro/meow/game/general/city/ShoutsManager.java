/*
 * Makes floating shouts over buildings for mineral output, maintenance costs and money spent on
 * placing buildings, drawing them from a pool backed by the public shouts list. Shouts advance
 * only on visual ticks: the pool moves first, then each shout in the list.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class ShoutsManager extends AbstractGameplayManager{

    ObjectPoolYio<Shout> poolShouts;
    public ArrayList<Shout> shouts;


    public ShoutsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        shouts = new ArrayList<>();
        initPools();
    }


    private void initPools() {
        // The pool works on the shouts list, so fresh objects go into the list that is moved and
        // drawn.
        poolShouts = new ObjectPoolYio<Shout>(shouts) {
            @Override
            public Shout createObject() {
                return new Shout(ShoutsManager.this);
            }
        };
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public float getGlobalAlpha() {
        return objectsLayer.buildingsManager.getIconsAlpha();
    }


    public void onMineralExtracted(Building building, MineralType mineralType) {
        building.jump();
        spawn(building, mineralType);
    }


    public void onMineralProduced(Building building, MineralType mineralType) {
        building.jump();
        spawn(building, mineralType);
    }


    public void onBuildingsPlaced(int faction, PointYio center, int moneySpent) {
        // Nothing is shown when nothing was spent.
        if (moneySpent == 0) return;
        if (!objectsLayer.factionsManager.isHuman(faction)) return;

        Shout shout = poolShouts.getFreshObject();
        shout.spawn(center, Yio.uiFrame.width * 0.1f, null, MoneySymbol.getInstance().wrap(-moneySpent), true);
    }


    public void onMaintenanceCostSubtracted(Building building, int moneySpent) {
        spawn(building, MoneySymbol.getInstance().wrap(-moneySpent));
    }


    void spawn(Building building, MineralType mt) {
        // With aiOnly set, shouts appear for every faction; otherwise only for human ones.
        if (!objectsLayer.factionsManager.aiOnly) {
            if (!objectsLayer.factionsManager.isHuman(building.faction)) return;
        }

        Shout shout = poolShouts.getFreshObject();
        shout.spawn(building.position.center, building.position.radius * 1.4f, mt, "", false);
    }


    void spawn(Building building, String string) {
        if (!objectsLayer.factionsManager.aiOnly) {
            if (!objectsLayer.factionsManager.isHuman(building.faction)) return;
        }

        Shout shout = poolShouts.getFreshObject();
        shout.spawn(building.position.center, building.position.radius * 1.4f, null, string, false);
    }


    @Override
    public void moveActually() {

    }


    @Override
    public String encode() {
        return null;
    }


    @Override
    public void moveVisually() {
        poolShouts.move();
        moveShouts();
    }


    @Override
    public void dispose() {
        poolShouts.clearExternalList();
        poolShouts.reset();
    }


    private void moveShouts() {
        for (Shout shout : shouts) {
            shout.move();
        }
    }
}
