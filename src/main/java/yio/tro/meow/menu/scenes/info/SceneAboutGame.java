/*
 * Builds the about-game screen on top of the shared info panel. It adds a privacy policy button
 * inside that panel and a community button in the top-right corner. The back button pauses the
 * game and opens the help scene.
 */
package yio.tro.meow.menu.scenes.info;

import yio.tro.meow.Fonts;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.ConditionYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneAboutGame extends AbstractInfoScene{

    private ButtonYio privacyPolicyButton;


    @Override
    public void initialize() {
        // This call must come first, because it assigns infoPanel, which createPrivacyPolicyButton
        // then uses as the parent of its button.
        createInfoMenu("about_game_article", getBackReaction());
        createPrivacyPolicyButton();
        createCommunityButton();
    }


    private void createCommunityButton() {
        // The width is the 0.055 height passed through GraphicsYio.convertToWidth and then
        // doubled.
        double height = 0.055;
        double width = 2 * GraphicsYio.convertToWidth(height);

        ButtonYio buttonYio = (ButtonYio) uiFactory.getButton()
                .setSize(width, height)
                .alignTop(0.00)
                .alignRight(0.00)
                .setTouchOffset(0.03)
                .setAnimation(AnimationYio.up);
        buttonYio.loadCustomTexture("menu/external/mm_links.png");
        buttonYio.setIncreaseSelectionOnTouch(false);
        // The button may appear only while LanguagesManager.isXmlExtensionValid() returns true.
        // Its reaction opens the community scene.
        buttonYio.setAllowedToAppear(getCommunityCondition());
        buttonYio.setReaction(getOpenSceneReaction(Scenes.community));
    }


    private ConditionYio getCommunityCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                return LanguagesManager.isXmlExtensionValid();
            }
        };
    }


    private Reaction getBackReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onBackButtonPressed();
            }
        };
    }


    /**
     * Going back pauses the game and then opens the help scene, rather than returning to whichever
     * scene was open before.
     */
    private void onBackButtonPressed() {
        yioGdxGame.setGamePaused(true);
        Scenes.help.create();
    }


    private void createPrivacyPolicyButton() {
        // The button is parented to infoPanel, centred horizontally with a 0.025 bottom offset,
        // and opens Scenes.privacyPolicy when pressed.
        privacyPolicyButton = uiFactory.getButton()
                .setSize(0.5, 0.05)
                .setParent(infoPanel)
                .centerHorizontal()
                .alignBottom(0.025)
                .setFont(Fonts.miniFont)
                .applyText("Privacy policy")
                .setReaction(getOpenSceneReaction(Scenes.privacyPolicy));
    }


    private Reaction getImportantReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                Scenes.notification.show(":P");
            }
        };
    }

}
