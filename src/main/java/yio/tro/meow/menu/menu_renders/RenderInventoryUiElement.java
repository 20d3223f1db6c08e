/*
 * Draws an inventory panel in layers, one after another: a dimming rectangle, a rounded, nearly
 * opaque white background, a placeholder text when the inventory is empty, a title and a capacity
 * label on dark strips, and then the slot icons and their captions. loadTextures runs once and
 * builds a map from each mineral type to its icon. render casts the element and stores it in a
 * field that every private helper reads. Several helpers leave the batch alpha changed, so render
 * sets it back to 1 at the end.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.InventorySlot;
import yio.tro.meow.menu.elements.gameplay.InventoryUiElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderInventoryUiElement extends RenderInterfaceElement{

    private InventoryUiElement inventoryElement;
    private TextureRegion plusTexture;
    /**
     * Holds one entry per MineralType constant, filled in loadTextures; renderSlots looks icons up
     * by the slot's type.
     */
    HashMap<MineralType, TextureRegion> mapIcons;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);

        mapIcons = new HashMap<>();
        MineralType[] values = MineralType.values();
        for (MineralType mineralType : values) {
            // The atlas name is built from the constant's string form, so each constant needs a
            // matching "m_<name>.png" entry in the atlas.
            TextureRegion textureRegion = getTextureFromAtlas("m_" + mineralType + ".png");
            mapIcons.put(mineralType, textureRegion);
        }

        plusTexture = getTextureFromAtlas("inventory_plus.png");
    }


    @Override
    public void render(InterfaceElement element) {
        // The cast throws if this renderer is handed any other element type.
        inventoryElement = (InventoryUiElement) element;

        // Later draws paint over earlier ones, so the darkening sits beneath the background and
        // the slots end up on top.
        renderDarken();

        renderBackground();

        renderEmptyText();

        renderTitle();

        renderCapacity();

        renderSlots();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderCapacity() {
        if (!inventoryElement.building.hasInventory()) return;
        // The capacity label is skipped when it is wider than the panel minus both corner radii;
        // for example, a 300-wide panel with radius 20 allows at most 260.
        if (inventoryElement.capacity.width > inventoryElement.currentPosition.width - 2 * inventoryElement.cornerRadius) return;

        // Squaring the alpha makes the strip fade faster than the element does: at alpha 0.5 the
        // strip is drawn at 0.0625.
        GraphicsYio.setBatchAlpha(batch, 0.25 * alpha * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, inventoryElement.capacityBounds);
        GraphicsYio.setBatchAlpha(batch, 1);

        renderWhiteText(inventoryElement.capacity, whitePixel, alpha * alpha);
    }


    private void renderEmptyText() {
        if (!inventoryElement.isEmpty()) return;

        GraphicsYio.setFontAlpha(inventoryElement.emptyText.font, 0.4 * alpha);
        GraphicsYio.renderText(batch, inventoryElement.emptyText);
        GraphicsYio.setFontAlpha(inventoryElement.emptyText.font, 1);
    }


    private void renderDarken() {
        // When darkenFactor is at 1, the overlay is 15% black.
        GraphicsYio.setBatchAlpha(batch, 0.15 * inventoryElement.darkenFactor.getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, inventoryElement.darkenPosition);
    }


    private void renderSlots() {
        for (InventorySlot slot : inventoryElement.slots) {
            // The plus sign appears only once the element is fully shown (alpha exactly 1), so it
            // pops in instead of fading in.
            if (slot.plusVisible && alpha == 1) {
                GraphicsYio.setBatchAlpha(batch, 0.6 * alpha);
                GraphicsYio.drawByCircle(batch, plusTexture, slot.plusPosition);
            }

            // A slot with no mineral gets at most the plus sign, with no icon and no caption.
            if (slot.mineralType == null) continue;
            GraphicsYio.setBatchAlpha(batch, slot.getIconAlpha() * alpha);
            GraphicsYio.drawByCircle(batch, mapIcons.get(slot.mineralType), slot.iconPosition);
        }

        // Captions are drawn in a second pass so that no icon drawn later can cover an earlier
        // slot's text.
        for (InventorySlot slot : inventoryElement.slots) {
            if (slot.mineralType == null) continue;
            GraphicsYio.setFontAlpha(slot.title.font, alpha * slot.getTextAlpha());
            GraphicsYio.renderText(batch, slot.title);
            GraphicsYio.setFontAlpha(slot.title.font, 1);
        }

        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderTitle() {
        // The title must also leave room for the capacity label; for example, with a panel of 300,
        // radius 20 and capacity width 80, the title can be at most 180 wide.
        if (inventoryElement.title.width > inventoryElement.currentPosition.width - 2 * inventoryElement.cornerRadius - inventoryElement.capacity.width) return;

        GraphicsYio.setBatchAlpha(batch, 0.25 * alpha * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, inventoryElement.titleBounds);
        GraphicsYio.setBatchAlpha(batch, 1);

        renderWhiteText(inventoryElement.title, whitePixel, alpha * alpha);
    }


    private void renderBackground() {
        // This uses the element's own getAlpha rather than the renderer's alpha field; the 0.96
        // factor keeps the background slightly see-through.
        GraphicsYio.setBatchAlpha(batch, 0.96 * inventoryElement.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(inventoryElement.currentPosition, BackgroundYio.full_white, inventoryElement.cornerRadius);
    }
}
