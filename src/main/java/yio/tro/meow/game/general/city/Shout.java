/*
 * A short floating label above a building, shown either as a mineral icon or as a text title.
 * spawn sets the start point and fades it in; each move lifts it by up to 2% of the screen height,
 * and once the rise passes 75% it starts to fade out. It can be removed once the fade-out reaches
 * zero.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.CameraController;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class Shout implements ReusableYio{

    ShoutsManager shoutsManager;
    public FactorYio appearFactor;
    public CircleYio iconPosition;
    public MineralType mineralType;
    public RenderableTextYio title;
    public FactorYio wayFactor;
    float travelDistance;
    /**
     * Updated only for text shouts; the icon form leaves it unchanged.
     */
    public RectangleYio incBounds; // title bounds, slightly increased
    PointYio startPoint;
    /**
     * Extra height above startPoint that the shout starts from.
     */
    float startDelta;
    public boolean noticeable;


    public Shout(ShoutsManager shoutsManager) {
        this.shoutsManager = shoutsManager;
        title = new RenderableTextYio();
        iconPosition = new CircleYio();
        appearFactor = new FactorYio();
        wayFactor = new FactorYio();
        travelDistance = 0.02f * Yio.uiFrame.height;
        incBounds = new RectangleYio();
        startPoint = new PointYio();
    }


    @Override
    public void reset() {
        mineralType = null;
        iconPosition.reset();
        appearFactor.reset();
        wayFactor.reset();
        startPoint.reset();
        startDelta = 0;
        // Icon radius is set again on each reset, because iconPosition.reset() clears it.
        iconPosition.radius = 0.02f * Yio.uiFrame.width;
        incBounds.reset();
        noticeable = false;
        title.setFont(Fonts.shoutFont);
    }


    void spawn(PointYio position, float startDelta, MineralType mineralType, String string, boolean noticeable) {
        startPoint.setBy(position);
        this.startDelta = startDelta;
        this.mineralType = mineralType;
        this.noticeable = noticeable;
        // Noticeable shouts use the smaller font.
        if (noticeable) title.setFont(Fonts.miniFont);
        // The title is laid out only for text shouts; a mineral shout draws its icon.
        if (this.mineralType == null) {
            title.setString(string);
            title.updateMetrics();
        }
        // Fades in with an approach curve while rising at a slower, steady pace.
        appearFactor.appear(MovementType.approach, 2);
        wayFactor.appear(MovementType.simple, 0.4);
    }


    /**
     * Position is worked out before the bounds, since the title and bounds come from the icon
     * center.
     */
    void move() {
        appearFactor.move();
        wayFactor.move();
        updateIconPosition();
        updateTitlePosition();
        updateIncBounds();
        checkToDie();
    }


    private void checkToDie() {
        // Starts the fade-out only once, when the rise is at least 75% done.
        if (appearFactor.isInDestroyState()) return;

        if (wayFactor.getProgress() < 0.75) return;

        appearFactor.destroy(MovementType.simple, 1);
    }


    /**
     * An icon shout is tested as a circle, and a text shout as a point widened by the title's
     * width.
     */
    public boolean isCurrentlyVisible() {
        if (appearFactor.getValue() == 0) return false;
        CameraController cc = shoutsManager.objectsLayer.gameController.cameraController;
        if (mineralType != null) {
            return cc.isCircleInViewFrame(iconPosition);
        }
        return cc.isPointInViewFrame(iconPosition.center, title.width);
    }


    private void updateIncBounds() {
        if (mineralType != null) return;

        incBounds.setBy(title.bounds);
        incBounds.increase(0.0065f * Yio.uiFrame.width);
    }


    private void updateTitlePosition() {
        if (mineralType != null) return;

        // Centers the title horizontally on the icon and half a text height above it.
        title.position.x = iconPosition.center.x - title.width / 2;
        title.position.y = iconPosition.center.y + title.height / 2;
        title.updateBounds();
    }


    private void updateIconPosition() {
        // Height is start point + startDelta + rise progress × travelDistance.
        iconPosition.center.setBy(startPoint);
        iconPosition.center.y += startDelta;
        iconPosition.center.y += wayFactor.getValue() * travelDistance;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.isInDestroyState()
                && appearFactor.getValue() == 0;
    }
}
