/*
 * One cell of the inventory grid at column x and row y, holding a mineral type, a quantity and an
 * optional BcItem whose countdown replaces the quantity text. Each move advances the appear, jump
 * and text factors and places the icon from the element's current position, with delta.y measured
 * down from its top edge. It sets the title under the icon and the plus marker at the cell's
 * upper-left corner, then adds the jump offset last so the title and plus marker ignore the
 * bounce. spawnIcon and spawnText restart the grow-in animations; setBy copies another slot's
 * content with the animations finished.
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

public class InventorySlot {

    InventoryUiElement inventoryUiElement;
    int x, y;
    public CircleYio iconPosition;
    PointYio delta;
    public MineralType mineralType;
    public int quantity;
    public RenderableTextYio title;
    public FactorYio appearFactor;
    public boolean plusVisible;
    public CircleYio plusPosition;
    public BcItem bcItem;
    JumpEngineYio jumpEngineYio;
    FactorYio textFactor;


    public InventorySlot(InventoryUiElement inventoryUiElement, int x, int y) {
        this.inventoryUiElement = inventoryUiElement;
        this.x = x;
        this.y = y;
        iconPosition = new CircleYio();
        delta = new PointYio();
        mineralType = null;
        quantity = 0;
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        title.setString("");
        appearFactor = new FactorYio();
        plusPosition = new CircleYio();
        bcItem = null;
        jumpEngineYio = new JumpEngineYio();
        textFactor = new FactorYio();
        textFactor.setValue(1);
        // Plus visibility is fixed from the grid size at construction; updatePlusVisible has to
        // run again if gridWidth or gridHeight change.
        updatePlusVisible();
    }


    void updatePlusVisible() {
        // Row 0 and column 0 never show the plus marker; otherwise it shows only inside the grid
        // size. With a 3 by 3 grid, slot (2, 1) shows it and (3, 1) does not.
        if (x == 0 || y == 0) {
            plusVisible = false;
            return;
        }
        plusVisible = x < inventoryUiElement.gridWidth && y < inventoryUiElement.gridHeight;
    }


    void move() {
        appearFactor.move();
        jumpEngineYio.move();
        textFactor.move();

        updateIconPosition();
        updateTitlePosition();
        updatePlusPosition();

        applyJumpDelta();
    }


    private void applyJumpDelta() {
        if (jumpEngineYio.getValue() == 0) return;

        iconPosition.center.y += jumpEngineYio.getValue() * iconPosition.radius;
    }


    private void updatePlusPosition() {
        if (!plusVisible) return;

        float popup = inventoryUiElement.getFactor().getValue();

        // Half a slot's width left and half its height up from the icon center, both scaled by
        // popup.
        plusPosition.center.x = iconPosition.center.x - popup * inventoryUiElement.slotWidth / 2;
        plusPosition.center.y = iconPosition.center.y + popup * inventoryUiElement.slotHeight / 2;
        plusPosition.radius = Yio.uiFrame.width * 0.01f;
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
        // A BcItem's remaining time wins over quantity. Quantity 1 shows no text, and any other
        // count shows as 2x, 0x and so on.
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


    void setBy(InventorySlot anotherSlot) {
        setMineralType(anotherSlot.mineralType);
        quantity = anotherSlot.quantity;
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
        // Buffer icons are drawn at 40% of appearFactor. Others fade from 0.8 to 1 while
        // appearing, e.g. 0.9 at value 0.5.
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
        float popup = inventoryUiElement.getFactor().getValue();

        iconPosition.radius = inventoryUiElement.iconRadius * popup;
        if (appearFactor.getProgress() < 1) {
            // The icon grows from 20% to full size while appearing, e.g. 60% at appear value 0.5.
            iconPosition.radius *= 1 - (1 - appearFactor.getValue()) * 0.8f;
        }

        RectangleYio currentPosition = inventoryUiElement.currentPosition;
        iconPosition.center.x = currentPosition.x + delta.x * popup;
        // Rows go downward: y is the top edge minus the scaled delta.y.
        iconPosition.center.y = currentPosition.y + currentPosition.height - popup * delta.y;
    }


    public void setMineralType(MineralType mineralType) {
        this.mineralType = mineralType;
    }

}
