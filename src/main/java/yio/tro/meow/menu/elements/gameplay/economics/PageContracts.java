/*
 * Builds the contracts page of the economics menu the first time it appears after a reset. The
 * page holds a title, a contracts item, a check box for taking contracts automatically (when
 * allowed), and bottom padding. Touch-downs and clicks on the contracts item are passed on
 * together with the element's initial touch point. The check box reads from and writes to the
 * contracts manager's autoTake flag.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.reactions.Reaction;

public class PageContracts extends AbstractEmListPage {

    EmContractsItem contractsItem;
    boolean initialized;
    private EmCheckBoxItem chkAutoTake;


    public PageContracts(EconomicsMenuElement element) {
        super(element);
        initialized = false;
    }


    @Override
    public PageType getType() {
        return PageType.contracts;
    }


    /**
     * Clearing the flag makes the next onAppear rebuild the list from scratch.
     */
    @Override
    public void onBasicStuffCreated() {
        initialized = false;
    }


    /**
     * The list is built before super.onAppear runs. The check box is refreshed on every
     * appearance, so it shows the current autoTake value even when the list is not rebuilt.
     */
    @Override
    void onAppear() {
        initialize();
        super.onAppear();
        loadCheckBoxValue();
    }


    private void loadCheckBoxValue() {
        if (chkAutoTake == null) return;
        chkAutoTake.setChecked(element.getObjectsLayer().contractsManager.autoTake);
    }


    /**
     * Runs once per reset, guarded by the flag. It clears any old items first, so a rebuild never
     * doubles the list.
     */
    private void initialize() {
        if (initialized) return;
        initialized = true;

        emListView.clear();

        addTitleItem();
        addContractsItem();
        addCheckBoxItem();
        emListView.addItem(new EmEmptyItem(emListView, Yio.uiFrame.height * 0.02f));
    }


    private void addCheckBoxItem() {
        if (!shouldChkAutoTakeBeVisible()) return;

        chkAutoTake = new EmCheckBoxItem(emListView);
        emListView.addItem(chkAutoTake);
        chkAutoTake.setName("automatically_take_contracts");
        chkAutoTake.setReaction(new Reaction() {
            @Override
            protected void apply() {
                gameController.objectsLayer.contractsManager.autoTake = chkAutoTake.isChecked();
            }
        });
    }


    /**
     * The option is hidden for level indices 0 to 5 and in games where only AI factions play.
     * Negative indices, and indices of 6 or more, show it.
     */
    private boolean shouldChkAutoTakeBeVisible() {
        int levelIndex = element.getObjectsLayer().getLoadingParameters().levelIndex;
        if (levelIndex >= 0 && levelIndex < 6) return false;
        if (element.getObjectsLayer().factionsManager.aiOnly) return false;
        return true;
    }


    private void addContractsItem() {
        contractsItem = new EmContractsItem(this);
        emListView.addItem(contractsItem);
    }


    /**
     * Looks through every contracts item in the list for the slot that holds this exact contract
     * object. It returns null if none holds it.
     */
    public EmPcSlot findSlot(Contract contract) {
        for (AbstractEmListItem item : emListView.items) {
            if (!(item instanceof EmContractsItem)) continue;
            EmContractsItem ei = (EmContractsItem) item;
            for (EmPcSlot slot : ei.slots) {
                if (slot.contract == contract) return slot;
            }
        }
        return null;
    }


    private void addTitleItem() {
        EmTitleItem item = new EmTitleItem(emListView);
        item.setString(LanguagesManager.getInstance().getString("contracts"));
        emListView.addItem(item);
    }


    public void onContractTakenByHumanAutomatically() {
        contractsItem.onContractTakenByHumanAutomatically();
    }


    @Override
    void onTouchDown(AbstractEmListItem item) {
        if (item instanceof EmContractsItem) {
            EmContractsItem contractsItem = (EmContractsItem) item;
            contractsItem.onTouchDown(element.initialTouch);
        }
    }


    @Override
    void onClickedOnItem(AbstractEmListItem item) {
        if (item instanceof EmContractsItem) {
            EmContractsItem contractsItem = (EmContractsItem) item;
            contractsItem.onClick(element.initialTouch);
        }
    }
}
