/*
 * Turns a LevelSize into level bounds anchored at the origin: width is a size factor times the UI
 * frame width, and height is that width times a per-size ratio.
 */
package yio.tro.meow.game.general;

import yio.tro.meow.Yio;
import yio.tro.meow.stuff.RectangleYio;

public class SizeManager {

    public LevelSize levelSize;
    public RectangleYio levelBounds;
    public float boundWidth;
    public float boundHeight;


    public SizeManager() {
        levelBounds = new RectangleYio();
    }


    public void initLevelSize(LevelSize levelSizeValue) {
        levelSize = levelSizeValue;

        setBounds(levelSize);
    }


    /**
     * Sizes not listed, such as strip, fall to the default factor of 2.5.
     */
    public static double getSizeValue(LevelSize levelSize) {
        switch (levelSize) {
            default:
                return 2.5;
            case average:
                return 3;
            case big:
            case square:
                return 4;
            case landscape:
                return 6;
        }
    }


    /**
     * Height-to-width ratio. Sizes other than square, landscape and strip, average among them, use
     * 1.5.
     */
    private double getRatio(LevelSize levelSize) {
        switch (levelSize) {
            case square:
                return 1;
            default:
                return 1.5;
            case landscape:
                return 0.5;
            case strip:
                return 3;
        }
    }


    /**
     * With frame width w: average gives 3w by 4.5w, landscape gives 6w by 3w, strip gives 2.5w by
     * 7.5w, square gives 4w by 4w.
     */
    void setBounds(LevelSize levelSize) {
        double sizeValue = getSizeValue(levelSize);
        double ratio = getRatio(levelSize);
        boundWidth = (float) (sizeValue * Yio.uiFrame.width);
        boundHeight = (float) (ratio * boundWidth);
        levelBounds.set(0, 0, boundWidth, boundHeight);
    }


    public float getArea() {
        return levelBounds.width * levelBounds.height;
    }

}
