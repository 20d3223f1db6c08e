/*
 * A pooled floating text popup that appears above a slot, a rectangle or a point, showing a
 * translated key plus a suffix. After spawn, move must be called every frame. lifeFactor lifts the
 * text and starts the fade at 0.5. appearFactor fades it in and out. The shout is ready for
 * removal once appearFactor is in its destroy state and has reached 0.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class EmShout implements ReusableYio{

    EconomicsMenuElement element;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    public FactorYio lifeFactor, appearFactor;
    /**
     * Padding of 1.2% of UI width added around the title bounds to form incBounds.
     */
    private float incDelta;
    PointYio startPoint;


    public EmShout(EconomicsMenuElement element) {
        this.element = element;

        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);

        incBounds = new RectangleYio();
        lifeFactor = new FactorYio();
        appearFactor = new FactorYio();
        incDelta = 0.012f * Yio.uiFrame.width;
        startPoint = new PointYio();
    }


    @Override
    public void reset() {
        startPoint.reset();
        incBounds.reset();
        lifeFactor.reset();
        appearFactor.reset();
    }


    void spawn(EmPcSlot emPcSlot, String key, String plusString) {
        spawn(emPcSlot.position, key, plusString);
    }


    void spawn(RectangleYio position, String key, String plusString) {
        // Starts centred horizontally over the rectangle, at 1.15 heights up from its y, which is
        // 15% of its height past the far edge.
        startPoint.x = position.x + position.width / 2;
        startPoint.y = position.y + position.height * 1.15f;

        spawn(startPoint, key, plusString);
    }


    void spawn(PointYio point, String key, String plusString) {
        startPoint.setBy(point);

        title.setString(LanguagesManager.getInstance().getString(key) + plusString);
        title.updateMetrics();

        limitByScreenBounds();

        // Both factors are reset on every spawn, so a reused shout starts its rise and fade again
        // from the beginning.
        lifeFactor.reset();
        lifeFactor.appear(MovementType.simple, 0.15);

        appearFactor.reset();
        appearFactor.appear(MovementType.approach, 1);
    }


    private void limitByScreenBounds() {
        // Clamps x so the title stays inside the screen width. If the title is wider than the
        // screen, the second clamp runs last and wins.
        if (startPoint.x < title.width / 2) startPoint.x = title.width / 2;
        if (startPoint.x > GraphicsYio.width - title.width / 2) startPoint.x = GraphicsYio.width - title.width / 2;
    }


    void move() {
        lifeFactor.move();
        appearFactor.move();

        updateTitlePosition();
        updateIncBounds();
        checkToDie();
    }


    private void checkToDie() {
        // Starts the fade once lifeFactor reaches 0.5. The destroy-state check makes this happen
        // only once per spawn.
        if (appearFactor.isInDestroyState()) return;
        if (lifeFactor.getValue() < 0.5) return;

        appearFactor.destroy(MovementType.lighty, 2);
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(incDelta);
    }


    private void updateTitlePosition() {
        title.position.x = startPoint.x - title.width / 2;
        title.position.y = startPoint.y;

        // The text rises by up to 1.5% of UI height as lifeFactor goes from 0 to 1.
        title.position.y += 0.015f * lifeFactor.getValue() * Yio.uiFrame.height;

        title.updateBounds();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }
}
