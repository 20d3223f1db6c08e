/*
 * Records the campaign level or calendar date of the current match, copied from loading
 * parameters. It is saved as four space-separated integers, and -1 marks a value that was never
 * set.
 */
package yio.tro.meow.game.general;

import yio.tro.meow.game.export.Encodeable;
import yio.tro.meow.game.loading.LoadingParameters;

public class ProgressDataStorage implements Encodeable {

    public int year;
    public int month;
    public int day;
    public int levelIndex;


    public ProgressDataStorage() {
        reset();
    }


    private void reset() {
        year = -1;
        month = -1;
        day = -1;
        levelIndex = -1;
    }


    public void loadFrom(LoadingParameters loadingParameters) {
        year = loadingParameters.year;
        month = loadingParameters.month;
        day = loadingParameters.day;
        levelIndex = loadingParameters.levelIndex;
    }


    @Override
    public String encode() {
        String result = "";

        result += year + " ";
        result += month + " ";
        result += day + " ";
        result += levelIndex;

        return result;
    }


    /**
     * Resets first, so input under 5 characters or with fewer than four tokens leaves every field
     * at -1; "3 7 12 5" gives year 3, month 7, day 12, levelIndex 5. A non-numeric token throws
     * NumberFormatException, leaving fields parsed before it set.
     */
    public void decode(String input) {
        reset();

        if (input.length() < 5) return;
        String[] split = input.split(" ");
        if (split.length < 4) return;

        int i = 0;
        year = Integer.valueOf(split[i++]);
        month = Integer.valueOf(split[i++]);
        day = Integer.valueOf(split[i++]);
        levelIndex = Integer.valueOf(split[i]);
    }

}
