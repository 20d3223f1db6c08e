/*
 * Shows the help menu: a non-touchable titled panel holding an embedded scrolling list of topics,
 * plus a back button to the main menu. Most list entries open the shared article scene with their
 * own key. A few open dedicated scenes: privacy policy, about game, special thanks, laws, and
 * resources through the minerals scene. Rows alternate shading through the darken field, which
 * addItem flips after every row.
 */
package yio.tro.meow.menu.scenes.info;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.customizable_list.ScrollListItem;
import yio.tro.meow.menu.elements.customizable_list.SliReaction;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.ColorYio;

public class SceneHelp extends SceneYio{

    private CustomizableListYio customizableListYio;
    /**
     * This is the shading flag for the next row to be added. loadValues resets it to true, so the
     * first row is always darkened.
     */
    boolean darken;
    private AnnounceViewElement panel;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
        createPanel();
        // createPanel must run before createList because the list uses the panel as its parent.
        // The list must also exist before loadValues fills it.
        createList();
        loadValues();
    }


    private void createList() {
        customizableListYio = (CustomizableListYio) uiFactory.getCustomizableListYio()
                .setParent(panel)
                .setSize(0.9, 0.55)
                .centerHorizontal()
                .enableEmbeddedMode()
                .setCornerRadius(0.00)
                .alignBottom(0.02);
    }


    private void loadValues() {
        customizableListYio.clearItems();
        // With darken starting true, the privacy policy row is darkened, "about_game" is not,
        // "special_thanks_title" is, and so on down the list.
        darken = true;

        addPrivacyPolicyItem();
        addItem("about_game", getAboutGameReaction());
        addItem("special_thanks_title", getSpecialThanksReaction());
        addItem("general_idea");
        addItem("extraction_and_production");
        addItem("contracts");
        addItem("parliament");
        addItem("stock_market");
        addItem("newspaper");
        addItem("logistics");
        addItem("demand");
        addItem("annoyance_and_strikes");
        addItem("bankruptcy");
        addItem("construction_limits");
        addItem("laws", getLawsReaction());
        addItem("resources", getMineralsReaction());
    }


    private void addPrivacyPolicyItem() {
        addItem("Privacy Policy", new SliReaction() {
            @Override
            public void apply(ScrollListItem sli) {
                Scenes.privacyPolicy.create();
            }
        });
    }


    private SliReaction getSpecialThanksReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem sli) {
                Scenes.specialThanks.create();
            }
        };
    }


    private SliReaction getMineralsReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem sli) {
                Scenes.minerals.create();
            }
        };
    }


    private SliReaction getLawsReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem sli) {
                Scenes.laws.create();
            }
        };
    }


    /**
     * The key is final so the anonymous reaction can capture it. setKey runs before create because
     * Scenes.article is one shared instance whose loadValues reads the key when it appears.
     */
    private void addItem(final String key) {
        addItem(key, new SliReaction() {
            @Override
            public void apply(ScrollListItem sli) {
                Scenes.article.setKey(key);
                Scenes.article.create();
            }
        });
    }


    private SliReaction getAboutGameReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem sli) {
                Scenes.aboutGame.create();
            }
        };
    }


    private void addItem(String key, SliReaction sliReaction) {
        ScrollListItem textItem = new ScrollListItem();
        textItem.setTitle(key);
        textItem.setDarken(darken);
        // Each row is 6.5% of the UI frame height, with a dark value of 0.02.
        textItem.setHeight(Yio.uiFrame.height * 0.065f);
        textItem.setDarkValue(0.02f);
        darken = !darken;

        textItem.setClickReaction(sliReaction);

        customizableListYio.addItem(textItem);
    }


    private void createPanel() {
        // The panel is 0.9 by 0.66 with its bottom at 0.12. Its text is a single space, and it is
        // not touchable.
        panel = (AnnounceViewElement) uiFactory.getAnnounceViewElement()
                .setSize(0.9, 0.66)
                .alignBottom(0.12)
                .centerHorizontal()
                .setTitle("help")
                .setAccentColor(ColorYio.cyan)
                .setText(" ")
                .setTouchable(false);
    }

}
