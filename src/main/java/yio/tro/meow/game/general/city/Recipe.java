/*
 * Holds one production rule: an ordered list of input mineral types that yields a single output,
 * together with its index in the recipe list and a sort key.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.Arrays;

public class Recipe implements Comparable<Recipe>{

    public ArrayList<MineralType> input;
    public MineralType output;
    public int comparisonValue;
    public int index;


    public Recipe(MineralType[] input, MineralType output) {
        this.input = new ArrayList<>();
        this.input.addAll(Arrays.asList(input));
        this.output = output;
        comparisonValue = 0;
    }


    public void setIndex(int index) {
        this.index = index;
    }


    @Override
    public int compareTo(Recipe o) {
        // Reversed subtraction sorts recipes in descending comparisonValue order.
        return o.comparisonValue - comparisonValue;
    }

}
