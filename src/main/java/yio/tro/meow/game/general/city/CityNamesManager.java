/*
 * Keeps one CityNameView per faction, created in onAdvancedStuffCreated with array index equal to
 * faction, so getNameView indexes directly. update refreshes every title from CityData and
 * repositions each view, and moveVisually drives the fades. isOpponentCityNameVisible reports
 * whether any label of a faction other than 0 is faded in above zero with its centre inside the
 * camera frame.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.LanguagesManager;

public class CityNamesManager extends AbstractGameplayManager{


    /**
     * Null until onAdvancedStuffCreated, so update or moveVisually called earlier would throw.
     */
    public CityNameView[] nameViews;
    public float scale;


    public CityNamesManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        nameViews = null;
        scale = 3;
    }


    @Override
    public void onAdvancedStuffCreated() {
        FactionsManager factionsManager = objectsLayer.factionsManager;
        nameViews = new CityNameView[factionsManager.factionsQuantity];
        for (int i = 0; i < nameViews.length; i++) {
            nameViews[i] = new CityNameView(this);
            nameViews[i].setFaction(i);
        }
        update();
    }


    /**
     * updateMetrics must follow setString so that nameView.update places the title with the new
     * string's size.
     */
    public void update() {
        for (CityNameView nameView : nameViews) {
            CityData cityData = objectsLayer.factionsManager.getCityData(nameView.faction);
            nameView.title.setString(generateString(cityData));
            nameView.title.updateMetrics();
            nameView.update();
        }
    }


    public CityNameView getNameView(int faction) {
        return nameViews[faction];
    }


    /**
     * Calls updateTempPointAsCenter, which overwrites each checked view's tempPoint until that
     * view's next update.
     */
    public boolean isOpponentCityNameVisible() {
        for (CityNameView nameView : nameViews) {
            if (nameView.faction == 0) continue;
            if (nameView.appearFactor.getValue() == 0) continue;
            nameView.updateTempPointAsCenter();
            if (objectsLayer.gameController.cameraController.isPointInViewFrame(nameView.tempPoint, 0)) {
                return true;
            }
        }
        return false;
    }


    /**
     * A bankrupt city shows its name followed by the lowercased localized "bankrupt" string in
     * brackets.
     */
    String generateString(CityData cityData) {
        if (cityData.alive) return cityData.name;

        String bankruptStr = LanguagesManager.getInstance().getString("bankrupt").toLowerCase();
        return cityData.name + " (" + bankruptStr + ")";
    }


    @Override
    public void moveVisually() {
        for (int i = 0; i < nameViews.length; i++) {
            nameViews[i].move();
        }
    }


    @Override
    public void moveActually() {

    }


    @Override
    public String encode() {
        return null;
    }


    @Override
    public void dispose() {

    }
}
