/*
 * Shows the bundled privacy policy as scrollable text on a full-screen cyan scene, with a back
 * button to the main menu. The list is built first, then the back button, then a scroll helper
 * that reads the list's scroll engine, so the list has to exist before the helper is made. Each
 * time the scene appears, the list is emptied and refilled with one big text item made from the
 * policy file.
 */
package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Gdx;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.ScrollHelperElement;
import yio.tro.meow.menu.elements.customizable_list.BigTextItem;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class ScenePrivacyPolicy extends SceneYio{

    private CustomizableListYio customizableListYio;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        createList();
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
        createScrollHelper();
    }


    private void createScrollHelper() {
        ScrollHelperElement scrollHelperElement = (ScrollHelperElement) uiFactory.getScrollHelperElement()
            .setSize(1, 1)
            .centerHorizontal()
            .setInverted(true)
            .setAutoHideEnabled(false)
            .setAppearParameters(MovementType.inertia, 1.6);
        // This reads customizableListYio, so createList must run before createScrollHelper, as
        // initialize orders them.
        scrollHelperElement.setScrollEngineYio(customizableListYio.getScrollEngineYio());
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        // The text is reloaded on every appearance, not once in initialize.
        loadValues();
    }


    private void loadValues() {
        // Without clearing, each appearance would add another copy of the policy below the
        // previous one.
        customizableListYio.clearItems();

        BigTextItem bigTextItem = new BigTextItem();
        // A row of '#' markers goes in front of the policy text, in the same marker form that
        // replaces line breaks below.
        String text = "# # # # #";
        text += getPrivacyPolicyText();
        bigTextItem.applyText(customizableListYio, text);

        customizableListYio.addItem(bigTextItem);
    }


    private String getPrivacyPolicyText() {
        // The file is read from internal assets on each call; if it is absent, libGDX throws
        // instead of returning empty text.
        String src = Gdx.files.internal("privacy policy.txt").readString();

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);

            // Each newline becomes '#', so "a\nb" turns into "a#b"; other characters, including
            // carriage returns, are copied unchanged.
            if (c == '\n') c = '#';

            sb.append(c);
        }

        return sb.toString();
    }


    private void createList() {
        customizableListYio = (CustomizableListYio) uiFactory.getCustomizableListYio()
            .setSize(1, 1)
            .centerHorizontal()
            .alignBottom(0)
            .setShadowEnabled(false)
            .setAppearParameters(MovementType.inertia, 1.6);
        customizableListYio.setBorderEnabled(false);
        // The inner padding is 4% of the UI frame width.
        customizableListYio.setInternalOffset(0.04f * Yio.uiFrame.width);
        customizableListYio.setCornerRadius(0);
        customizableListYio.setConvexEnabled(false);
        customizableListYio.setBackgroundEnabled(true);
    }
}
