/*
 * Builds the save screen as a scrollable list: a title row, a row that creates a new slot, then
 * one row for each existing save of the current save type, shaded in turn. A click goes through
 * onItemClicked. The empty-key row opens the keyboard, prefilled with a timestamp, and saves when
 * text is entered. Any other row opens the slot context menu in saving mode. A save made either
 * way ends in onSaved, which returns to the pause menu and shows a toast. Because loadValues runs
 * on every appearance, the rows show the saves manager as it is at that moment.
 */
package yio.tro.meow.menu.scenes.saves;

import java.text.SimpleDateFormat;
import java.util.Date;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.GameMode;
import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.game.save_system.SmItem;
import yio.tro.meow.menu.MenuSwitcher;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.elements.customizable_list.SliReaction;
import yio.tro.meow.menu.elements.customizable_list.TitleListItem;
import yio.tro.meow.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.ColorYio;

/**
 * Opened from the pause menu. The first row saves the match to a new slot under a typed name; a
 * row of an existing slot opens its context menu, where it can be overwritten or deleted.
 */
public class SceneSaveToSlot extends SceneYio{

    /**
     * Created once in initialize and refilled by loadValues each time the scene appears.
     */
    private CustomizableListYio customizableListYio;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.8)
                .centerHorizontal()
                .alignBottom(0.05);

        // Going back returns to the pause menu without saving anything.
        spawnBackButton(getBackReaction());
    }


    private Reaction getBackReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                MenuSwitcher.getInstance().createPauseMenu();
            }
        };
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Reloading here rather than in initialize keeps the rows current after saves made since
        // the scene was last shown.
        loadValues();
    }


    /**
     * Rebuilds the rows from the saves manager, so a deleted slot disappears at once.
     */
    public void loadValues() {
        // Without clearing, every appearance would add the same rows again below the old ones.
        customizableListYio.clearItems();

        TitleListItem title = new TitleListItem();
        title.setTitle(languagesManager.getString("save"));
        title.setAccentColor(ColorYio.cyan);
        customizableListYio.addItem(title);

        // The empty key marks the row that creates a new slot.
        addItem("", languagesManager.getString("new_slot"), true);
        // The new-slot row is passed true, so shading alternates from it: new slot darkened, first
        // save plain, second darkened, and so on.
        boolean darken = false;
        // getSaveType picks the editor list in editor mode, so the rows shown are the ones a new
        // save would join.
        for (SmItem smItem : getGameController().savesManager.getItems(getSaveType())) {
            addItem(smItem.key, smItem.name, darken);
            darken = !darken;
        }
    }


    private void addItem(String key, String title, boolean darken) {
        ScrollListItem item = new ScrollListItem();
        item.setKey(key);
        item.setTitle(title);
        // Each row is 7% of the ui frame's height.
        item.setHeight(Yio.uiFrame.height * 0.07f);
        item.setDarken(darken);
        // Each row gets its own reaction, which forwards the row's key to onItemClicked.
        item.setClickReaction(getClickReaction());
        customizableListYio.addItem(item);
    }


    private SliReaction getClickReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                onItemClicked(item.key);
            }
        };
    }


    void onItemClicked(String key) {
        // Only the new-slot row was given the empty key; any other key is looked up in the saves
        // manager.
        if (key.length() == 0) {
            openKeyboardForNewSlot();
            return;
        }
        SmItem smItem = getGameController().savesManager.getItem(key);
        // setItem writes into the panel and buttons that create builds, so it comes second;
        // passing true makes the menu's main button overwrite the slot instead of loading it.
        Scenes.slotContextMenu.create();
        Scenes.slotContextMenu.setItem(smItem, true);
    }


    private void openKeyboardForNewSlot() {
        Scenes.keyboard.create();
        Scenes.keyboard.setHint("slot_name");
        Scenes.keyboard.setValue(getDefaultSlotName());
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                saveToNewSlot(input);
            }
        });
    }


    private String getDefaultSlotName() {
        // Day.month.year hour:minute, zero padded with 24-hour hours, so two saves within the same
        // minute get the same name.
        return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date());
    }


    void saveToNewSlot(String name) {
        // Empty input falls back to the timestamp, so a slot made here never has an empty name.
        if (name.length() == 0) {
            name = getDefaultSlotName();
        }
        // Saved under the same save type whose rows loadValues lists.
        getGameController().savesManager.saveCurrentMatch(name, getSaveType());
        onSaved();
    }


    /**
     * Back to the pause menu of the running match, as after any save.
     */
    public void onSaved() {
        // Public because the context menu's rewrite path also ends here.
        MenuSwitcher.getInstance().createPauseMenu();
        Scenes.toast.show("saved");
    }


    SaveType getSaveType() {
        // Editor mode gives the editor type; every other mode gives the normal type.
        if (getGameController().gameMode == GameMode.editor) return SaveType.editor;
        return SaveType.normal;
    }

}
