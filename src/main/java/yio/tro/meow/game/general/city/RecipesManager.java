/*
 * Builds the fixed list of seven recipes once, at construction, and answers lookups by output type
 * or by index. Each recipe's index equals its position in the list.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

public class RecipesManager {

    public ArrayList<Recipe> recipes;


    public RecipesManager() {
        recipes = new ArrayList<>();
        loadValues();
    }


    private void loadValues() {
        add(new MineralType[]{MineralType.timber}, MineralType.paper);
        add(new MineralType[]{MineralType.iron}, MineralType.tools);
        add(new MineralType[]{MineralType.fish}, MineralType.food);
        add(new MineralType[]{MineralType.wool}, MineralType.cloth);
        add(new MineralType[]{MineralType.timber, MineralType.wool}, MineralType.furniture);
        add(new MineralType[]{MineralType.iron, MineralType.wool}, MineralType.armor);
        add(new MineralType[]{MineralType.fish, MineralType.wool}, MineralType.carpet);
    }


    /**
     * Returns only the first input, so for two-input recipes such as furniture this is timber, not
     * wool. Returns null when no recipe makes the type.
     */
    public MineralType getParentMineralType(MineralType mineralType) {
        Recipe recipe = findRecipeByOutput(mineralType);
        if (recipe == null) return null;
        return recipe.input.get(0);
    }
    
    
    /**
     * A linear scan that returns the first recipe in list order with this output, or null.
     */
    Recipe findRecipeByOutput(MineralType output) {
        for (int i = 0; i < recipes.size(); i++) {
            Recipe recipe = recipes.get(i);
            if (recipe.output == output) return recipe;
        }
        return null;
    }


    void add(MineralType[] input, MineralType output) {
        Recipe recipe = new Recipe(input, output);
        recipes.add(recipe);
        // Recipe does not override equals, so indexOf matches this exact object and gives the
        // position it was just appended at.
        recipe.setIndex(recipes.indexOf(recipe));
    }


    public Recipe getRecipe(int index) {
        // -1 means no recipe; any other index outside the list makes ArrayList.get throw
        // IndexOutOfBoundsException.
        if (index == -1) return null;

        return recipes.get(index);
    }

}
