/*
 * One cell of the factory panel's row, holding a mineral type, a quantity and an optional BcItem
 * whose countdown replaces the quantity text. Each move advances the appear, jump and text
 * factors, rebuilds the icon circle from the element's view position and popup value, and hangs
 * the title just below the icon. Only then does it add the jump offset, so the title stays put
 * while the icon bounces. spawnIcon and spawnText restart the grow-in animations, and setBy copies
 * another slot's content with its animations snapped to their finished state.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.BcItem;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.JumpEngineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class FuSlot {

    FactoryUiElement factoryUiElement;
    /**
     * Column index; FuIndicator multiplies it by the bar height to find this slot's target on the
     * progress bar.
     */
    int x;
    public CircleYio iconPosition;
    /**
     * Offset from the view position's x and y, scaled by popup in updateIconPosition.
     */
    PointYio delta;
    public MineralType mineralType;
    public int quantity;
    public RenderableTextYio title;
    public FactorYio appearFactor;
    public BcItem bcItem;
    JumpEngineYio jumpEngineYio;
    FactorYio textFactor;


    public FuSlot(FactoryUiElement factoryUiElement, int x) {
        this.factoryUiElement = factoryUiElement;
        this.x = x;
        iconPosition = new CircleYio();
        delta = new PointYio();
        mineralType = null;
        quantity = 0;
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        title.setString("");
        appearFactor = new FactorYio();
        bcItem = null;
        jumpEngineYio = new JumpEngineYio();
        textFactor = new FactorYio();
        textFactor.setValue(1);
    }


    void move() {
        appearFactor.move();
        jumpEngineYio.move();
        textFactor.move();

        // The icon center is rebuilt from scratch each frame, so the jump offset added afterwards
        // never accumulates.
        updateIconPosition();
        updateTitlePosition();

        applyJumpDelta();
    }


    private void applyJumpDelta() {
        if (jumpEngineYio.getValue() == 0) return;

        iconPosition.center.y += jumpEngineYio.getValue() * iconPosition.radius;
    }


    private void updateTitlePosition() {
        title.position.x = iconPosition.center.x - title.width / 2;
        title.position.y = iconPosition.center.y - iconPosition.radius - Yio.uiFrame.height * 0.005f;
        title.updateBounds();
    }


    void updateTitleString() {
        title.setString(generateTitle());
        title.updateMetrics();
    }


    String generateTitle() {
        // With millisLeft 2340 this formats 2.34 through Yio.roundUp to one decimal, plus s.
        // Otherwise quantity 1 shows nothing and 3 shows 3x.
        if (bcItem != null) return Yio.roundUp(bcItem.millisLeft / 1000f, 1) + "s";
        if (quantity == 1) return "";
        return quantity + "x";
    }


    public boolean isEmpty() {
        return mineralType == null;
    }


    void clear() {
        setMineralType(null);
        quantity = 0;
        bcItem = null;
    }


    void setBy(FuSlot anotherSlot) {
        setMineralType(anotherSlot.mineralType);
        quantity = anotherSlot.quantity;
        // The BcItem reference is shared with the source slot, not copied.
        bcItem = anotherSlot.bcItem;

        jumpEngineYio.reset();
        appearFactor.setValue(1);
        textFactor.setValue(1);
    }


    void jump() {
        jumpEngineYio.apply(1, 0.4);
    }


    void spawnIcon() {
        appearFactor.reset();
        appearFactor.appear(MovementType.approach, 2);
    }


    boolean isBuffer() {
        return bcItem != null;
    }


    public float getIconAlpha() {
        // Buffer icons stay translucent at 40% of appearFactor. Normal icons fade in from 0.8 to
        // 1, e.g. 0.9 at value 0.5.
        if (bcItem != null) return appearFactor.getValue() * 0.4f;
        if (appearFactor.getProgress() == 1) return 1;
        return 1 - (1 - appearFactor.getValue()) * 0.2f;
    }


    public float getTextAlpha() {
        if (appearFactor.getProgress() == 1) return textFactor.getValue();
        return textFactor.getValue() * (1 - (1 - appearFactor.getValue()) * 0.2f);
    }


    void spawnText() {
        textFactor.reset();
        textFactor.appear(MovementType.approach, 1.2);
    }


    private void updateIconPosition() {
        float popup = factoryUiElement.getFactor().getValue();

        iconPosition.radius = factoryUiElement.iconRadius * popup;
        if (appearFactor.getProgress() < 1) {
            // While appearing, the icon grows from 20% to full size, e.g. 60% at value 0.5.
            iconPosition.radius *= 1 - (1 - appearFactor.getValue()) * 0.8f;
        }

        RectangleYio viewPosition = factoryUiElement.getViewPosition();
        iconPosition.center.x = viewPosition.x + delta.x * popup;
        iconPosition.center.y = viewPosition.y + popup * delta.y;
    }


    public void setMineralType(MineralType mineralType) {
        this.mineralType = mineralType;
    }

}
