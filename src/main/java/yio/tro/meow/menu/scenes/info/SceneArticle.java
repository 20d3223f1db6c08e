/*
 * Shows one help article as a single full-screen list item, and the same scene is reused for every
 * topic. Callers set the topic with setKey before creating the scene. Each time the scene appears,
 * loadValues rebuilds the list from the current key, and a scroll helper follows the list's scroll
 * engine. The back button returns to the help scene.
 */
package yio.tro.meow.menu.scenes.info;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.ScrollHelperElement;
import yio.tro.meow.menu.elements.customizable_list.BigTextItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SceneArticle extends SceneYio {

    private CustomizableListYio customizableListYio;
    /**
     * This is the topic key, read on every appearance, so it must be set before the scene shows.
     */
    String key;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        createList();
        spawnBackButton(getOpenSceneReaction(Scenes.help));
        createScrollHelper();
    }


    private void createScrollHelper() {
        ScrollHelperElement scrollHelperElement = (ScrollHelperElement) uiFactory.getScrollHelperElement()
                .setSize(1, 1)
                .centerHorizontal()
                .setInverted(true)
                .setAutoHideEnabled(false)
                .setAppearParameters(MovementType.inertia, 1.6);
        scrollHelperElement.setScrollEngineYio(customizableListYio.getScrollEngineYio());
    }


    @Override
    protected void onAppear() {
        // The list is refilled on each appearance rather than once in initialize, so the article
        // shown always matches the key set at that time.
        super.onAppear();
        loadValues();
    }


    private void loadValues() {
        customizableListYio.clearItems();

        // For the key "contracts", the text is the "contracts" string wrapped in the fixed
        // markers, followed by the "article_contracts" string, both looked up through
        // languagesManager.
        BigTextItem textItem = new BigTextItem();
        textItem.applyText(
                customizableListYio,
                "# # # # #- " + languagesManager.getString(key) + " -# #"
                        + languagesManager.getString("article_" + key)
        );
        customizableListYio.addItem(textItem);
    }


    private void createList() {
        customizableListYio = (CustomizableListYio) uiFactory.getCustomizableListYio()
                .setSize(1, 1)
                .centerHorizontal()
                .alignBottom(0.00)
                .setShadowEnabled(false)
                .setAppearParameters(MovementType.inertia, 1.6);
        customizableListYio.setBorderEnabled(false)
                .setInternalOffset(Yio.uiFrame.width * 0.04f)
                .setCornerRadius(0.0)
                .setConvexEnabled(false)
                .setBackgroundEnabled(true);
    }


    public void setKey(String key) {
        this.key = key;
    }

}
