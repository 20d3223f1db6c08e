/*
 * Shows the save slots of one save type in a scrollable list. On each appear loadValues clears the
 * list and adds a title row and one row for each save item, with the rows alternately darkened.
 * Touching a row looks up the save by its key, opens the slot context menu and hands it the item.
 * Subclasses change which slots and which title are shown by overriding getSaveType, getTitleKey
 * and getAccentColor.
 */
package yio.tro.meow.menu.scenes.saves;

import yio.tro.meow.Yio;
import yio.tro.meow.game.save_system.SaveType;
import yio.tro.meow.game.save_system.SmItem;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.elements.customizable_list.SliReaction;
import yio.tro.meow.menu.elements.customizable_list.TitleListItem;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.ColorYio;

/**
 * Opened from the game mode chooser. Lists the save slots, newest first; a row opens the slot's
 * context menu, where it is loaded or deleted.
 */
public class SceneLoadFromSlot extends SceneYio{

    /**
     * Protected so a subclass can build its own list in its own initialize; loadValues only needs
     * the field to be set.
     */
    protected CustomizableListYio customizableListYio;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.green;
    }


    @Override
    protected void initialize() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.8)
                .centerHorizontal()
                .alignBottom(0.05);

        spawnBackButton(getOpenSceneReaction(Scenes.chooseGameMode));
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Loaded on every appear, so slots saved or deleted since the last visit show up.
        loadValues();
    }


    /**
     * Rebuilds the rows from the saves manager, so a deleted slot disappears at once.
     */
    public void loadValues() {
        // Every row is removed before the new ones are added, so calling this again never gives
        // doubled rows.
        customizableListYio.clearItems();

        TitleListItem title = new TitleListItem();
        title.setTitle(languagesManager.getString(getTitleKey()));
        title.setAccentColor(getAccentColor());
        customizableListYio.addItem(title);

        // Rows alternate starting with a darkened one: first dark, second light, third dark.
        boolean darken = true;
        for (SmItem smItem : getGameController().savesManager.getItems(getSaveType())) {
            ScrollListItem item = new ScrollListItem();
            item.setKey(smItem.key);
            item.setTitle(smItem.name);
            // Each row is 7% of the UI frame's height, e.g. 140 for a frame 2000 high.
            item.setHeight(Yio.uiFrame.height * 0.07f);
            item.setDarken(darken);
            darken = !darken;
            item.setClickReaction(getClickReaction());
            customizableListYio.addItem(item);
        }
    }


    /**
     * One of three hooks that subclasses override to change which slots are listed and how the
     * title looks.
     */
    protected SaveType getSaveType() {
        return SaveType.normal;
    }


    protected String getTitleKey() {
        return "load";
    }


    protected ColorYio getAccentColor() {
        return ColorYio.aqua;
    }


    private SliReaction getClickReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                // The save is looked up by key when the row is touched, not when the list was
                // built.
                SmItem smItem = getGameController().savesManager.getItem(item.key);
                Scenes.slotContextMenu.create();
                // The item is handed over after the context menu's create, so it is set once the
                // menu is already built and showing.
                Scenes.slotContextMenu.setItem(smItem, false);
            }
        };
    }

}
