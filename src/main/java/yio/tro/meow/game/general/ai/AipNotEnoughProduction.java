/*
 * Flags an AI problem when a faction has at least two extractors, stores less than 30% of its
 * capacity and has fewer factories than extractors. solve() requests one factory and then gives
 * each of the faction's factories that has no specialty a recipe. The chosen recipe is the one
 * whose output has the highest demand among recipes whose inputs all come from the faction's
 * active extractors. mapAvailability and validRecipes are scratch state that is rebuilt on every
 * choice.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.city.BTraits;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.Recipe;

public class AipNotEnoughProduction extends AbstractAiProblem{

    ArrayList<Recipe> validRecipes;
    /**
     * Keyed by wool, fish, timber and iron only; every value is reset to false before each scan.
     */
    HashMap<MineralType, Boolean> mapAvailability;


    public AipNotEnoughProduction(AiFactionWorker factionWorker) {
        super(factionWorker);

        validRecipes = new ArrayList<>();
        mapAvailability = new HashMap<>();

        for (MineralType mineralType : new MineralType[]{MineralType.wool, MineralType.fish, MineralType.timber, MineralType.iron}) {
            mapAvailability.put(mineralType, false);
        }
    }


    @Override
    protected boolean detect() {
        // With fewer than two extractors the problem is never reported.
        if (getCityReport().extractors < 2) return false;

        int stored = getCityReport().storedMinerals;
        int capacity = getCityReport().overallStorageCapacity;
        int factories = getCityReport().factories;
        int extractors = getCityReport().extractors;

        // For example capacity 100, stored 29, 2 factories and 3 extractors report the problem;
        // stored 30 does not.
        return stored < 0.3 * capacity && factories < extractors;
    }


    @Override
    protected void solve() {
        factionWorker.buildingsWorker.requestConstruction(BType.factory);
        setFactorySpecialty();
    }


    /**
     * Recomputes the choice for each factory without a specialty, so several such factories
     * handled in one pass are each given the current highest-demand recipe. A message is logged
     * when no recipe fits.
     */
    private void setFactorySpecialty() {
        ArrayList<Building> list = getObjectsLayer().buildingsManager.buildings;
        for (int i = 0; i < list.size(); i++) {
            Building building = list.get(i);
            if (building.faction != factionWorker.faction) continue;
            if (building.isNot(BType.factory)) continue;
            if (building.hasSpecialty()) continue;
            int chosenRecipeIndex = chooseSpecialtyForNewFactory();
            if (chosenRecipeIndex == -1) {
                System.out.println("AipNotEnoughProduction.setFactorySpecialty: problem, unable to detect specialty");
            }
            building.setSpecialty(chosenRecipeIndex);
        }
    }


    private int chooseSpecialtyForNewFactory() {
        updateValidRecipes();
        if (validRecipes.size() == 0) return -1;

        Recipe recipe = getRecipeWithHighestDemand();

        return recipe.index;
    }


    /**
     * With at most `tolerance` valid recipes it picks one at random. Otherwise it stores demand ×
     * 10000, truncated, as each recipe's comparisonValue (0.0123 gives 123), sorts validRecipes in
     * place by Recipe's ordering and picks at random among the first `tolerance` entries.
     */
    Recipe getGoodEnoughRecipe(int tolerance) {
        if (validRecipes.size() <= tolerance) {
            return validRecipes.get(YioGdxGame.random.nextInt(validRecipes.size()));
        }

        for (Recipe recipe : validRecipes) {
            recipe.comparisonValue = (int) (10000 * getObjectsLayer().demandManager.getDemand(recipe.output));
        }

        Collections.sort(validRecipes);

        return validRecipes.get(YioGdxGame.random.nextInt(tolerance));
    }


    /**
     * The first recipe is taken unconditionally and later ones only on strictly greater demand, so
     * ties keep the earliest; it returns null when the list is empty.
     */
    Recipe getRecipeWithHighestDemand() {
        Recipe chosenRecipe = null;
        float maxDemand = 0;

        for (Recipe recipe : validRecipes) {
            float demand = getObjectsLayer().demandManager.getDemand(recipe.output);
            if (chosenRecipe != null && !(demand > maxDemand)) continue;

            chosenRecipe = recipe;
            maxDemand = demand;
        }

        return chosenRecipe;
    }


    /**
     * Only active extractors mark their mineral as available.
     */
    private void updateValidRecipes() {
        validRecipes.clear();
        resetMap();
        ArrayList<Building> list = getObjectsLayer().factionsManager.getBuildings(factionWorker.faction);
        for (int i = 0; i < list.size(); i++) {
            Building building = list.get(i);
            if (!building.isExtractor()) continue;
            if (!building.isActive()) continue;
            MineralType type = BTraits.getExtractedMineralType(building.type);
            mapAvailability.put(type, true);
        }

        ArrayList<Recipe> recipes = getObjectsLayer().recipesManager.recipes;
        for (Recipe recipe : recipes) {
            if (!isRecipeValid(recipe)) continue;
            validRecipes.add(recipe);
        }
    }


    /**
     * Every input mineral must be available; a recipe with no inputs counts as valid.
     */
    private boolean isRecipeValid(Recipe recipe) {
        for (MineralType mineralType : recipe.input) {
            boolean isAvailable = mapAvailability.get(mineralType);
            if (!isAvailable) return false;
        }

        return true;
    }


    private void resetMap() {
        for (Map.Entry<MineralType, Boolean> entry : mapAvailability.entrySet()) {
            entry.setValue(false);
        }
    }


    @Override
    protected double getPriority() {
        return 0.95;
    }

}
