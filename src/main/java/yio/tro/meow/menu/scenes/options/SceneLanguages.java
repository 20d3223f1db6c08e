/*
 * Shows a scrollable list of the available languages and switches the whole menu to the one the
 * user taps. The list has a title entry, then one entry per language choice, sorted by its natural
 * ordering and shaded in alternating rows. A tap records the chosen language, refreshes fonts and
 * the money symbol, then clears the menu and rebuilds its initial scene. The back button returns
 * to the settings scene.
 */
package yio.tro.meow.menu.scenes.options;

import java.util.ArrayList;
import java.util.Collections;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.menu.LanguageChooseItem;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.LocaleWorker;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.elements.customizable_list.SliReaction;
import yio.tro.meow.menu.elements.customizable_list.TitleListItem;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.ColorYio;

public class SceneLanguages extends SceneYio{

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.blue;
    }


    @Override
    public void initialize() {
        initList();

        spawnBackButton(getBackReaction());
    }


    private void initList() {
        CustomizableListYio ul = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.8)
                .centerHorizontal()
                .alignBottom(0.05);

        TitleListItem title = new TitleListItem();
        title.setTitle(LanguagesManager.getInstance().getString("languages"));
        title.setAccentColor(ColorYio.cyan);
        ul.addItem(title);

        SliReaction clickReaction = getClickReaction();
        ArrayList<LanguageChooseItem> chooseListItems = LanguagesManager.getInstance().getChooseListItems();
        // Sorts in place whatever list getChooseListItems returns, using LanguageChooseItem's own
        // ordering, so the rows appear in that order.
        Collections.sort(chooseListItems);
        // Starts true and flips after every row, so the first row is darkened, the second is not,
        // the third is, and so on.
        boolean dFlag = true;
        for (LanguageChooseItem languageChooseItem : chooseListItems) {
            ScrollListItem li = new ScrollListItem();
            li.setTitle(languageChooseItem.title);
            // The language name stored as key is what the shared click reaction reads back and
            // passes to applyLanguage.
            li.setKey(languageChooseItem.name);
            li.setClickReaction(clickReaction);
            li.setHeight(Yio.uiFrame.height * 0.07f);
            li.setDarken(dFlag);
            dFlag = !dFlag;
            ul.addItem(li);
        }
    }


    private SliReaction getClickReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                applyLanguage(item.key);
            }
        };
    }


    /**
     * The choice is recorded before Fonts.init and the money symbol update run, and the menu is
     * cleared and rebuilt from its initial scene last, so no scene built under the previous
     * language stays on screen.
     */
    private void applyLanguage(String key) {
        LocaleWorker.setManuallyChosenLanguage(key);
        Fonts.init();
        MoneySymbol.getInstance().onLanguageChosen();
        menuControllerYio.clear();
        menuControllerYio.createInitialScene();
    }


    private Reaction getBackReaction() {
        return getOpenSceneReaction(Scenes.settings);
    }
}
