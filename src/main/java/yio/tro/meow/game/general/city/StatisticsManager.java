/*
 * Tracks how much of each mineral each faction produces. Each extraction or production raises a
 * counter; every 40 actual ticks updateTraces stores the counts in each trace's rolling 15-entry
 * window, resets them, re-sorts each faction's traces by average and notifies the economics menu.
 */
package yio.tro.meow.game.general.city;

import java.util.HashMap;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class StatisticsManager extends AbstractGameplayManager{

    /**
     * Ticks between trace updates; with TRACE_LENGTH 15 the window spans 600 ticks.
     */
    public static final int FREQUENCY = 40;
    public static final int TRACE_LENGTH = 15;
    RepeatYio<StatisticsManager> repeatTrace;
    public HashMap<Integer, SmPackage> map;


    public StatisticsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        map = new HashMap<>();
        initRepeats();
    }


    private void initRepeats() {
        repeatTrace = new RepeatYio<StatisticsManager>(this, FREQUENCY) {
            @Override
            public void performAction() {
                parent.updateTraces();
            }
        };
    }


    @Override
    public void onAdvancedStuffCreated() {
        for (int i = 0; i < objectsLayer.factionsManager.factionsQuantity; i++) {
            map.put(i, new SmPackage(i));
        }
    }


    public void onMineralExtracted(Building building, MineralType mt) {
        // Returns null for a faction that has no package, for example before
        // onAdvancedStuffCreated.
        SmPackage smp = getPackage(building.faction);
        smp.onProduced(mt);
    }


    public void onMineralProduced(Building building, MineralType mt) {
        SmPackage smp = getPackage(building.faction);
        smp.onProduced(mt);
    }


    SmPackage getPackage(int faction) {
        return map.get(faction);
    }


    /**
     * Always gives faction 0's package.
     */
    public SmPackage getHumanPackage() {
        return map.get(0);
    }


    void updateTraces() {
        for (SmPackage smp : map.values()) {
            for (SmTrace trace : smp.traces) {
                // Stores the finished window's count and starts the next window from zero.
                trace.add(trace.count);
                trace.count = 0;
            }
            smp.sort();
        }

        Scenes.economicsMenu.onStatisticsUpdated();
    }


    @Override
    public void moveActually() {
        repeatTrace.move();
    }


    @Override
    public String encode() {
        return null;
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void dispose() {
        map.clear();
    }
}
