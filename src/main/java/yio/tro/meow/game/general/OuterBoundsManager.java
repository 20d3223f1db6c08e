/*
 * Builds four rectangles that border the level bounds from outside, each as thick as 20% of the UI
 * frame width: one below, one above and two side strips.
 */
package yio.tro.meow.game.general;

import yio.tro.meow.Yio;
import yio.tro.meow.stuff.RectangleYio;

public class OuterBoundsManager {

    ObjectsLayer objectsLayer;
    public RectangleYio[] array;


    public OuterBoundsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;

        // All four rectangles are allocated here, so onAdvancedStuffCreated only resets them and
        // can run again without new allocations.
        array = new RectangleYio[4];
        for (int i = 0; i < array.length; i++) {
            array[i] = new RectangleYio();
        }
    }


    public void onAdvancedStuffCreated() {
        RectangleYio levelBounds = objectsLayer.gameController.sizeManager.levelBounds;
        float size = Yio.uiFrame.width * 0.2f;
        // Index 0 lies below the bounds, 1 above, 2 on the left, 3 on the right. Side strips
        // extend by size past both ends to cover the corners: for bounds (0, 0, 1000, 1500) and
        // size 200, entry 2 is (-200, -200, 200, 1900).
        array[0].set(levelBounds.x, levelBounds.y - size, levelBounds.width, size);
        array[1].set(levelBounds.x, levelBounds.y + levelBounds.height, levelBounds.width, size);
        array[2].set(levelBounds.x - size, levelBounds.y - size, size, levelBounds.height + 2 * size);
        array[3].set(levelBounds.x + levelBounds.width, levelBounds.y - size, size, levelBounds.height + 2 * size);
    }
}
