/*
 * Shows a factory building as a panel with a top progress bar and four item slots below it, plus a
 * title and a strike label above the panel. setFactory binds the building and does a first load.
 * After that, repeatLoad calls loadValues again while the element moves. Each load compares the
 * slots with the building's buffer items and inventory map, fills or clears slots to match, then
 * packs the filled slots to the left. Every frame, onMove lays the panel out from viewPosition and
 * follows factory.processFactor. When that value drops, a new cycle has begun and a fresh progress
 * icon is spawned from the pool.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yio.tro.meow.Fonts;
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
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class FactoryUiElement extends InterfaceElement<FactoryUiElement> {

    public Building factory;
    /**
     * Padding step in pixels, 1.2% of the UI frame width. It is used both to offset the title and
     * strike texts and to grow their bounds.
     */
    private float incDelta;
    public RectangleYio titleBounds;
    public RenderableTextYio title;
    public float cornerRadius;
    public RectangleYio darkenPosition;
    public FactorYio darkenFactor;
    public RectangleYio progressBackgroundPosition;
    public RectangleYio progressForegroundPosition;
    /**
     * Progress value from the previous frame. A smaller current value signals that processing
     * restarted.
     */
    float previousProgressValue;
    int gridWidth;
    public FactorYio crossFadeFactor;
    /**
     * Pool backed by the icons list. Its move call drops icons whose isReadyToBeRemoved is true.
     */
    ObjectPoolYio<FuIcon> poolIcons;
    public ArrayList<FuIcon> icons;
    float iconRadius;
    float slotWidth;
    float slotHeight;
    public ArrayList<FuSlot> slots;
    /**
     * Snapshot of the buffer items held by slots at the start of a load. Removals loop over this
     * copy rather than over the slots they clear.
     */
    ArrayList<BcItem> currentBcItems;
    public RenderableTextYio emptyText;
    public ArrayList<FuIndicator> indicators;
    ObjectPoolYio<FuIndicator> poolIndicators;
    public MineralType outputType;
    /**
     * Calls loadValues again and again while the element moves. Loading is skipped once the
     * element has started to disappear.
     */
    RepeatYio<FactoryUiElement> repeatLoad;
    /**
     * Per mineral, the quantity currently shown in a non-buffer slot. It is rebuilt from the slots
     * on each load.
     */
    HashMap<MineralType, Integer> mapCurrentState;
    /**
     * Per mineral, the inventory count minus the shown count. Positive entries add to slots and
     * negative entries subtract from them.
     */
    HashMap<MineralType, Integer> mapDifference;
    public RectangleYio strikeBounds;
    public RenderableTextYio strikeText;


    public FactoryUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        cornerRadius = GraphicsYio.defCornerRadius * 1.5f;
        factory = null;
        darkenPosition = new RectangleYio();
        darkenPosition.set(0, 0, GraphicsYio.width, GraphicsYio.height);
        darkenFactor = new FactorYio();
        titleBounds = new RectangleYio();
        incDelta = Yio.uiFrame.width * 0.012f;
        progressBackgroundPosition = new RectangleYio();
        progressForegroundPosition = new RectangleYio();
        crossFadeFactor = new FactorYio();
        icons = new ArrayList<>();
        iconRadius = Yio.uiFrame.width * 0.025f;
        // With the 0.1 side offset and the 0.72 target width, each of the four slots is 0.8 × 0.72
        // / 4 = 0.144 of the UI frame width.
        slotWidth = calculateSlotWidth();
        slotHeight = slotWidth + 0.4f * Fonts.FONT_SIZE;
        currentBcItems = new ArrayList<>();
        indicators = new ArrayList<>();
        strikeBounds = new RectangleYio();
        initStrikeText();
        initPools();
        initTitle();
        initMaps();
        initSlots();
        initEmptyText();
        initRepeats();
    }


    private void initStrikeText() {
        strikeText = new RenderableTextYio();
        strikeText.setFont(Fonts.miniFont);
        strikeText.setString(LanguagesManager.getInstance().getString("strike"));
        strikeText.updateMetrics();
    }


    private void initRepeats() {
        repeatLoad = new RepeatYio<FactoryUiElement>(this, 6) {
            @Override
            public void performAction() {
                if (FactoryUiElement.this.appearFactor.isInDestroyState()) return;
                parent.loadValues();
            }
        };
    }


    private void initSlots() {
        slots = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            FuSlot slot = new FuSlot(this, i);
            // Slot centres start after the side offset of 0.072W and half a slot of 0.072W, then
            // step by 0.144W. That gives 0.144W, 0.288W, 0.432W and 0.576W from the panel's left
            // edge.
            slot.delta.x = (float) (getOffsetValue() * getTargetWidth() * Yio.uiFrame.width) + slotWidth / 2 + i * slotWidth;
            slot.delta.y = slotHeight / 2 + 0.4f * Fonts.FONT_SIZE;
            slots.add(slot);
        }
    }


    float calculateSlotWidth() {
        // The panel width minus a 10% offset on each side, split into four equal slots.
        return (float) ((1 - 2 * getOffsetValue()) * getTargetWidth() * Yio.uiFrame.width / 4);
    }


    public double getTargetHeight(double targetWidth) {
        // The height, as a fraction of frame height, is the progress bar height plus one side
        // offset (both converted with convertToHeight), plus 0.18 converted the same way, plus a
        // font-based margin.
        double gameElementWidth = getOffsetValue() * targetWidth;
        double gameElementHeight = GraphicsYio.convertToHeight(getProgressHeightValue() + gameElementWidth);
        return gameElementHeight + (GraphicsYio.convertToHeight(0.18) + 0.4 * Fonts.FONT_SIZE / Yio.uiFrame.height);
    }


    private void initMaps() {
        mapCurrentState = new HashMap<>();
        mapDifference = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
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


    private void initPools() {
        poolIcons = new ObjectPoolYio<FuIcon>(icons) {
            @Override
            public FuIcon createObject() {
                return new FuIcon(FactoryUiElement.this);
            }
        };
        poolIndicators = new ObjectPoolYio<FuIndicator>(indicators) {
            @Override
            public FuIndicator createObject() {
                return new FuIndicator(FactoryUiElement.this);
            }
        };
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString("-");
        title.updateMetrics();
    }


    @Override
    protected FactoryUiElement getThis() {
        return this;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderFactoryUiElement;
    }


    @Override
    public boolean checkToPerformAction() {
        // The element never fires an action, and all three touch handlers return false, so touches
        // are never consumed here.
        return false;
    }


    @Override
    public void onMove() {
        repeatLoad.move();
        updateTitlePosition();
        darkenFactor.move();
        updateProgressBackgroundPosition();
        updateProgressForegroundPosition();
        crossFadeFactor.move();
        poolIcons.move();
        moveIcons();
        moveSlots();
        updateEmptyTextPosition();
        poolIndicators.move();
        moveIndicators();
        updateStrikePosition();
    }


    private void updateStrikePosition() {
        // Right-aligned mirror of the title. It sits at the same height above the panel top, inset
        // by the corner radius and incDelta from the right edge.
        strikeText.position.x = viewPosition.x + viewPosition.width - cornerRadius - incDelta - strikeText.width;
        strikeText.position.y = viewPosition.y + viewPosition.height + Yio.uiFrame.height * 0.01f + incDelta + strikeText.height;
        strikeText.updateBounds();
        strikeBounds.setBy(strikeText.bounds);
        strikeBounds.increase(incDelta);
    }


    private void moveIndicators() {
        for (FuIndicator indicator : indicators) {
            indicator.move();
        }
    }


    private void moveSlots() {
        for (FuSlot slot : slots) {
            slot.move();
        }
    }


    private void updateEmptyTextPosition() {
        emptyText.centerHorizontal(viewPosition);
        // Sits vertically inside the slot row, half a slot height above the panel bottom.
        emptyText.position.y = viewPosition.y + slotHeight / 2 + emptyText.height / 2;
        emptyText.updateBounds();
    }


    /**
     * Slot 0 stands for the whole row because each load ends by packing filled slots to the left.
     * An empty first slot therefore means every slot is empty.
     */
    public boolean isEmpty() {
        return slots.get(0).isEmpty();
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


    public double getTargetWidth() {
        return 0.72;
    }


    private void moveIcons() {
        for (FuIcon icon : icons) {
            icon.move();
        }
    }


    private void updateProgressForegroundPosition() {
        // The foreground copies the background rectangle and keeps only the progress fraction of
        // its width. For example, progress 0.3 on a 200 px bar gives 60 px.
        progressForegroundPosition.setBy(progressBackgroundPosition);
        float v = getCurrentProgressValue();
        progressForegroundPosition.width *= v;
        // The process factor only falls when a new cycle begins, so a drop here spawns a fresh
        // icon.
        if (v < previousProgressValue) {
            onProgressRestarted();
        }
        previousProgressValue = v;
    }


    public void onProcessingFinished(Building building) {
        // Only the bound factory triggers the effect. The cross-fade jumps to 1 and fades out,
        // while all current icons start their destroy animation.
        if (building != factory) return;
        crossFadeFactor.reset();
        crossFadeFactor.setValue(1);
        crossFadeFactor.destroy(MovementType.simple, 0.7);
        for (FuIcon icon : icons) {
            icon.destroy();
        }
    }


    float getCurrentProgressValue() {
        return factory.processFactor.getValue();
    }


    private void onProgressRestarted() {
        poolIcons.getFreshObject().spawn();
    }


    private void updateProgressBackgroundPosition() {
        float gameElementWidth = getOffsetValue() * viewPosition.width;
        // The bar is 80% of the view width, centred horizontally. Its top edge is one side offset
        // below the panel top, and its height is 5% of the frame width.
        progressBackgroundPosition.width = viewPosition.width - 2 * gameElementWidth;
        progressBackgroundPosition.height = (float) (getProgressHeightValue() * Yio.uiFrame.width);
        progressBackgroundPosition.x = viewPosition.x + viewPosition.width / 2 - progressBackgroundPosition.width / 2;
        progressBackgroundPosition.y = viewPosition.y + viewPosition.height - gameElementWidth - progressBackgroundPosition.height;
    }


    private float getOffsetValue() {
        return 0.1f;
    }


    private double getProgressHeightValue() {
        return 0.05;
    }


    private void updateTitlePosition() {
        title.position.x = viewPosition.x + cornerRadius + incDelta;
        // Places the title above the panel: 1% of frame height plus incDelta plus its own height
        // over the top edge, inset from the left by the corner radius and incDelta.
        title.position.y = viewPosition.y + viewPosition.height + Yio.uiFrame.height * 0.01f + incDelta + title.height;
        title.updateBounds();
        titleBounds.setBy(title.bounds);
        titleBounds.increase(incDelta);
    }


    @Override
    public void onDestroy() {
        // The darkening fades out with speed 2.7, against 1.08 when it appears.
        darkenFactor.destroy(MovementType.approach, 2.7);
    }


    @Override
    public void onAppear() {
        darkenFactor.reset();
        darkenFactor.appear(MovementType.approach, 1.08);
        // Resets to 0 so the first frame cannot be read as a progress drop. The icon list is
        // emptied and exactly one icon is spawned at once.
        previousProgressValue = 0;
        poolIcons.clearExternalList();
        poolIcons.getFreshObject().spawn();
        clear();
        gridWidth = 4;
    }


    private void clear() {
        for (FuSlot slot : slots) {
            slot.clear();
        }
    }


    private void loadValues() {
        // Order matters. Stale buffer items are cleared first to free slots. Inventory minerals
        // then take free slots before new buffer items. Packing and label refresh run last, once
        // the contents are final.
        updateCurrentBcItems();
        removeDeprecatedBufferItems();
        loadInventoryFromBuilding();
        addMissingBufferItems();
        shiftSlotsToFillEmptySpace();
        updateStrings();
    }


    private void addMissingBufferItems() {
        for (BcItem bcItem : factory.bufferComponent.items) {
            if (currentBcItems.contains(bcItem)) continue;
            addBufferItem(bcItem);
        }
    }


    private void removeDeprecatedBufferItems() {
        for (BcItem bcItem : currentBcItems) {
            // Loops over the snapshot, so clearing slots inside removeBufferItem does not change
            // the list being iterated.
            if (factory.bufferComponent.items.contains(bcItem)) continue;
            removeBufferItem(bcItem);
        }
    }


    private void addBufferItem(BcItem bcItem) {
        FuSlot slot = findEmptySlot();
        // With all four slots taken, the buffer item is not shown. It stays missing from the
        // snapshot, so the next load tries again.
        if (slot == null) return;
        slot.mineralType = bcItem.mineralType;
        slot.bcItem = bcItem;
        slot.quantity = 1;
        slot.spawnIcon();
    }


    private void removeBufferItem(BcItem bcItem) {
        // getSlot finds a slot here because every item in currentBcItems was taken from a slot in
        // the same load.
        getSlot(bcItem).clear();
    }


    FuSlot getSlot(BcItem bcItem) {
        for (int i = 0; i < slots.size(); i++) {
            FuSlot fuSlot = slots.get(i);
            if (fuSlot.bcItem == bcItem) return fuSlot;
        }
        return null;
    }


    private void loadInventoryFromBuilding() {
        InventoryComponent inventoryComponent = factory.inventoryComponent;
        updateMapCurrentState();
        // The inventory map must hold an entry for every MineralType, because updateMapDifference
        // unboxes each value.
        updateMapDifference(mapCurrentState, inventoryComponent.getMap());
        for (Map.Entry<MineralType, Integer> entry : mapDifference.entrySet()) {
            int v = entry.getValue();
            if (v == 0) continue;
            if (v > 0) {
                onMineralsAdded(entry.getKey(), v);
            } else {
                // The value passed on is negative and is added straight to the slot's quantity.
                onMineralsRemoved(entry.getKey(), v);
            }
        }
    }


    void onMineralsAdded(MineralType mineralType, int q) {
        FuSlot slot = getRealSlot(mineralType);
        // No non-buffer slot shows this mineral yet, so an empty slot takes it with the whole
        // amount. If none is free, the amount is skipped. The difference then reappears on the
        // next load, because the shown state is rebuilt from the slots.
        if (slot == null) { // spawn icon
            slot = findEmptySlot();
            if (slot == null) return;
            slot.setMineralType(mineralType);
            slot.quantity = q;
            slot.spawnIcon();
        } else { // change counter
            int q0 = slot.quantity;
            slot.quantity += q;
            slot.jump();
            // The count label appears once the quantity grows past 1. For example, 1 + 2 = 3
            // spawns the text, while 3 + 1 = 4 only jumps.
            if (q0 == 1) {
                slot.spawnText(); // spawn text
            }
        }
    }


    void onMineralsRemoved(MineralType mineralType, int q) {
        FuSlot slot = getRealSlot(mineralType);
        if (slot == null) return;
        slot.quantity += q;
        // Example: a slot showing 3 with a difference of −3 reaches 0. It is indicated and then
        // cleared, and the next packing step closes the gap.
        if (slot.quantity == 0) {
            indicate(slot);
            slot.clear();
        }
    }


    private void indicate(FuSlot slot) {
        // Buffer slots and the recipe's output mineral launch no indicator when they run out.
        if (slot.isBuffer()) return;
        if (slot.mineralType == outputType) return;
        poolIndicators.getFreshObject().launch(slot);
    }


    private void shiftSlotsToFillEmptySpace() {
        // Moves one slot per pass until nothing moves, with a cap of 250 passes. Example: [empty,
        // A, empty, B] becomes [A, empty, empty, B], then [A, empty, B, empty], then [A, B, empty,
        // empty], and the next pass returns false.
        int safe = 0;
        while (safe < 250) {
            safe++;
            if (!shiftSingleSlotToTheLeft()) break;
        }
    }


    boolean shiftSingleSlotToTheLeft() {
        // Finds the first empty slot that has a filled slot right after it, moves that content one
        // step left and clears the source.
        for (int i = 1; i < slots.size(); i++) {
            FuSlot slot0 = slots.get(i - 1);
            if (!slot0.isEmpty()) continue;
            FuSlot slot1 = slots.get(i);
            if (slot1.isEmpty()) continue;
            slot0.setBy(slot1);
            slot1.clear();
            return true;
        }
        return false;
    }


    private void updateMapDifference(HashMap<MineralType, Integer> map0, HashMap<MineralType, Integer> map1) {
        for (MineralType type : MineralType.values()) {
            // Result is inventory minus shown. For example, 2 shown and 5 in inventory gives +3.
            int v0 = map0.get(type);
            int v1 = map1.get(type);
            mapDifference.put(type, v1 - v0);
        }
    }


    private void updateMapCurrentState() {
        // Zeroes every mineral first so a mineral with no slot counts as 0. Buffer slots are left
        // out because they are tracked as BcItems.
        for (Map.Entry<MineralType, Integer> entry : mapCurrentState.entrySet()) {
            entry.setValue(0);
        }
        for (FuSlot slot : slots) {
            if (slot.isBuffer()) continue;
            mapCurrentState.put(slot.mineralType, slot.quantity);
        }
    }


    void updateCurrentBcItems() {
        currentBcItems.clear();
        for (FuSlot slot : slots) {
            if (!slot.isBuffer()) continue;
            currentBcItems.add(slot.bcItem);
        }
    }


    FuSlot getRealSlot(MineralType mineralType) {
        for (FuSlot slot : slots) {
            if (slot.isBuffer()) continue;
            if (slot.mineralType != mineralType) continue;
            return slot;
        }
        return null;
    }


    private void updateStrings() {
        for (FuSlot slot : slots) {
            slot.updateTitleString();
        }
    }


    FuSlot findEmptySlot() {
        for (FuSlot slot : slots) {
            if (!slot.isEmpty()) continue;
            return slot;
        }
        return null;
    }


    public void setFactory(Building building) {
        // The factory is assigned before loadValues, which reads its buffer and inventory. The
        // animation point starts at the building's centre, converted to screen coordinates.
        factory = building;
        updateTitleString();
        loadValues();
        animationPoint.setBy(factory.position.center);
        getGameController().cameraController.convertToScreenCoordinates(animationPoint);
        updateMineralType();
    }


    private void updateMineralType() {
        // The output mineral of the factory's specialty recipe. indicate uses it to suppress
        // indicators.
        outputType = getObjectsLayer().recipesManager.getRecipe(factory.specialty).output;
    }


    private void updateTitleString() {
        // The factory type's string form is used as the language key for the title.
        String specialtyString = LanguagesManager.getInstance().getString("" + factory.type);
        title.setString(specialtyString);
        title.updateMetrics();
    }
}
