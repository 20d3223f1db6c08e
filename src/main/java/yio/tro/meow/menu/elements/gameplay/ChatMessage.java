/*
 * Represents one pooled chat line that fades in, lives for a time derived from its text length,
 * then fades out and reports itself removable. spawn sets the text, starts the appear and life
 * factors and sets the vertical offset from the message's place in the owner's list. Each move
 * advances both factors and eases the offset toward the row for the given index. It then updates
 * the text and padded bounds, and starts the fade-out once the life factor reaches 1. reset clears
 * the state between reuses.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ReusableYio;

public class ChatMessage implements ReusableYio {

    public RenderableTextYio title;
    public RectangleYio incBounds;
    public FactorYio appearFactor;
    public MessageType type;
    public FactorYio lifeFactor;
    ChatElement chatElement;
    float rowHeight;
    float deltaY;

    public ChatMessage(ChatElement chatElement) {
        this.chatElement = chatElement;

        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        incBounds = new RectangleYio();
        appearFactor = new FactorYio();

        // Row spacing is 3.4% of the UI height.
        rowHeight = Yio.uiFrame.height * 0.034f;
        lifeFactor = new FactorYio();
    }


    @Override
    public void reset() {
        incBounds.reset();
        appearFactor.reset();
        type = null;
        deltaY = 0;
        lifeFactor.reset();
    }


    void spawn(MessageType messageType, String text) {
        this.type = messageType;
        appearFactor.appear(MovementType.approach, 1);
        title.setString(text);
        title.updateMetrics();

        long lifeTime = calculateLifeTime(text);
        // lifeFactor climbs linearly over lifeTime milliseconds; reaching 1 triggers the fade-out
        // in checkToDie.
        lifeFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(lifeTime));

        int place = chatElement.messages.indexOf(this);

        // The starting offset matches the row for the message's current place, so a new line shows
        // up at its row instead of sliding in.
        deltaY = chatElement.getPosition().height - place * rowHeight;
    }


    long calculateLifeTime(String text) {
        // For example, a 16-character text gives 2500 + 600 * 4 = 4900 ms, plus 300 times the
        // getRTSV value.
        return (long) (2500 + 600 * Math.sqrt(text.length()) + Yio.getRTSV() * 300f);
    }


    public float getAlpha() {
        return appearFactor.getValue();
    }


    void move(int index) {
        appearFactor.move();
        lifeFactor.move();

        updateTitlePosition(index);
        updateIncBounds();
        checkToDie();
    }


    private void checkToDie() {
        // The fade-out starts only once: it is skipped if the message is already fading or its
        // life is not yet over.
        if (appearFactor.isInDestroyState()) return;
        if (lifeFactor.getValue() < 1) return;

        appearFactor.destroy(MovementType.lighty, 3);
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(Yio.uiFrame.width * 0.015f);
    }


    private void updateTitlePosition(int index) {
        float targetDeltaY = chatElement.getViewPosition().height - index * rowHeight;
        // Closes a quarter of the remaining gap per frame, scaled by the refresh-rate multiplier;
        // with offset 0, target 100 and multiplier 1 the offset becomes 25.
        deltaY += 0.25f * (targetDeltaY - deltaY) * RefreshRateDetector.getInstance().multiplier;
        title.position.x = chatElement.getViewPosition().x;
        title.position.y = chatElement.getViewPosition().y + deltaY;
        title.updateBounds();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // A message becomes removable only after its fade-out has fully reached zero, so one that
        // is still appearing is never dropped.
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }

}
