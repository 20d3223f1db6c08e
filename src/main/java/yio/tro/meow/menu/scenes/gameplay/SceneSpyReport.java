/*
 * Shows a modal spy report on one faction and pauses the simulation while it is open, restoring
 * the previous speed on close. setFaction fills the title with the city name and the body with an
 * article: money, reputation, annoyance, then ranked lists of extractor buildings, factory
 * specialties and warehouse stock. Each ranked list is built the same way. Counts go into a map,
 * the distinct counts go into the shared quantities list sorted ascending, and the code walks from
 * the largest count down, emitting every entry with that count. quantities and the two maps are
 * reused scratch state, so the list generators run one after another and each rebuilds what it
 * reads.
 */
package yio.tro.meow.menu.scenes.gameplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.CityStatistics;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.city.Recipe;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneSpyReport extends ModalSceneYio{

    private AnnounceViewElement announceViewElement;
    /**
     * Distinct count values sorted ascending. Each generator clears and refills it before reading
     * it.
     */
    ArrayList<Integer> quantities;
    /**
     * Number of this faction's buildings per type. It is reset to zero for every BType before
     * counting, so every key is present.
     */
    HashMap<BType, Integer> mapBuildings;
    /**
     * Maps a recipe index, used as the factory specialty, to the number of factories with that
     * specialty.
     */
    HashMap<Integer, Integer> mapSpecialties;
    /**
     * Speed saved when the report opens, restored in onDestroy.
     */
    int backupSpeedValue;


    @Override
    protected void initialize() {
        quantities = new ArrayList<>();
        mapBuildings = new HashMap<>();
        mapSpecialties = new HashMap<>();
        createDarken();
        createCloseButton();
        createAnnounceView();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Reports to the goals manager on every opening.
        getObjectsLayer().goalsManager.onSpyReportChecked();
        pauseSimulation();
    }


    private void pauseSimulation() {
        // The current speed is saved before it is set to 0. Closing the report therefore returns
        // to that speed: speed 2 drops to 0 while the report is open and goes back to 2.
        backupSpeedValue = getGameController().speedManager.currentSpeed;
        getGameController().speedManager.setCurrentSpeed(0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        restoreSpeed();
    }


    private void restoreSpeed() {
        getGameController().speedManager.setCurrentSpeed(backupSpeedValue);
    }


    private void resetMapSpecialties() {
        // Puts a zero for every recipe index from 0 to size - 1, so recipes without factories
        // still appear with a count of 0.
        for (int i = 0; i < getObjectsLayer().recipesManager.recipes.size(); i++) {
            mapSpecialties.put(i, 0);
        }
    }


    private void resetMapBuildings() {
        for (BType bType : BType.values()) {
            mapBuildings.put(bType, 0);
        }
    }


    private void createAnnounceView() {
        announceViewElement = (AnnounceViewElement) ((AnnounceViewElement) ((AnnounceViewElement) uiFactory.getAnnounceViewElement()
                .setSize(0.75, 0.5)
                .centerHorizontal()
                .alignBottom(0.04999999999999999)
                .setAnimation(AnimationYio.down_then_shrink))
                .setAlphaEnabled(false))
                .setBorderEnabled(false)
                .setConvexEnabled(false)
                .setLineHeightRatio(1.8)
                .setCornerRadius(GraphicsYio.defCornerRadius / 2);
    }


    public void setFaction(int factionIndex) {
        CityData factionData = getObjectsLayer().factionsManager.getCityData(factionIndex);
        // Replaces "[name]" in the city_name string with the faction's name. The title uses the
        // mini font and the body the micro font.
        announceViewElement.setTitle(Fonts.miniFont, languagesManager.getString("city_name").replace("[name]", factionData.name));
        announceViewElement.setText(Fonts.microFont, generateArticle(factionIndex));
        announceViewElement.updateCache();
    }


    private String generateArticle(int factionIndex) {
        CityData factionData = getObjectsLayer().factionsManager.getCityData(factionIndex);
        String moneyTitle = languagesManager.getString("money");
        String moneyValue = generateMoneyString(factionData);
        String reputationTitle = languagesManager.getString("reputation");
        String annoyanceTitle = languagesManager.getString("annoyance");
        String extractionTitle = languagesManager.getString("extraction");
        String extractionString = generateExtractionString(factionIndex);
        String productionTitle = languagesManager.getString("production");
        String productionString = generateProductionString(factionIndex);
        String warehousesTitle = languagesManager.getString("warehouses");
        String warehousesString = generateWarehousesString(factionIndex);
        String favoriteFoodTitle = languagesManager.getString("favorite_food");
        // Each " #" entry produces a blank spacer line between sections. The article ends with the
        // favorite food title and no value after it.
        return  moneyTitle + ": " + moneyValue + "#" +
                reputationTitle + ": " + factionData.reputation + "#" +
                annoyanceTitle + ": " + (int) factionData.annoyance + "%#" +
                " #" +
                extractionTitle + ": #" +
                extractionString +
                " #" +
                productionTitle + ": #" +
                productionString +
                " #" +
                warehousesTitle + ": #" +
                warehousesString +
                " #" +
                favoriteFoodTitle;
    }


    /**
     * Lists up to 4 recipe outputs, highest factory count first. With counts {0:3, 1:1, 2:3, 3:0},
     * quantities becomes [0, 1, 3]. q = 3 emits recipes 0 and 2, q = 1 emits recipe 1, and the 0
     * stops the loop. Ties are ordered by HashMap iteration.
     */
    String generateProductionString(int factionIndex) {
        updateMapSpecialties(factionIndex);
        updateQuantitiesBySpecialties();
        StringBuilder stringBuilder = new StringBuilder();
        int logLimit = 4;
        int logCounter = 0;
        for (int q = quantities.size() - 1; q >= 0; q--) {
            int quantity = quantities.get(q);
            // Counts here start at 0 and only grow, and the list is ascending, so reaching 0 means
            // every remaining entry is empty.
            if (quantity == 0) break;
            for (Map.Entry<Integer, Integer> entry : mapSpecialties.entrySet()) {
                int recipeIndex = entry.getKey();
                int specialty = entry.getValue();
                if (specialty != quantity) continue;
                Recipe recipe = getObjectsLayer().recipesManager.getRecipe(recipeIndex);
                // A specialty index with no recipe behind it is skipped without being counted
                // toward the limit.
                if (recipe == null) continue;
                MineralType output = recipe.output;
                String mineralName = languagesManager.getString("" + output).toLowerCase();
                stringBuilder.append("      ").append(mineralName).append(" ").append(specialty).append("x").append("#");
                logCounter++;
                if (logCounter >= logLimit) break;
            }
            // The inner break only leaves the entry loop, so this check also stops scanning the
            // remaining count levels once 4 lines are written.
            if (logCounter >= logLimit) break;
        }
        return stringBuilder.toString();
    }


    private void updateQuantitiesBySpecialties() {
        quantities.clear();

        // Duplicates are dropped so that each count level is visited once. Otherwise, entries
        // sharing a count would be emitted twice.
        for (Integer x : mapSpecialties.values()) {
            if (quantities.contains(x)) continue;
            quantities.add(x);
        }

        Collections.sort(quantities);
    }


    private void updateMapSpecialties(int factionIndex) {
        resetMapSpecialties();

        for (Building building : getObjectsLayer().factionsManager.getBuildings(factionIndex)) {
            // Only factories count. The containsKey guard starts a specialty outside the reset
            // range at 0 instead of unboxing null.
            if (building.isNot(BType.factory)) continue;
            int specialty = building.specialty;
            int current = 0;
            if (mapSpecialties.containsKey(specialty)) {
                current = mapSpecialties.get(specialty);
            }
            mapSpecialties.put(specialty, current + 1);
        }
    }


    /**
     * Lists extractor building types by count, highest first, named by their building type key.
     * Unlike the other two lists, it has no line limit.
     */
    String generateExtractionString(int factionIndex) {
        updateMapBuildings(factionIndex);
        updateQuantitiesByBuildings();
        StringBuilder stringBuilder = new StringBuilder();
        for (int q = quantities.size() - 1; q >= 0; q--) {
            int quantity = quantities.get(q);
            if (quantity == 0) break;
            for (Map.Entry<BType, Integer> entry : mapBuildings.entrySet()) {
                BType bType = entry.getKey();
                if (!BTraits.isExtractor(bType)) continue;
                int value = entry.getValue();
                if (value != quantity) continue;
                String mineralName = languagesManager.getString("" + bType).toLowerCase();
                stringBuilder.append("      ").append(mineralName).append(" ").append(value).append("x").append("#");
            }
        }
        return stringBuilder.toString();
    }


    private void updateQuantitiesByBuildings() {
        quantities.clear();

        for (Integer x : mapBuildings.values()) {
            if (quantities.contains(x)) continue;
            quantities.add(x);
        }

        Collections.sort(quantities);
    }


    private void updateMapBuildings(int factionIndex) {
        resetMapBuildings();

        for (Building building : getObjectsLayer().factionsManager.getBuildings(factionIndex)) {
            // resetMapBuildings has just put every BType at 0, so get always finds a value to
            // increment.
            mapBuildings.put(building.type, mapBuildings.get(building.type) + 1);
        }
    }


    private String generateMoneyString(CityData factionData) {
        return MoneySymbol.getInstance().wrap(factionData.money);
    }


    /**
     * Lists up to 4 stored mineral types from the faction's city statistics, largest stored
     * quantity first, using the same limit logic as the production list.
     */
    String generateWarehousesString(int factionIndex) {
        CityStatistics statistics = getObjectsLayer().factionsManager.getStatistics(factionIndex);
        updateQuantities(statistics);
        StringBuilder stringBuilder = new StringBuilder();
        int logLimit = 4;
        int logCounter = 0;
        for (int q = quantities.size() - 1; q >= 0; q--) {
            int quantity = quantities.get(q);
            if (quantity == 0) break;
            for (Map.Entry<MineralType, Integer> entry : statistics.mapStorageQuantities.entrySet()) {
                MineralType mineralType = entry.getKey();
                int value = entry.getValue();
                if (value != quantity) continue;
                String mineralName = languagesManager.getString("" + mineralType).toLowerCase();
                stringBuilder.append("      ").append(mineralName).append(" ").append(value).append("x").append("#");
                logCounter++;
                if (logCounter >= logLimit) break;
            }
            if (logCounter >= logLimit) break;
        }
        return stringBuilder.toString();
    }


    /**
     * Builds the distinct, ascending storage quantities that generateWarehousesString walks from
     * the top.
     */
    private void updateQuantities(CityStatistics statistics) {
        quantities.clear();

        for (Integer x : statistics.mapStorageQuantities.values()) {
            if (quantities.contains(x)) continue;
            quantities.add(x);
        }

        Collections.sort(quantities);
    }

}
