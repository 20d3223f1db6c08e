/*
 * Campaign screen: a scrollable list of level groups, a progress code element at the bottom, a
 * sync button at the top right, and a back button to the main menu. loadValues fills the list with
 * two header separators, one item per group of six levels, a labelled separator after every fifth
 * group, and a final want-more item. At the end of each creation the list scrolls to the group
 * holding the first unlocked level, and a one-time transfer hint may be shown.
 * onLevelMarkedAsCompleted rebuilds the whole list.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.OneTimeInfo;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.campaign.CampaignManager;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.meow.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.SectionStartListItem;
import yio.tro.meow.menu.elements.customizable_list.WantMoreItem;
import yio.tro.meow.menu.elements.progress_sync.ProgressCodeElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.ColorYio;

public class SceneCampaign extends SceneYio {

    public CustomizableListYio customizableListYio;
    /**
     * Position in the ColorYio values for the next separator's accent colour. It is reset to red
     * on each rebuild, so colours repeat identically.
     */
    int colorIndex;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.green;
    }


    @Override
    protected void initialize() {
        createCampaignView();
        createProgressCode();
        createSyncButton();

        spawnBackButton(getBackReaction());
    }


    private Reaction getBackReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onBackButtonPressed();
            }
        };
    }


    void onBackButtonPressed() {
        Scenes.mainMenu.create();
    }


    private void createSyncButton() {
        uiFactory.getButton()
                .setSize(0.3, 0.06)
                .alignRight(0.05)
                .alignTop(0.035)
                .setIconTexture("sync")
                .applyText("Sync")
                .setReaction(getOpenSceneReaction(Scenes.syncProgress))
                .setAnimation(AnimationYio.up);
    }


    private void createProgressCode() {
        uiFactory.getProgressCodeElement()
                .setSize(0.01, 0.03)
                .centerHorizontal()
                .alignBottom(0.005)
                .setAnimation(AnimationYio.down);
    }


    private void createCampaignView() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, getCampaignViewHeight())
                .centerHorizontal()
                .alignBottom(0.45 - getCampaignViewHeight() / 2);
        loadValues();
    }


    private void loadValues() {
        customizableListYio.clearItems();
        colorIndex = ColorYio.red.ordinal();
        addSeparator("campaign", false, Yio.uiFrame.height * 0.08f, false);
        addSeparator("-", true, Yio.uiFrame.height * 0.01f, false);
        int delta = 6;
        // Example: if the last level index is 59, there are 59/6+1 = 10 groups covering 0-5
        // through 54-59. If it is 62, an eleventh group covers 60-62 because of the min below.
        int sectionsCount = CampaignManager.getLastLevelIndex() / delta + 1;
        boolean darken = false;
        for (int i = 0; i < sectionsCount; i++) {
            CampaignCustomItem item = new CampaignCustomItem();
            int x = (i + 1) * delta;
            item.set(i * delta, Math.min(x - 1, CampaignManager.getLastLevelIndex()));
            item.setDarken(darken);
            customizableListYio.addItem(item);
            // This holds after groups i = 4, 9, 14 and so on. After group 4 (levels 24-29), a
            // separator labelled "30" is added and darken flips, so that separator and the
            // following groups use the new shade.
            if (i > 2 && (i + 1) % 5 == 0) {
                darken = !darken;
                addSeparator("" + x, false, Yio.uiFrame.height * 0.06f, darken);
            }
        }
        // The want-more item is always appended as the last entry.
        checkToAddWantMoreItem();
    }


    private void checkToAddWantMoreItem() {
        WantMoreItem item = new WantMoreItem();
        customizableListYio.addItem(item);
    }


    /**
     * Returns the following index, wrapping to 0 after the last ColorYio value.
     */
    private int getNextColorIndex(int colorIndex) {
        colorIndex++;
        if (colorIndex >= ColorYio.values().length) {
            colorIndex = 0;
        }
        return colorIndex;
    }


    /**
     * Uses the current colorIndex for the accent, then advances it with the same wrap to 0.
     */
    private void addSeparator(String line, boolean overlay, float height, boolean darken) {
        SectionStartListItem section = new SectionStartListItem();
        section.setValues(line, overlay, height);
        section.setDarken(darken);
        section.setAccentColor(ColorYio.values()[colorIndex]);
        colorIndex++;
        if (colorIndex >= ColorYio.values().length) {
            colorIndex = 0;
        }
        customizableListYio.addItem(section);
    }


    /**
     * The flag is set and saved before the toast, so the hint appears only once across launches.
     */
    private void checkToShowImportHint() {
        if (OneTimeInfo.getInstance().hintTransferProgress) return;
        OneTimeInfo.getInstance().hintTransferProgress = true;
        OneTimeInfo.getInstance().save();
        Scenes.toast.show("hint_transfer_progress", 2500);
    }


    @Override
    protected void onEndCreation() {
        super.onEndCreation();
        scrollToFirstUnlockedLevel();
        checkToShowImportHint();
    }


    /**
     * The scroll is reset first. If LanguagesManager.isXmlExtensionValid returns false, the target
     * index moves back by 24 but not below 0; for example, 40 becomes 16, which lies in group
     * 12-17. If no group contains the index, the list stays at the top.
     */
    private void scrollToFirstUnlockedLevel() {
        customizableListYio.resetScroll();
        int indexOfFirstUnlockedLevel = CampaignManager.getInstance().getIndexOfFirstUnlockedLevel();
        if (!LanguagesManager.isXmlExtensionValid()) {
            indexOfFirstUnlockedLevel -= 24;
            indexOfFirstUnlockedLevel = Math.max(0, indexOfFirstUnlockedLevel);
        }
        CampaignCustomItem targetItem = findItemWithIndex(indexOfFirstUnlockedLevel);
        if (targetItem == null) return;
        customizableListYio.scrollToItem(targetItem);
    }


    /**
     * Separators and the want-more item are skipped; the first group whose range contains the
     * index is returned.
     */
    private CampaignCustomItem findItemWithIndex(int target) {
        for (AbstractCustomListItem item : customizableListYio.items) {
            if (!(item instanceof CampaignCustomItem)) continue;
            CampaignCustomItem campaignItem = (CampaignCustomItem) item;
            if (!campaignItem.containsLevelIndex(target)) continue;
            return campaignItem;
        }
        return null;
    }


    public void onLevelMarkedAsCompleted() {
        // The list exists only after initialize, so a call made earlier has nothing to rebuild.
        if (customizableListYio == null) return;
        loadValues();
    }


    private double getCampaignViewHeight() {
        return 0.8;
    }

}
