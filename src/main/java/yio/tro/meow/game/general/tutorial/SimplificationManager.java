/*
 * Keeps one enabled flag per FeatureType, with all flags on by default, and lets level scripts
 * switch features off. disable() clears a flag once and, for demand, stock and laws, notifies the
 * economics menu scene, plus the laws manager for laws. encode() writes the names of disabled
 * features separated by spaces, or "-" when there are none. decode() resets the flags and disables
 * each named feature again, so loading a save reapplies the same callbacks.
 */
package yio.tro.meow.game.general.tutorial;

import java.util.Arrays;

import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.scenes.Scenes;

public class SimplificationManager extends AbstractGameplayManager{

    /**
     * Indexed by FeatureType ordinal; true means enabled.
     */
    boolean[] array;


    public SimplificationManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        array = new boolean[FeatureType.values().length];
        resetValues();
    }


    public void resetValues() {
        Arrays.fill(array, true);
    }


    public boolean isEnabled(FeatureType featureType) {
        return array[featureType.ordinal()];
    }


    public boolean isDisabled(FeatureType featureType) {
        return !array[featureType.ordinal()];
    }


    public void disable(FeatureType featureType) {
        // The early return makes repeated calls harmless: callbacks fire only on the first change
        // from enabled to disabled.
        if (isDisabled(featureType)) return;
        array[featureType.ordinal()] = false;

        onDisabled(featureType);
    }


    private void onDisabled(FeatureType featureType) {
        switch (featureType) {
            // Features other than demand, stock and laws change only their flag here.
            default:
                break;
            case demand:
                Scenes.economicsMenu.onDemandDisabled();
                break;
            case stock:
                Scenes.economicsMenu.onStockDisabled();
                break;
            case laws:
                Scenes.economicsMenu.onLawsDisabled();
                objectsLayer.lawsManager.onLawsDisabled();
                break;
        }
    }


    public void decode(String data) {
        resetValues();
        // The "-" written for no disabled features is under 3 characters, so every feature stays
        // enabled. For "stock chaos ", split yields "stock" and "chaos", and both are disabled.
        if (data.length() < 3) return;
        for (String part : data.split(" ")) {
            // Skips empty fragments, such as those produced by double spaces; valueOf throws
            // IllegalArgumentException for a name that is not a constant.
            if (part.length() < 2) continue;
            FeatureType featureType = FeatureType.valueOf(part);
            disable(featureType);
        }
    }


    @Override
    public String encode() {
        StringBuilder builder = new StringBuilder();
        int counter = 0;
        for (FeatureType featureType : FeatureType.values()) {
            if (isEnabled(featureType)) continue;
            builder.append(featureType);
            builder.append(" ");
            counter++;
        }
        // A marker for "nothing disabled", which decode treats as too short to parse.
        if (counter == 0) return "-";
        return builder.toString();
    }


    @Override
    public void moveActually() {

    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void dispose() {

    }


    @Override
    public void onAdvancedStuffCreated() {

    }
}
