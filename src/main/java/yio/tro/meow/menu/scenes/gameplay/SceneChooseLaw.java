/*
 * Modal list of the law types the player can propose, rebuilt on every appearance and filtered by
 * the voting manager. Plain law types become ScrollListItems, and clicking one creates a law with
 * a new id and adds it to voting. The types declare_resource_bad, cancel_previous_law and
 * rename_city instead get their own item classes through checkForParameterizedType. One scratch
 * Law is reset and retyped for each validity check.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.LawCancelPreviousLawItem;
import yio.tro.meow.menu.elements.customizable_list.LawDeclareResourceBadItem;
import yio.tro.meow.menu.elements.customizable_list.LawRenameCityItem;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.elements.customizable_list.SliReaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;

public class SceneChooseLaw extends ModalSceneYio {

    private CustomizableListYio customizableListYio;
    /**
     * Scratch law reused by isValid for every canBeVoted query, and it is never passed to the
     * voting manager's add.
     */
    Law tempLaw;


    public SceneChooseLaw() {
        tempLaw = new Law();
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createInternals();
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        loadValues();
    }


    private void loadValues() {
        customizableListYio.clearItems();
        for (LawType lawType : LawType.values()) {
            // blocked_by_mob is left out of the list entirely and is never checked for voting.
            if (lawType == LawType.blocked_by_mob) continue;
            // Stripes follow the count of items already added, not the loop index, so skipped or
            // rejected types leave no gap in the pattern. For example, with three items in the
            // list the next one is darkened, since 3 % 2 == 1.
            boolean darken = (customizableListYio.items.size() % 2) == 1;
            // A true result means a special item handled the type, whether that item was added or
            // rejected, so no plain item is built for it.
            if (checkForParameterizedType(lawType, darken)) continue;
            ScrollListItem item = new ScrollListItem();
            item.setTitle(LanguagesManager.getInstance().getString("" + lawType));
            item.setKey("" + lawType);
            item.setHeight(Yio.uiFrame.height * 0.07f);
            item.setDarken(darken);
            item.setClickReaction(getSliReaction());
            if (isValid(item)) {
                customizableListYio.addItem(item);
            }
        }
    }


    /**
     * Plain items are checked by turning their key back into a LawType, and a cancel-previous item
     * is checked as cancel_previous_law. Any other item, such as the resource or rename item, is
     * accepted without a voting check.
     */
    boolean isValid(AbstractCustomListItem tempItem) {
        if (tempItem instanceof ScrollListItem) {
            ScrollListItem item = (ScrollListItem) tempItem;
            LawType lawType = LawType.valueOf("" + item.key);
            tempLaw.reset();
            tempLaw.type = lawType;
            return getObjectsLayer().votingManager.canBeVoted(tempLaw);
        }

        if (tempItem instanceof LawCancelPreviousLawItem) {
            tempLaw.reset();
            tempLaw.type = LawType.cancel_previous_law;
            return getObjectsLayer().votingManager.canBeVoted(tempLaw);
        }

        return true;
    }


    private SliReaction getSliReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                onClick(item);
            }
        };
    }


    private void onClick(ScrollListItem item) {
        LawType lawType = LawType.valueOf(item.key);
        Law law = new Law();
        // A fresh Law with a new id is built here, so the scratch law used for the checks never
        // reaches the voting manager.
        law.id = getObjectsLayer().lawsManager.getIdForNewLaw();
        law.type = lawType;
        getObjectsLayer().votingManager.add(law, 0);
        destroy();
    }


    boolean checkForParameterizedType(LawType lawType, boolean darken) {
        switch (lawType) {
            default:
                return false;
            case declare_resource_bad:
                LawDeclareResourceBadItem rItem = new LawDeclareResourceBadItem();
                rItem.setDarken(darken);
                if (!isValid(rItem)) return true;
                customizableListYio.addItem(rItem);
                return true;
            case cancel_previous_law:
                LawCancelPreviousLawItem pItem = new LawCancelPreviousLawItem();
                pItem.setDarken(darken);
                if (!isValid(pItem)) return true;
                customizableListYio.addItem(pItem);
                return true;
            case rename_city:
                LawRenameCityItem lItem = new LawRenameCityItem();
                lItem.setDarken(darken);
                if (!isValid(lItem)) return true;
                customizableListYio.addItem(lItem);
                return true;
        }
    }


    private void createInternals() {
        customizableListYio = (CustomizableListYio) uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.53).centerHorizontal()
                .alignBottom(0.06).setBorderEnabled(false)
                .setAnimation(AnimationYio.down_then_shrink);
    }
}
