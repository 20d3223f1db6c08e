/*
 * Shows the contract board as a grid of twelve slots, three columns by four rows, with each
 * EmPcSlot matched to the contract whose id equals its index. Game events arrive through
 * onContractTaken, onContractFailed and onContractCompleted, which highlight a slot or clear it
 * and spawn a pooled animation carrying the reputation value. A repeat resyncs all slots from
 * move(), and a partial sync on appearance catches contracts the human got through auto take. A
 * click lets the human take a free contract once the reputation requirement is met; touches are
 * ignored while aiOnly.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.game.general.economics.ContractsManager;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class EmContractsItem extends AbstractEmListItem{

    PageContracts pageContracts;
    /**
     * Area the slots are laid out in: 0.95 of the screen width, centered horizontally, as tall as
     * the item.
     */
    RectangleYio tpa;
    float slotWidth, slotHeight;
    int rows, columns;
    float offset;
    public ArrayList<EmPcSlot> slots;
    RepeatYio<EmContractsItem> repeatSync;
    public ArrayList<EmPcAnimation> animations;
    ObjectPoolYio<EmPcAnimation> poolAnimations;
    ArrayList<EmPcSlot> tempList;


    public EmContractsItem(PageContracts pageContracts) {
        super(pageContracts.emListView);
        this.pageContracts = pageContracts;
        // Metrics come first because getHeight, initTpa and initSlots read slot size, rows and
        // offset.
        initMetrics();
        position.height = getHeight();
        slots = new ArrayList<>();
        animations = new ArrayList<>();
        tempList = new ArrayList<>();
        initTpa();
        initRepeats();
        initPools();
        initSlots();
        // Runs last, after the slots exist, so the human's contracts can be matched to slots by
        // id.
        highlightContractsTakenByHuman();
    }


    private void highlightContractsTakenByHuman() {
        if (getObjectsLayer().factionsManager.aiOnly) return;
        for (Contract takenContract : getObjectsLayer().factionsManager.getHumanCityData().contracts) {
            EmPcSlot emPcSlot = getSlot(takenContract);
            if (emPcSlot == null) {
                System.out.println("EmContractsItem.highlightContractsTakenByHuman: slot not found");
                continue;
            }
            if (emPcSlot.highlightFactor.isInAppearState()) continue;
            emPcSlot.doHighlight();
        }
        // Every slot is synced afterwards, highlighted or not.
        sync();
    }


    @Override
    void onAppear() {
        super.onAppear();
        doPerformPartialSync();
    }


    void doPerformPartialSync() {
        // Only applies when the contracts manager takes contracts automatically and a human is
        // playing.
        if (!getContractsManager().autoTake) return;
        if (getObjectsLayer().factionsManager.aiOnly) return;
        CityData humanCityData = getObjectsLayer().factionsManager.getHumanCityData();
        tempList.clear();
        // Highlights are applied to every newly found slot first, and only those slots are synced
        // in a second pass; slots with no match or already highlighted are left as they are.
        for (Contract takenContract : humanCityData.contracts) {
            EmPcSlot slot = getSlot(takenContract);
            if (slot == null) continue;
            if (slot.highlightFactor.isInAppearState()) continue;
            slot.doHighlight();
            tempList.add(slot);
        }
        for (EmPcSlot emPcSlot : tempList) {
            emPcSlot.sync();
        }
    }


    private void initTpa() {
        tpa = new RectangleYio();
        tpa.width = (float) (Yio.uiFrame.width * 0.95);
        tpa.height = getHeight();
        tpa.x = Yio.uiFrame.width / 2 - tpa.width / 2;
    }


    private void initSlots() {
        if (slots.size() > 0) return;
        float dx = offset;
        // Filling starts with the top row, which gets the largest dy, tpa.height − slotHeight.
        float dy = tpa.height - slotHeight;
        for (int i = 0; i < 12; i++) {
            EmPcSlot slot = new EmPcSlot(this);
            slot.width = slotWidth;
            slot.height = slotHeight;
            slot.delta.x = dx;
            slot.delta.y = dy;
            slot.id = i;
            dx += slotWidth + offset;
            // After the last column (i = 2, 5, 8, 11 with three columns) x returns to offset and y
            // drops by one slot height plus a gap, so ids 0..11 follow reading order.
            if (i % columns == columns - 1) {
                dx = offset;
                dy -= slotHeight + offset;
            }
            slots.add(slot);
        }
    }


    private ContractsManager getContractsManager() {
        return getObjectsLayer().contractsManager;
    }


    private void initPools() {
        // Pooled animations live in the animations list, which moveAnimations walks each frame.
        poolAnimations = new ObjectPoolYio<EmPcAnimation>(animations) {
            @Override
            public EmPcAnimation createObject() {
                return new EmPcAnimation(EmContractsItem.this);
            }
        };
    }


    private void initRepeats() {
        // Resyncs every slot through the repeat with interval 12.
        repeatSync = new RepeatYio<EmContractsItem>(this, 12) {
            @Override
            public void performAction() {
                parent.sync();
            }
        };
    }


    private void initMetrics() {
        slotWidth = Yio.uiFrame.width * 0.25f;
        slotHeight = 1.35f * slotWidth;
        columns = 3;
        rows = 12 / columns;
        // Equal gaps around three slots: (0.95w − 3 × 0.25w) / 4 = 0.05w, where w is the screen
        // width; slots are 0.25w wide and 0.3375w tall.
        offset = (float) ((Yio.uiFrame.width * 0.95 - columns * slotWidth) / (columns + 1));
    }


    @Override
    void move() {
        super.move();
        repeatSync.move();
        moveSlots();
        poolAnimations.move();
        moveAnimations();
    }


    private void moveAnimations() {
        for (EmPcAnimation animation : animations) {
            animation.move();
        }
    }


    void sync() {
        for (EmPcSlot slot : slots) {
            slot.sync();
        }
    }


    EmPcSlot getSlot(Contract contract) {
        // contract.id indexes slots directly, so it must lie in 0..11.
        if (contract == null) return null;
        return slots.get(contract.id);
    }


    public void onContractTaken(int cityIndex, Contract contract) {
        EmPcSlot slot = getSlot(contract);
        if (slot == null) return;
        // For an AI city the slot only runs its AI check; a take by the human highlights it.
        if (!getElement().getObjectsLayer().factionsManager.isHuman(cityIndex)) {
            slot.checkForAi();
            return;
        }
        slot.doHighlight();
    }


    public void onContractFailed(Contract contract, int rf) {
        EmPcSlot slot = getSlot(contract);
        if (slot == null) {
            System.out.println("EmContractsItem.onContractFailed: slot not found");
            return;
        }
        // A failure plays the animation with the reputation value negated, a completion with it as
        // given; both then empty the slot.
        poolAnimations.getFreshObject().spawn(slot, -rf);
        slot.setContract(null);
    }


    public void onContractCompleted(Contract contract, int rf) {
        EmPcSlot slot = getSlot(contract);
        if (slot == null) {
            System.out.println("EmContractsItem.onContractCompleted: slot not found");
            return;
        }
        poolAnimations.getFreshObject().spawn(slot, rf);
        slot.setContract(null);
    }


    private void moveSlots() {
        for (EmPcSlot slot : slots) {
            slot.move();
        }
    }


    public EmPcSlot getSlotTouchedBy(PointYio touchPoint) {
        for (EmPcSlot slot : slots) {
            // Empty slots cannot be touched, so a slot returned here always holds a contract.
            if (slot.contract == null) continue;
            if (slot.isTouchedBy(touchPoint)) return slot;
        }
        return null;
    }


    public void onContractTakenByHumanAutomatically() {

    }


    public void onTouchDown(PointYio touchPoint) {
        if (getObjectsLayer().factionsManager.aiOnly) return;
        EmPcSlot slot = getSlotTouchedBy(touchPoint);
        if (slot == null) return;
        slot.selectionEngineYio.applySelection();
    }


    public void onClick(PointYio touchPoint) {
        if (getObjectsLayer().factionsManager.aiOnly) return;
        EmPcSlot slot = getSlotTouchedBy(touchPoint);
        if (slot == null) return;
        // The sound plays for any slot with a contract, even one already taken, which then does
        // nothing more.
        SoundManager.playSoundDirectly(SoundType.collision);
        if (slot.contract.taken) return;
        takeContract(slot);
    }


    private void takeContract(EmPcSlot slot) {
        CityData humanCityData = getObjectsLayer().factionsManager.getHumanCityData();
        // E.g. reputation 3 against a requirement of 5 shows the shout with the extra text " (3 <
        // 5)" and leaves the contract untaken.
        if (humanCityData.reputation < slot.contract.reputationRequirement) {
            String extraString = " (" + humanCityData.reputation + " < " + slot.contract.reputationRequirement + ")";
            pageContracts.element.poolShouts
                    .getFreshObject().spawn(slot, "not_enough_reputation", extraString);
            return;
        }
        // Faction index 0 is passed as the taker.
        getContractsManager().take(0, slot.contract);
    }


    private EconomicsMenuElement getElement() {
        return pageContracts.element;
    }


    @Override
    protected float getHeight() {
        // With the metrics from initMetrics: 5 gaps of 0.05w plus 4 slots of 0.3375w give 1.6w,
        // less 0.03 of the screen height.
        return (rows + 1) * offset + rows * slotHeight - Yio.uiFrame.height * 0.03f;
    }
}
