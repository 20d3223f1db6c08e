/*
 * Static helpers shared across the game: angles and distances in the plane, rounding, and turning
 * frame counts (60 per second) or seconds into display strings. They also cover compact number
 * formatting, string splitting and hashing, and console logging stamped with the time since
 * launch. The helpers are independent, except that the time-string methods chain through
 * convertMillisIntoFrames and convertToTwoDigitString. The random helpers draw from
 * YioGdxGame.random.
 */
package yio.tro.meow;

import java.util.ArrayList;
import java.util.StringTokenizer;

import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class Yio {

    public static final String emptyString = "";
    public static float ufRatio;
    public static RectangleYio uiFrame;

    /**
     * Returns the direction from point 0 to point 1 in radians, in the range -π/2 to 3π/2. A
     * vertical line is handled separately to avoid dividing by zero, and equal points give 0.
     */
    public static double angle(double x0, double y0, double x1, double y1) {
        if (x0 == x1) {
            if (y1 > y0) {
                return Math.PI / 2;
            } else if (y1 < y0) {
                return 3 * Math.PI / 2;
            } else {
                return 0;
            }
        }

        // When the target lies to the left, atan alone points the opposite way, so π is added:
        // (0,0) to (-1,-1) gives π/4 + π = 5π/4.
        if (x1 < x0) {
            return Math.atan((y1 - y0) / (x1 - x0)) + Math.PI;
        } else {
            return Math.atan((y1 - y0) / (x1 - x0));
        }
    }


    public static double roundUp(double number) {
        return roundUp(number, 2);
    }


    public static double roundUp(double number, int decimals) {
        double mod = Math.pow(10, decimals);
        // Adding 0.45 before truncating rounds up only from a fraction of .55. For 2.346 at two
        // decimals, 234.6 + 0.45 = 235.05, which is cast to 235, giving 2.35.
        return ((int) (number * mod + 0.45)) / mod;
    }


    public static double roundUpDownwards(double number, int decimals) {
        double mod = Math.pow(10, decimals);
        // Truncates toward zero: 2.56 at one decimal gives 25.6, cast to 25, so 2.5.
        return ((int) (number * mod)) / mod;
    }


    public static double distance(double x0, double y0, double x1, double y1) {
        return Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
    }


    public static double distanceBetweenAngles(double alpha1, double alpha2) {
        // Wrapping delta into -π..π measures the shorter way around, giving a result between 0 and
        // π. For 0.1 and 6.2, delta is 6.1 − 2π ≈ −0.18, so the result is about 0.18.
        double delta = alpha2 - alpha1;
        while (delta > Math.PI) delta -= 2 * Math.PI;
        while (delta < -Math.PI) delta += 2 * Math.PI;
        return Math.abs(delta);
    }


    public static void timeSay(String text) {
        long totalTime = System.currentTimeMillis() - YioGdxGame.appLaunchTime;
        // Minutes wrap at 60, so the stamp shows the time since launch modulo one hour.
        long secondCount = (totalTime / 1000) % 60;
        long minuteCount = (totalTime / 60000) % 60;
        long milliCount = totalTime % 1000;

        String timeString = String.format("%02d:%02d:%03d", minuteCount, secondCount, milliCount);
        System.out.println(timeString + ": " + text);
    }


    public static void printStackTrace() {
        try {
            forceException();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void forceException() {
        PointYio nullPoint = null;
        // Writing through a null reference throws NullPointerException, which printStackTrace
        // catches to print the current call stack.
        nullPoint.x = 0;
    }


    public static double getRandomAngle() {
        return YioGdxGame.random.nextDouble() * 2 * Math.PI;
    }


    public static ArrayList<String> createArrayListFromString(String input) {
        ArrayList<String> answer = new ArrayList<>();
        // StringTokenizer skips empty pieces, so "a##b" yields [a, b] and an empty input yields an
        // empty list.
        StringTokenizer tokenizer = new StringTokenizer(input, "#");
        while (tokenizer.hasMoreTokens()) {
            answer.add(tokenizer.nextToken());
        }

        return answer;
    }


    public static float radianToDegree(double angle) {
        return (float)(angle * (180 / Math.PI));
    }


    public static String convertTime(long frames) {
        if (frames < 0) frames = 0;

        int hours = 0, minutes = 0;

        // The input divided by 60 is taken as minutes and split into hours: 7500 gives 125, so
        // "2:05".
        minutes = (int) (frames / 60);
        while (minutes >= 60){
            hours++;
            minutes -= 60;
        }

        return hours + ":" + (minutes < 10 ? "0" : "") + minutes;
    }


    public static String convertSecondsToUnderstandableString(int seconds) {
        return convertTimeToUnderstandableString(convertMillisIntoFrames(seconds * 1000L));
    }


    public static String convertTimeToUnderstandableString(long frames) {
        String answer = "";

        int hours = 0, minutes = 0;

        // At 60 frames per second, 225000 frames is 3750 seconds. That becomes 1 hour 2 minutes 30
        // seconds and prints "1h 02m 30s".
        long seconds = frames / 60;
        while (seconds >= 60) {
            minutes++;
            seconds -= 60;
        }
        while (minutes >= 60) {
            hours++;
            minutes -= 60;
        }

        String hoursTag = "";
        if (hours > 0) hoursTag = hours + getTimeAbbreviation("hours_abbreviation", "h") + " ";

        String minutesTag = "";
        // Minutes are padded to two digits only after an hour tag. With no hours, 90 seconds
        // prints "1m 30s" and 5 seconds prints "05s".
        if (minutes > 0 || hours > 0) {
            if (hours > 0) {
                minutesTag = convertToTwoDigitString(minutes) + getTimeAbbreviation("minutes_abbreviation", "m") + " ";
            } else {
                minutesTag = minutes + getTimeAbbreviation("minutes_abbreviation", "m") + " ";
            }
        }

        String secondsTag = convertToTwoDigitString(seconds) + getTimeAbbreviation("seconds_abbreviation", "s");

        answer = hoursTag + minutesTag + secondsTag;
        return answer;
    }


    public static String convertToTwoDigitString(long multiplier) {
        if (multiplier < 10) {
            return "0" + multiplier;
        } else {
            return multiplier + "";
        }
    }


    private static String getTimeAbbreviation(String languageKey, String defaultValue) {
        // The language key is not consulted; the default letter is always returned.
        return defaultValue;
    }


    public static int convertMillisIntoFrames(long millis) {
        // Dividing by 1000 first drops partial seconds, so 1999 ms gives 60 frames.
        int answer = (int) (60 * (millis / 1000));
        return answer;
    }


    public static float getRTSV() {
        // Returns a uniform random value in [-1, 1).
        return YioGdxGame.random.nextFloat() * 2 - 1;
    }


    public static boolean isNumeric(String str) {
        // Accepts "-12" or "3.5" but not "+3", ".5" or "1e3".
        return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }


    public static String getCompactValueString(int value) {
        String sign = "";
        if (value < 0) sign = "-";
        value = Math.abs(value);

        if (value < 1000) return sign + value;
        // Below 10000, one truncated decimal is kept, so 2560 gives 2.5k. Below a million,
        // thousands are whole, so 123456 gives 123k.
        if (value < 10000) return("" + sign + (float)roundUpDownwards(value / 1000f, 1) + "k");
        if (value < 1000000) return sign + (int)(value / 1000) + "k";
        // 4567890 gives 4.5m, and 10 million or more shows whole millions.
        if (value < 10000000) return sign + (float)roundUpDownwards(value / 1000000f, 1) + "m";

        return sign + (int)(value / 1000000) + "m";
    }


    public static String getCapitalizedString(String str) {
        // Needs at least one character, because substring throws on an empty string.
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }


    public static int hashCode(String str) {
        int h = 0;
        for (int i = 0; i < str.length(); i++) {
            // Int arithmetic wraps on overflow, and the final modulo and abs bring the result into
            // 0..931830. An empty string gives 0.
            h += (i * 182381 + 999331) * str.charAt(i) * (i + 1);
        }
        h = Math.abs(h % 931831);
        return h;
    }
}
