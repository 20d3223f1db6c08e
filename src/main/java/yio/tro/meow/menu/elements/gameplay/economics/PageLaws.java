/*
 * Builds the laws page of the economics menu when it appears after a reset. The page holds the
 * voting card, an auto-bid check box and the passed laws, or only a notice when the laws feature
 * is disabled. An empty hook item marks where the law rows begin. Newly passed laws are inserted
 * right after the hook, so the newest law is at the top. Laws that cancel an earlier law remove
 * that law's row instead. Touch, click and page-switch events are forwarded to the voting item.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.reactions.Reaction;

public class PageLaws extends AbstractEmListPage {

    private EmEmptyItem hookItem;
    private EmCheckBoxItem chkAutoBid;
    boolean initialized;


    public PageLaws(EconomicsMenuElement economicsMenuElement) {
        super(economicsMenuElement);
        initialized = false;
    }


    @Override
    public PageType getType() {
        return PageType.laws;
    }


    @Override
    public void onBasicStuffCreated() {
        initialized = false;
    }


    /**
     * The next appearance rebuilds the page, so it then shows the disabled notice.
     */
    public void onLawsDisabled() {
        initialized = false;
    }


    @Override
    void onAppear() {
        initialize();
        super.onAppear();
        loadCheckBoxValue();
    }


    private void loadCheckBoxValue() {
        if (chkAutoBid == null) return;
        chkAutoBid.setChecked(element.getObjectsLayer().votingManager.humanAutoRaise);
    }


    private void initialize() {
        if (initialized) return;
        initialized = true;

        emListView.clear();

        addTitleItem();

        // When laws are disabled, the page stops after the title and the notice. No voting item,
        // check box or hook is added.
        if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.laws)) {
            emListView.addItem(new EmDisabledItem(emListView, "laws_disabled"));
            return;
        }

        // laws are allowed
        emListView.addItem(new EmVotingItem(emListView));
        addCheckBoxItem();
        hookItem = new EmEmptyItem(emListView, Yio.uiFrame.height * 0.01f);
        emListView.addItem(hookItem);
        ArrayList<Law> laws = getObjectsLayer().lawsManager.passedLaws;
        Law law;
        // Passed laws are added in reverse order, so the last law in the list is shown first, just
        // under the hook. This matches the insertion point that onLawPassed uses.
        for (int i = laws.size() - 1; i >= 0; i--) {
            law = laws.get(i);
            emListView.addItem(new EmLawItem(emListView, law));
        }
        emListView.addItem(new EmEmptyItem(emListView, Yio.uiFrame.height * 0.03f));
        emListView.onContentsChangedDynamically();
    }


    private void addCheckBoxItem() {
        if (!shouldChkAutoBidBeVisible()) return;

        chkAutoBid = new EmCheckBoxItem(emListView);
        emListView.addItem(chkAutoBid);
        chkAutoBid.setName("automatically_increase_bid");
        chkAutoBid.setReaction(new Reaction() {
            @Override
            protected void apply() {
                gameController.objectsLayer.votingManager.humanAutoRaise = chkAutoBid.isChecked();
            }
        });
    }


    /**
     * Same rule as on the contracts page: hidden for level indices 0 to 5 and when only AI
     * factions play.
     */
    private boolean shouldChkAutoBidBeVisible() {
        int levelIndex = element.getObjectsLayer().getLoadingParameters().levelIndex;
        if (levelIndex >= 0 && levelIndex < 6) return false;
        if (element.getObjectsLayer().factionsManager.aiOnly) return false;
        return true;
    }


    private ObjectsLayer getObjectsLayer() {
        return element.getObjectsLayer();
    }


    /**
     * A cancelling law adds no row of its own. It only removes the row of the law named by
     * paramPreviousLawId.
     */
    public void onLawPassed(Law law) {
        if (law.type == LawType.cancel_previous_law) {
            // remove law item
            EmLawItem lawItem = findLawItem(law.paramPreviousLawId);
            emListView.removeItem(lawItem);
            return;
        }

        // add law item
        int indexToInsertAt = findIndexToInsertNewLaw();
        EmLawItem lawItem = new EmLawItem(emListView, law);
        emListView.addItem(lawItem, indexToInsertAt);
        emListView.onContentsChangedDynamically();
        for (int i = 0; i < emListView.items.size(); i++) {
            AbstractEmListItem item = emListView.items.get(i);
            if (!(item instanceof EmLawItem)) continue;
            if (item == lawItem) continue;
            EmLawItem elmi = (EmLawItem) item;
            elmi.applyShift(lawItem.position.height);
        }
    }


    /**
     * Looks up the law object by id, then finds the row that shows that same object. It returns
     * null if no row shows it.
     */
    EmLawItem findLawItem(int id) {
        Law searchedLaw = getObjectsLayer().lawsManager.getLaw(id);
        for (AbstractEmListItem item : emListView.items) {
            if (!(item instanceof EmLawItem)) continue;
            EmLawItem ei = (EmLawItem) item;
            if (ei.law == searchedLaw) return ei;
        }
        return null;
    }


    /**
     * Returns the index right after the hook. If there is no hook, it falls back to 0, the top of
     * the list.
     */
    int findIndexToInsertNewLaw() {
        for (int i = 0; i < emListView.items.size(); i++) {
            AbstractEmListItem item = emListView.items.get(i);
            if (item == hookItem) return i + 1;
        }
        return 0;
    }


    private void addTitleItem() {
        EmTitleItem item = new EmTitleItem(emListView);
        item.setString(LanguagesManager.getInstance().getString("laws"));
        emListView.addItem(item);
    }


    @Override
    void onSwitchedFromPage() {
        super.onSwitchedFromPage();
        for (AbstractEmListItem item : emListView.items) {
            if (!(item instanceof EmVotingItem)) continue;
            EmVotingItem evi = (EmVotingItem) item;
            evi.onSwitchedFromPage();
        }
    }


    @Override
    void onTouchDown(AbstractEmListItem item) {
        if (item instanceof EmVotingItem) {
            EmVotingItem evi = (EmVotingItem) item;
            evi.onTouchDown();
        }
    }


    @Override
    void onClickedOnItem(AbstractEmListItem item) {
        if (item instanceof EmVotingItem) {
            EmVotingItem evi = (EmVotingItem) item;
            evi.onClick();
        }
    }
}
