package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Production counts for one faction, one trace per mineral type.
 */
public class SmPackage {

    public int faction;
    public ArrayList<SmTrace> traces;


    /**
     * Every MineralType gets a trace here, so getTrace returns null only for a null type.
     */
    public SmPackage(int faction) {
        this.faction = faction;
        traces = new ArrayList<>();
        for (MineralType mt : MineralType.values()) {
            traces.add(new SmTrace(mt));
        }
    }


    public SmTrace getTrace(MineralType mineralType) {
        for (int i = 0; i < traces.size(); i++) {
            SmTrace trace = traces.get(i);
            if (trace.mineralType == mineralType) return trace;
        }
        return null;
    }


    /**
     * Puts the highest average first, following SmTrace.compareTo.
     */
    void sort() {
        Collections.sort(traces);
    }


    void onProduced(MineralType mineralType) {
        getTrace(mineralType).count++;
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("SmPackage.showInConsole");

        System.out.println("faction = " + faction);
        for (SmTrace trace : traces) {
            System.out.println("- " + trace);
        }
    }
}
