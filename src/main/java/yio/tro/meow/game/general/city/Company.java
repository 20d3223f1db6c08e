/*
 * Holds one stock-market company: its identity, current price, the favorite minerals that steer
 * its trend, and the plot color used to chart it. Purchase and sale prices add or subtract a 5
 * percent spread. encode and decodeFavorites give the text form that CompaniesManager.decode
 * reads.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;
import java.util.Arrays;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.menu.elements.plot_view.PlotColor;

public class Company implements Encodeable{

    CompaniesManager companiesManager;
    public int id;
    public String name;
    public float price;
    public ArrayList<MineralType> favorites; // if mineral types here traded intensively, then price goes up
    public float dynamics; // trend
    public PlotColor color;


    public Company(CompaniesManager companiesManager) {
        this.companiesManager = companiesManager;
        id = -1;
        name = "";
        price = 0;
        favorites = new ArrayList<>();
        dynamics = 0;
    }


    void randomizeFavorites() {
        favorites.clear();
        // Picks one to three favorites independently, so duplicates are possible and weigh that
        // type twice in the average popularity.
        int q = YioGdxGame.random.nextInt(3) + 1;
        for (int i = 0; i < q; i++) {
            favorites.add(pickRandomMineralTypeForFavorites());
        }
    }


    private MineralType pickRandomMineralTypeForFavorites() {
        MineralType[] types = MineralsManager.basicTypes;
        // One pick in four comes from the advanced types, the rest from the basic ones.
        if (YioGdxGame.random.nextDouble() < 0.25) {
            types = MineralsManager.advancedTypes;
        }
        return types[YioGdxGame.random.nextInt(types.length)];
    }


    public int getHumanActionsQuantity() {
        return companiesManager.objectsLayer.factionsManager.getHumanCityData().getStock(id);
    }


    public int getPurchasePrice() {
        // The spread is 5 percent, truncated, but at least 1: price 100 gives 5, so purchase 105
        // and sale 95; price 10 gives 1, so 11 and 9.
        int prop = Math.max(1, (int) (0.05 * price));
        return (int) (price + prop);
    }


    public int getSalePrice() {
        int prop = Math.max(1, (int) (0.05 * price));
        return (int) Math.max(0, price - prop);
    }


    public int calculateQuantityToSpendCertainAmount(int amount) {
        // quantity = amount / price
        // max quantity = amount / buyPrice
        // min quantity = 1
        // quantity to spend exactly (max with min value): quantity = max(1, amount / buyPrice - 1)
        int buyPrice = getPurchasePrice();
        if (buyPrice == 0) return 1;

        // Amount 1000 at purchase price 105 gives 1000 / 105 = 9, minus one leaves 8 shares.
        return Math.max(1, amount / buyPrice - 1);
    }


    void showInConsole() {
        System.out.println();
        System.out.println("Company.showInConsole");
        System.out.println(name + " id" + id);
        System.out.println("price = " + Yio.roundUp(price));
        System.out.println("favorites = " + Arrays.toString(favorites.toArray()));
    }


    @Override
    public String toString() {
        return "[" + name + ": id" +
                id + " " + MoneySymbol.getInstance().wrap((int) price) + " " +
                Arrays.toString(favorites.toArray()) +
                "]";
    }


    void decodeFavorites(String rawFavorites) {
        favorites.clear();
        String[] args = rawFavorites.split(">");
        MineralType mineralType;
        for (String arg : args) {
            mineralType = MineralType.valueOf(arg);
            favorites.add(mineralType);
        }
    }


    public void updatePlotColor() {
        // Chosen by id, so companies keep distinct colors as long as their ids are distinct and
        // within PlotColor's range.
        color = PlotColor.values()[id];
    }


    String encodeFavorites() {
        if (favorites.size() == 0) return "-";

        StringBuilder sb = new StringBuilder();

        for (MineralType favorite : favorites) {
            sb.append(favorite);
            // The last name is followed by '>' too; String.split drops the trailing empty piece
            // when decoding.
            sb.append(">");
        }

        return sb.toString();
    }


    @Override
    public String encode() {
        // Fields are separated by spaces, so a name containing a space would shift the decoded
        // fields.
        return id + " " + name + " " + Yio.roundUp(price, 4) + " " + encodeFavorites();
    }
}
