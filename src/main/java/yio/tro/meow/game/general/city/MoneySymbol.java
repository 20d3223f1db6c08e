/*
 * Holds the currency symbol used to format money values, as a lazily created singleton.
 * initialize() drops any existing instance and chooses the symbol again. wrap() then formats an
 * integer with the current symbol.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.debug.DebugFlags;

public class MoneySymbol {

    private static MoneySymbol instance;
    public String value;


    public MoneySymbol() {
        value = "#"; // just to make sure there is some value
    }


    public static void initialize() {
        instance = null;
        getInstance().onLanguageChosen();
    }


    public static MoneySymbol getInstance() {
        if (instance == null) {
            instance = new MoneySymbol();
        }
        return instance;
    }


    /**
     * A debug flag forces "$". Otherwise the other symbol is used unless the current language
     * needs a custom font file, in which case the code falls back to "$".
     */
    public void onLanguageChosen() {
        if (DebugFlags.forceDollar) {
            value = "$";
            return;
        }

        value = "\u20b4";
        if (!doesLanguageSupportHrn()) {
            value = "$";
        }
    }


    /**
     * With "$" the sign goes before the symbol and there is no space, so -1500 becomes "-$"
     * followed by the compact form of 1500. With any other symbol the symbol comes first, then a
     * space, then the sign and the compact value.
     */
    public String wrap(int v) {
        String vSign = "";
        String vAbsString = Yio.getCompactValueString(Math.abs(v));

        if (value.equals("$")) {
            if (v < 0) vSign = "-";
            return vSign + value + vAbsString;
        }

        if (v < 0) vSign = "-";

        return value + " " + vSign + vAbsString;
    }


    private boolean doesLanguageSupportHrn() {
        return !Fonts.isCustomFontFileRequired();
    }
}
