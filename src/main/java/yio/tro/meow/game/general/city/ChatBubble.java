/*
 * Shows a pooled speech bubble pinned above a hook circle, with a localized message chosen by its
 * type. reset restarts the appear factor and a life timer. Each move advances both factors, starts
 * the fade once the life timer completes, and lays out the title, padded bounds, a downward arrow
 * and, for where_are_storages, a graphic above the hook. Every layout step reads the hook, so
 * setHook must come before move. isReadyToBeRemoved reports when the fade has finished.
 */
package yio.tro.meow.game.general.city;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class ChatBubble implements ReusableYio{

    public CircleYio hook;
    public FactorYio appearFactor;
    public RectangleYio incBounds;
    public CircleYio arrowPosition;
    public RenderableTextYio title;
    FactorYio lifeFactor;
    ChatBubblesManager chatBubblesManager;
    public boolean graphicalMessageEnabled;
    public CircleYio gmPosition;
    CbmMessageType cbmMessageType;


    public ChatBubble(ChatBubblesManager chatBubblesManager) {
        this.chatBubblesManager = chatBubblesManager;
        appearFactor = new FactorYio();
        incBounds = new RectangleYio();
        arrowPosition = new CircleYio();
        lifeFactor = new FactorYio();
        graphicalMessageEnabled = false;
        gmPosition = new CircleYio();

        initTitle();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
    }


    @Override
    public void reset() {
        appearFactor.reset();
        appearFactor.appear(MovementType.soft_big_rubber_band, 3);
        incBounds.reset();
        arrowPosition.reset();
        // The hook is cleared here and every layout method dereferences it, so a reused bubble
        // needs setHook before its next move.
        hook = null;
        lifeFactor.reset();
        // Completion of this factor is what checkToDie waits for, so its speed sets how long the
        // bubble stays before fading.
        lifeFactor.appear(MovementType.approach, 0.4);
        graphicalMessageEnabled = false;
        cbmMessageType = null;
        gmPosition.reset();
    }


    void setString(String key) {
        String string = LanguagesManager.getInstance().getString(key);
        title.setString(string);
        title.updateMetrics();
    }


    void move() {
        appearFactor.move();
        lifeFactor.move();
        checkToDie();
        // The title is placed first because the bounds and the arrow are derived from its position
        // and bounds.
        updateTitlePosition();
        updateIncBounds();
        updateArrowPosition();
        updateGmPosition();
    }


    private void updateGmPosition() {
        if (!graphicalMessageEnabled) return;

        gmPosition.radius = 2 * hook.radius;

        gmPosition.center.x = hook.center.x;
        // The graphic rests on top of the hook: its center sits one hook radius plus its own
        // radius (twice the hook radius) above the hook center.
        gmPosition.center.y = hook.center.y + hook.radius + gmPosition.radius;

        // While appearing, the graphic is lowered by up to two of its radii, so it rises into
        // place as the value reaches 1.
        gmPosition.center.y -= (1 - appearFactor.getValue()) * 2 * gmPosition.radius;

        gmPosition.angle = 0;
    }


    public boolean isCurrentlyVisible() {
        return chatBubblesManager.objectsLayer.gameController.cameraController
                .isPointInViewFrame(arrowPosition.center, incBounds.width);
    }


    private void checkToDie() {
        // Once the fade has started, destroy is not called again on later frames.
        if (appearFactor.isInDestroyState()) return;
        if (lifeFactor.getProgress() < 1) return;
        appearFactor.destroy(MovementType.lighty, 3);
    }


    private void updateArrowPosition() {
        arrowPosition.radius = hook.radius;
        arrowPosition.center.x = hook.center.x;
        // The arrow hangs 1.2 radii below the title's lower edge and points straight down.
        arrowPosition.center.y = title.position.y - title.height - arrowPosition.radius * 1.2f;
        arrowPosition.angle = -Math.PI / 2;
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(0.02f * Yio.uiFrame.width);
    }


    private void updateTitlePosition() {
        CircleYio circleYio = hook;
        title.position.x = circleYio.center.x - title.width / 2;
        // Example: at an appear value of 0, the title sits 3 hook radii below its resting height
        // of 5 radii plus the title height above the hook center.
        title.position.y = circleYio.center.y + 5 * circleYio.radius + title.height
                - (1 - appearFactor.getValue()) * 3 * circleYio.radius;

        title.updateBounds();
    }


    void updateGraphicalMessageEnabled() {
        switch (cbmMessageType) {
            case where_are_storages:
                graphicalMessageEnabled = true;
                break;
            default:
                graphicalMessageEnabled = false;
                break;
        }
    }


    public void setCbmMessageType(CbmMessageType cbmMessageType) {
        this.cbmMessageType = cbmMessageType;
        // The message type's constant name is used directly as the language key.
        setString("" + cbmMessageType);
        updateGraphicalMessageEnabled();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Removal waits until the fade has started and the value has fallen to exactly 0.
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    public void setHook(CircleYio hookCircle) {
        this.hook = hookCircle;
    }
}
