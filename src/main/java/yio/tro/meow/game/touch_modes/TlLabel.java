/*
 * A pooled label showing a building's chaos as a whole percentage just above the building's
 * circle. updateString() rebuilds the text only when the value changes. It measures the text at
 * the logistics mode's scale, then recomputes the label position and a slightly enlarged bounds
 * rectangle. isReadyToBeRemoved() always returns false, so the pool's own check never discards a
 * label.
 */
package yio.tro.meow.game.touch_modes;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class TlLabel implements ReusableYio {

    public Building building;
    public RenderableTextYio title;
    public RectangleYio incBounds;



    public TlLabel() {
        title = new RenderableTextYio();
        title.setFont(Fonts.shoutFont);
        incBounds = new RectangleYio();
    }


    @Override
    public void reset() {
        building = null;
        title.setString("");
        incBounds.reset();
    }


    /**
     * The margin is twice the text width, so partly off-screen labels still count as visible.
     */
    public boolean isCurrentlyVisible() {
        return building.buildingsManager.objectsLayer.gameController.cameraController.isPointInViewFrame(title.position, title.width * 2);
    }


    void spawn(Building building) {
        this.building = building;
        updateString();
    }


    void updateString() {
        // Truncates rather than rounds: a chaos value of 0.456 gives (int) 45.6 = 45, shown as
        // "45%".
        String newString = "" + ((int) (building.chaosComponent.chaos * 100)) + "%";

        // Skipping identical strings avoids remeasuring the text and repositioning it on every
        // call.
        if (newString.equals(title.string)) return;

        title.setString(newString);
        // The font is shared, so it is scaled only while the metrics are measured, then restored
        // to 1.
        title.font.getData().setScale(TouchMode.tmLogistics.scale);
        title.updateMetrics();
        title.font.getData().setScale(1f);
        updatePosition();
        updateIncBounds();
    }


    void updatePosition() {
        title.position.x = building.position.center.x - title.width / 2;
        // Places the text near the top of the building's circle, lowered by 1% of the UI width and
        // shifted up by the text height.
        title.position.y = building.position.center.y + building.position.radius - 0.01f * Yio.uiFrame.width + title.height;
        title.updateBounds();
    }


    void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(0.005f * Yio.uiFrame.width);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }
}
