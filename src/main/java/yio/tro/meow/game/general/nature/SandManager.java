/*
 * Holds the sand points in generalList. dispose clears each point's links before emptying the
 * list. The per-frame and setup hooks do nothing, and encode always returns the fixed string "-".
 */
package yio.tro.meow.game.general.nature;

import java.util.ArrayList;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;

public class SandManager extends AbstractGameplayManager {

    public ArrayList<SmPoint> generalList;


    public SandManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        generalList = new ArrayList<>();
    }


    @Override
    public void dispose() {
        for (SmPoint point : generalList) {
            point.dispose();
        }
        generalList.clear();
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void moveActually() {

    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    @Override
    public String encode() {
        return "-";
    }
}
