/*
 * Converts a colour held as hue, saturation, lightness and alpha into a libGDX Color with the
 * usual HSL-to-RGB formula. setValues stores the inputs, and each toRGB call builds a new Color
 * from them.
 */
package yio.tro.meow.stuff;

import com.badlogic.gdx.graphics.Color;

/**
 * Hue, saturation and lightness, each from 0 to 1.
 */
public class HslWorker {

    double hue;
    double saturation;
    double lightness;
    double alpha;


    public void setValues(double hue, double saturation, double lightness, double alpha) {
        this.hue = hue;
        this.saturation = saturation;
        this.lightness = lightness;
        this.alpha = alpha;
    }


    public Color toRGB() {
        // With no saturation, hue has no effect and the result is a grey equal to the lightness.
        if (saturation == 0) {
            return new Color((float) lightness, (float) lightness, (float) lightness, (float) alpha);
        }
        double q;
        if (lightness < 0.5) {
            q = lightness * (1 + saturation);
        } else {
            q = lightness + saturation - lightness * saturation;
        }
        // q is the highest channel value and p the lowest; hue 0, saturation 1 and lightness 0.5
        // give q 1 and p 0.
        double p = 2 * lightness - q;
        // Red, green and blue sample hue shifted by +1/3, 0 and -1/3; the example above gives 1, 0
        // and 0, pure red.
        float r = (float) hueToChannel(p, q, hue + 1.0 / 3);
        float g = (float) hueToChannel(p, q, hue);
        float b = (float) hueToChannel(p, q, hue - 1.0 / 3);
        return new Color(r, g, b, (float) alpha);
    }


    private double hueToChannel(double p, double q, double t) {
        // One wrap is enough only when hue lies between 0 and 1, so the shifted values stay within
        // one turn.
        if (t < 0) t += 1;
        if (t > 1) t -= 1;
        if (t < 1.0 / 6) return p + (q - p) * 6 * t;
        if (t < 1.0 / 2) return q;
        if (t < 2.0 / 3) return p + (q - p) * (2.0 / 3 - t) * 6;
        return p;
    }
}
