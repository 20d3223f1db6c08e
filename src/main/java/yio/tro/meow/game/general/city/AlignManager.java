/*
 * Scatters randomly placed and rotated circles over the level bounds once the basic objects exist,
 * and answers orientation requests from the nearest circle. getAlignAngle takes that circle's
 * angle, adds a term scaled from Yio.getRTSV() and a random multiple of a right angle. Nothing is
 * moved per frame or encoded; dispose empties the list.
 */
package yio.tro.meow.game.general.city;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class AlignManager extends AbstractGameplayManager {

    /**
     * getAlignAngle needs at least one circle here, because findClosestCircle returns null on an
     * empty list.
     */
    public ArrayList<CircleYio> list;


    public AlignManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);
        list = new ArrayList<>();
    }


    @Override
    public void onAdvancedStuffCreated() {

    }


    public void onBasicStuffCreated() {
        updateList();
    }


    public void updateList() {
        RectangleYio levelBounds = getLevelBounds();
        // Circle count grows with level area: an area of 2,000,000 and a UI width of 1,000 give
        // 2,000,000 / 1,000 × 0.001 = 2 circles; the cast truncates, so a small level can get
        // none.
        int amount = (int) (levelBounds.getArea() / Yio.uiFrame.width * 0.001f);

        // The list is not cleared first, so a second call adds a fresh set to the old one.
        for (int i = 0; i < amount; i++) {
            CircleYio circle = new CircleYio();
            list.add(circle);

            circle.center.x = levelBounds.x + YioGdxGame.random.nextFloat() * levelBounds.width;
            circle.center.y = levelBounds.y + YioGdxGame.random.nextFloat() * levelBounds.height;
            circle.radius = GraphicsYio.borderThickness * 0.03f;
            circle.angle = Yio.getRandomAngle();
        }
    }


    @Override
    public void moveActually() {
        System.out.println("AlignManager.moveActually: shouldn't be called");
    }


    @Override
    public void moveVisually() {
        System.out.println("AlignManager.moveVisually: shouldn't be called");
    }


    public float getAlignAngle(PointYio position) {
        CircleYio closestCircle = findClosestCircle(position);
        float angle = (float) (closestCircle.angle + Yio.getRTSV() * 0.1);
        // Adds 0, 1, 2 or 3 quarter turns at random, so the result differs between calls for the
        // same position.
        return (float) (angle + YioGdxGame.random.nextInt(4) * Math.PI / 2);
    }


    CircleYio findClosestCircle(PointYio position) {
        CircleYio result = null;
        float bestLength = 0;
        float tempLength;
        for (CircleYio circleYio : list) {
            tempLength = circleYio.center.distanceTo(position);
            // Only a strictly shorter distance replaces the current best, so on a tie the earlier
            // circle in the list is kept.
            if (result != null && tempLength >= bestLength) continue;

            result = circleYio;
            bestLength = tempLength;
        }
        return result;
    }


    @Override
    public void dispose() {
        list.clear();
    }


    private RectangleYio getLevelBounds() {
        return objectsLayer.gameController.sizeManager.levelBounds;
    }


    @Override
    public String encode() {
        // Returns null, so the circles are not saved and are randomly regenerated on each
        // creation.
        return null;
    }

}
