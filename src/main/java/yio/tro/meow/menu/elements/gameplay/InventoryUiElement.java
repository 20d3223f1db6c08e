/*
 * Shows a building's stored minerals and buffer items as an animated grid of up to sixteen slots
 * that grows out of the building's screen position. setBuilding stores the building and calls
 * loadValues, which repeatLoad then calls again from onMove. Each load compares the minerals shown
 * in non-buffer slots with the building's inventory map, adds or clears buffer-item slots, packs
 * filled slots to the front and recomputes the target rectangle. Every frame, onMove eases
 * currentPosition toward that target and places the title, capacity text, empty text and slots
 * relative to it. onAppear resets the grid size, and onDestroy collapses the target to its centre
 * while the darkening fades out.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.Fonts;
import yio.tro.meow.RefreshRateDetector;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.BcItem;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.game.general.city.InventoryComponent;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class InventoryUiElement extends InterfaceElement<InventoryUiElement>{

    public Building building;
    public RectangleYio targetPosition;
    public RectangleYio currentPosition;
    /**
     * Calls loadValues periodically from onMove, except while the element is being destroyed.
     */
    RepeatYio<InventoryUiElement> repeatLoad;
    public ArrayList<InventorySlot> slots;
    /**
     * Visible columns and rows; updateGridMetrics only lets them grow, so the panel never shrinks
     * while open, and onAppear resets them to zero.
     */
    int gridWidth;
    int gridHeight;
    PointYio tempPoint;
    public float cornerRadius;
    public RenderableTextYio title;
    public RectangleYio titleBounds;
    private float incDelta;
    float iconRadius, slotWidth, slotHeight;
    public RectangleYio darkenPosition;
    public FactorYio darkenFactor;
    /**
     * Quantity per mineral as currently shown by non-buffer slots, rebuilt at the start of each
     * inventory comparison.
     */
    HashMap<MineralType, Integer> mapCurrentState;
    /**
     * Building quantity minus shown quantity per mineral: positive means minerals arrived,
     * negative means they left.
     */
    HashMap<MineralType, Integer> mapDifference;
    /**
     * Snapshot of the buffer items that slots held when the current load started.
     */
    ArrayList<BcItem> currentBcItems;
    public RenderableTextYio emptyText;
    public RenderableTextYio capacity;
    public RectangleYio capacityBounds;


    public InventoryUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        targetPosition = new RectangleYio();
        currentPosition = new RectangleYio();
        tempPoint = new PointYio();
        cornerRadius = GraphicsYio.defCornerRadius * 1.5f;
        titleBounds = new RectangleYio();
        incDelta = Yio.uiFrame.width * 0.012f;
        iconRadius = Yio.uiFrame.width * 0.025f;
        slotWidth = Yio.uiFrame.width * 0.18f;
        slotHeight = slotWidth + Fonts.FONT_SIZE * 0.4f;
        darkenPosition = new RectangleYio();
        darkenPosition.set(0, 0, GraphicsYio.width, GraphicsYio.height);
        darkenFactor = new FactorYio();
        currentBcItems = new ArrayList<>();
        capacityBounds = new RectangleYio();

        // initSlots reads slotWidth and slotHeight, so those sizes must be set above before it
        // runs; initMaps must run before any load, because the difference step unboxes every map
        // entry.
        initMaps();
        initSlots();
        initTitle();
        initEmptyText();
        initCapacity();
        initRepeats();
    }


    private void initCapacity() {
        capacity = new RenderableTextYio();
        capacity.setFont(Fonts.miniFont);
        capacity.setString("-");
        capacity.updateMetrics();
    }


    /**
     * Every MineralType gets a zero entry, so updateMapDifference never unboxes a null from these
     * maps.
     */
    private void initMaps() {
        mapCurrentState = new HashMap<>();
        mapDifference = new HashMap<>();
        MineralType[] values = MineralType.values();
        for (MineralType mineralType : values) {
            mapCurrentState.put(mineralType, 0);
            mapDifference.put(mineralType, 0);
        }
    }


    private void initEmptyText() {
        emptyText = new RenderableTextYio();
        emptyText.setFont(Fonts.miniFont);
        emptyText.setString(LanguagesManager.getInstance().getString("empty"));
        emptyText.updateMetrics();
    }


    private void initRepeats() {
        repeatLoad = new RepeatYio<InventoryUiElement>(this, 6) {
            @Override
            public void performAction() {
                // Skipping loads during destruction stops updateTargetPosition from overwriting
                // the collapsed target that onDestroy set.
                if (appearFactor.isInDestroyState()) return;
                parent.loadValues();
            }
        };
    }


    /**
     * Builds a 4x4 grid in row-major order, so slot index = y * 4 + x; for x = 2 the horizontal
     * offset is slotWidth / 2 + 2 * slotWidth = 2.5 * slotWidth.
     */
    private void initSlots() {
        slots = new ArrayList<>();
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                InventorySlot inventorySlot = new InventorySlot(this, x, y);
                inventorySlot.delta.x = slotWidth / 2 + x * slotWidth;
                inventorySlot.delta.y = slotHeight / 2 - Yio.uiFrame.width * 0.02f + y * slotHeight;
                slots.add(inventorySlot);
            }
        }
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString("-");
        title.updateMetrics();
    }


    private void updateTitleString() {
        // The localized string is looked up with the building type's string form as the key.
        String titleRaw = LanguagesManager.getInstance().getString("" + building.type);
        title.setString(titleRaw);
        title.updateMetrics();
    }


    /**
     * Requires a non-null building with inventory and buffer components. loadValues runs first so
     * targetPosition is known, then currentPosition starts as a zero-size rectangle at the
     * building's screen point and grows toward it.
     */
    public void setBuilding(Building building) {
        this.building = building;
        updateTitleString();
        loadValues();

        // update current position
        animationPoint.setBy(building.position.center);
        getGameController().cameraController.convertToScreenCoordinates(animationPoint);
        prepareCurrentPositionForAppear();
    }


    @Override
    public void onMove() {
        // The reload runs first so that a new target size takes effect in the same frame; the
        // texts are placed after currentPosition has moved.
        repeatLoad.move();
        updateCurrentPosition();
        updateTitlePosition();
        moveSlots();
        updateEmptyTextPosition();
        updateCapacityPosition();
        darkenFactor.move();
    }


    /**
     * Right-aligned above the panel, mirroring the title on the left; capacityBounds is the text
     * bounds padded by incDelta.
     */
    private void updateCapacityPosition() {
        capacity.position.x = currentPosition.x + currentPosition.width - cornerRadius - incDelta - capacity.width;
        capacity.position.y = currentPosition.y + currentPosition.height + 0.01f * Yio.uiFrame.height + incDelta + capacity.height;
        capacity.updateBounds();

        capacityBounds.setBy(capacity.bounds);
        capacityBounds.increase(incDelta);
    }


    private void updateEmptyTextPosition() {
        emptyText.centerHorizontal(currentPosition);
        emptyText.centerVertical(currentPosition);
        emptyText.updateBounds();
    }


    private void moveSlots() {
        for (InventorySlot slot : slots) {
            slot.move();
        }
    }


    /**
     * Compaction packs filled slots to the front, so after a load an empty first slot means every
     * slot is empty.
     */
    public boolean isEmpty() {
        return slots.get(0).isEmpty();
    }


    private void updateTitlePosition() {
        title.position.x = currentPosition.x + cornerRadius + incDelta;
        title.position.y = currentPosition.y + currentPosition.height + 0.01f * Yio.uiFrame.height + incDelta + title.height;
        title.updateBounds();

        titleBounds.setBy(title.bounds);
        titleBounds.increase(incDelta);
    }


    /**
     * Exponential easing: each frame closes 20% of the remaining gap, scaled by the refresh-rate
     * multiplier; with multiplier 1, a width going from 0 to 100 reads 20, 36, 48.8 and never
     * lands exactly on the target.
     */
    private void updateCurrentPosition() {
        float factor = 0.2f * RefreshRateDetector.getInstance().multiplier;
        currentPosition.width += (targetPosition.width - currentPosition.width) * factor;
        currentPosition.height += (targetPosition.height - currentPosition.height) * factor;
        currentPosition.x += (targetPosition.x - currentPosition.x) * factor;
        currentPosition.y += (targetPosition.y - currentPosition.y) * factor;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderInventoryUiElement;
    }


    @Override
    public void onDestroy() {
        prepareTargetPositionToDestroy();
        darkenFactor.destroy(MovementType.approach, 2.7);
    }


    /**
     * Shrinks the target to a zero-size rectangle at its own centre, so the panel collapses into
     * its middle rather than its corner.
     */
    private void prepareTargetPositionToDestroy() {
        tempPoint.x = targetPosition.x + targetPosition.width / 2;
        tempPoint.y = targetPosition.y + targetPosition.height / 2;
        targetPosition.x = tempPoint.x;
        targetPosition.y = tempPoint.y;
        targetPosition.width = 0;
        targetPosition.height = 0;
    }


    @Override
    public void onAppear() {
        darkenFactor.reset();
        darkenFactor.appear(MovementType.approach, 1.08);

        // Grid size is zeroed so that the max in updateGridMetrics starts fresh for the new
        // contents instead of keeping the last panel's size.
        gridWidth = 0;
        gridHeight = 0;
    }


    private void prepareCurrentPositionForAppear() {
        currentPosition.x = animationPoint.x;
        currentPosition.y = animationPoint.y;
        currentPosition.width = 0;
        currentPosition.height = 0;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    /**
     * The order matters. The buffer snapshot must be taken before any slot changes. Minerals are
     * loaded before missing buffer items are added, so minerals take the first empty slots.
     * Compaction must come before sizing, because getTakenSlotsQuantity counts leading filled
     * slots, and before updatePlusVisible, which tests slot 0.
     */
    private void loadValues() {
        updateCurrentBcItems();
        removeDeprecatedBufferItems();
        loadInventoryFromBuilding();
        addMissingBufferItems();
        shiftSlotsToFillEmptySpace();
        updateStrings();
        updateTargetPosition();
        updatePlusVisible();
        updateCapacityString();
    }


    private void updateCapacityString() {
        int currentMineralsQuantity = building.getCurrentMineralsQuantity();
        int capacity = building.inventoryComponent.capacity;
        this.capacity.setString(currentMineralsQuantity + "/" + capacity);
        this.capacity.updateMetrics();
    }


    private void addMissingBufferItems() {
        for (BcItem bufferItem : building.bufferComponent.items) {
            if (currentBcItems.contains(bufferItem)) continue;
            addBufferItem(bufferItem);
        }
    }


    /**
     * Iterates the snapshot list rather than the slots, so clearing a slot never alters the
     * collection being looped over; each snapshot item came from a slot, so getSlot finds it.
     */
    private void removeDeprecatedBufferItems() {
        for (BcItem currentBcItem : currentBcItems) {
            if (building.bufferComponent.items.contains(currentBcItem)) continue;
            removeBufferItem(currentBcItem);
        }
    }


    /**
     * Each buffer item takes its own slot with quantity 1, even if a real slot already holds that
     * mineral; when all sixteen slots are full, the item is not shown.
     */
    private void addBufferItem(BcItem bcItem) {
        InventorySlot slot = findEmptySlot();
        if (slot == null) return;
        slot.mineralType = bcItem.mineralType;
        slot.bcItem = bcItem;
        slot.quantity = 1;
        slot.spawnIcon();
    }


    private void removeBufferItem(BcItem bcItem) {
        getSlot(bcItem).clear();
    }


    /**
     * Matches by reference, not equality; returns null when no slot holds this exact item.
     */
    InventorySlot getSlot(BcItem bcItem) {
        for (int i = 0; i < slots.size(); i++) {
            InventorySlot inventorySlot = slots.get(i);
            if (inventorySlot.bcItem == bcItem) return inventorySlot;
        }
        return null;
    }


    private void updatePlusVisible() {
        if (isEmpty()) {
            for (InventorySlot slot : slots) {
                slot.plusVisible = false;
            }
            return;
        }

        for (InventorySlot slot : slots) {
            slot.updatePlusVisible();
        }
    }


    /**
     * Example: a slot shows 3 of some mineral and the inventory holds 5, so the difference is +2
     * and onMineralsAdded runs; if the inventory holds 1, the difference is -2 and
     * onMineralsRemoved runs.
     */
    private void loadInventoryFromBuilding() {
        InventoryComponent inventoryComponent = building.inventoryComponent;
        updateMapCurrentState();
        updateMapDifference(mapCurrentState, inventoryComponent.getMap());

        for (Map.Entry<MineralType, Integer> entry : mapDifference.entrySet()) {
            int diff = entry.getValue();
            if (diff == 0) continue;
            if (diff > 0) {
                onMineralsAdded(entry.getKey(), diff);
            } else {
                onMineralsRemoved(entry.getKey(), diff);
            }
        }
    }


    /**
     * A mineral not yet shown takes the first empty slot with the whole difference as its
     * quantity, and is dropped if no slot is free. An existing slot grows and jumps, and spawnText
     * is called only when its old quantity was 1.
     */
    void onMineralsAdded(MineralType mineralType, int diff) {
        InventorySlot slot = getRealSlot(mineralType);
        if (slot == null) {
            slot = findEmptySlot();
            if (slot == null) return;
            slot.setMineralType(mineralType);
            slot.quantity = diff;
            slot.spawnIcon();
        } else {
            int oldQuantity = slot.quantity;
            slot.quantity += diff;
            slot.jump();
            if (oldQuantity == 1) slot.spawnText();
        }
    }


    /**
     * diff is negative here, so += lowers the quantity; the slot is cleared only when the result
     * is exactly zero.
     */
    void onMineralsRemoved(MineralType mineralType, int diff) {
        InventorySlot slot = getRealSlot(mineralType);
        if (slot == null) {
            System.out.println("InventoryUiElement.onMineralsRemoved: looks like a bug, slot shouldn't be null");
            return;
        }
        slot.quantity += diff;
        if (slot.quantity == 0) {
            slot.clear();
        }
    }


    /**
     * Each call moves a single slot one step left; the loop stops as soon as nothing moves, with
     * 250 as an upper bound on passes.
     */
    private void shiftSlotsToFillEmptySpace() {
        for (int i = 0; i < 250; i++) {
            if (!shiftSingleSlotToTheLeft()) return;
        }
    }


    /**
     * Finds the first empty slot followed by a filled one and moves the filled slot into it; for
     * example, [full, empty, full] becomes [full, full, empty].
     */
    boolean shiftSingleSlotToTheLeft() {
        for (int i = 1; i < slots.size(); i++) {
            InventorySlot slotA = slots.get(i - 1);
            if (!slotA.isEmpty()) continue;
            InventorySlot slotB = slots.get(i);
            if (slotB.isEmpty()) continue;
            slotA.setBy(slotB);
            slotB.clear();
            return true;
        }
        return false;
    }


    /**
     * Stores mapB minus mapA per mineral into mapDifference; every MineralType must be a key in
     * both maps, or unboxing a null throws.
     */
    private void updateMapDifference(HashMap<MineralType, Integer> mapA, HashMap<MineralType, Integer> mapB) {
        MineralType[] values = MineralType.values();
        for (MineralType mineralType : values) {
            int quantityA = mapA.get(mineralType);
            int quantityB = mapB.get(mineralType);
            mapDifference.put(mineralType, quantityB - quantityA);
        }
    }


    private void updateMapCurrentState() {
        for (Map.Entry<MineralType, Integer> entry : mapCurrentState.entrySet()) {
            entry.setValue(0);
        }

        for (InventorySlot slot : slots) {
            if (slot.isBuffer()) continue;
            mapCurrentState.put(slot.mineralType, slot.quantity);
        }
    }


    void updateCurrentBcItems() {
        currentBcItems.clear();

        for (InventorySlot slot : slots) {
            if (!slot.isBuffer()) continue;
            currentBcItems.add(slot.bcItem);
        }
    }


    /**
     * Returns the first non-buffer slot holding this mineral, or null if none does.
     */
    InventorySlot getRealSlot(MineralType mineralType) {
        for (InventorySlot slot : slots) {
            if (slot.isBuffer()) continue;
            if (slot.mineralType == mineralType) return slot;
        }
        return null;
    }


    private void updateStrings() {
        for (InventorySlot slot : slots) {
            slot.updateTitleString();
        }
    }


    /**
     * Returns the lowest-index empty slot, or null when all sixteen are taken.
     */
    InventorySlot findEmptySlot() {
        for (InventorySlot slot : slots) {
            if (!slot.isEmpty()) continue;
            return slot;
        }
        return null;
    }


    private void clear() {
        for (InventorySlot slot : slots) {
            slot.setMineralType(null);
        }
    }


    /**
     * The panel is centred horizontally with its bottom edge at 8% of the UI height; for example,
     * 5 taken slots give a 4x2 grid, 4 * slotWidth wide and 2 * slotHeight tall.
     */
    private void updateTargetPosition() {
        updateGridMetrics();

        targetPosition.width = gridWidth * slotWidth;
        targetPosition.height = gridHeight * slotHeight;
        targetPosition.x = GraphicsYio.width / 2 - targetPosition.width / 2;
        targetPosition.y = 0.08f * Yio.uiFrame.height;
    }


    private void updateGridMetrics() {
        gridWidth = Math.max(gridWidth, calculateGridWidth());
        gridHeight = Math.max(gridHeight, calculateGridHeight());
    }


    /**
     * Zero to three taken slots give 3 columns; four or more give 4.
     */
    int calculateGridWidth() {
        int takenSlotsQuantity = getTakenSlotsQuantity();
        if (takenSlotsQuantity < 4) return 3;
        return 4;
    }


    /**
     * Up to 8 taken slots give 2 rows, 9 to 12 give 3, and 13 or more give 4; for example, 10
     * slots give a 4x3 panel.
     */
    int calculateGridHeight() {
        int takenSlotsQuantity = getTakenSlotsQuantity();
        if (takenSlotsQuantity <= 8) return 2;
        if (takenSlotsQuantity <= 12) return 3;
        return 4;
    }


    /**
     * Counts the leading slots that have a mineral type, which equals the number of filled slots
     * only after compaction.
     */
    int getTakenSlotsQuantity() {
        for (int i = 0; i < slots.size(); i++) {
            InventorySlot slot = slots.get(i);
            if (slot.mineralType == null) return i;
        }
        return slots.size();
    }


    /**
     * Prints only the non-zero entries, under a capitalized heading.
     */
    void showMineralsMapInConsole(HashMap<MineralType, Integer> map, String name) {
        System.out.println(Yio.getCapitalizedString(name) + ": ");
        MineralType[] values = MineralType.values();
        for (MineralType mineralType : values) {
            Integer q = map.get(mineralType);
            if (q == 0) continue;
            System.out.println("    " + mineralType + ": " + q);
        }
    }


    @Override
    protected InventoryUiElement getThis() {
        return this;
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }
}
