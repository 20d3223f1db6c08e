/*
 * Builds the hidden developer's panel: a column of buttons that open other scenes and one check
 * button bound to DebugFlags.superUserEnabled. Every element is parented to the panel, and every
 * button after the first, as well as the check button, is placed with alignUnder(previousElement),
 * so creation order decides the layout from top to bottom. The check button writes the flag when
 * pressed, and onAppear copies the flag back into the check mark each time the scene is shown, so
 * the flag stays the one source of the value.
 */
package yio.tro.meow.menu.scenes;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.ColorYio;

/**
 * Hidden developer's screen: entries to the debug scenes and the editor, and the super user
 * switch that the in-game debug panel and debug keys check.
 */
public class SceneSecretScreen extends SceneYio{

    /**
     * Parent of every button and of the check button, so it has to exist before any of them is
     * made.
     */
    private AnnounceViewElement panel;
    private CheckButtonYio chkSuperUser;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
        // The order is fixed: panel first so children have a parent, then buttons, then the check
        // button, which is placed under whatever element was added just before it.
        createPanel();
        createButtons();
        createSuperUserCheckButton();
    }


    private void createPanel() {
        panel = uiFactory.getAnnounceViewElement()
                .setSize(0.9, 0.62)
                .centerHorizontal()
                .alignBottom(0.15)
                .setAnimation(AnimationYio.down_then_shrink)
                .setAccentColor(ColorYio.purple)
                .setTitle("Secret screen")
                .setText(" ");
    }


    /**
     * Call order is the order from top to bottom: each button goes under the previous element.
     */
    private void createButtons() {
        // Only this first button is placed by the panel's top edge; each later one is placed
        // relative to the element before it.
        uiFactory.getButton()
                .setParent(panel)
                .setSize(0.8, 0.06)
                .centerHorizontal()
                .alignTop(0.085)
                .setBackground(BackgroundYio.sky)
                .applyText("Debug tests")
                .setReaction(getOpenSceneReaction(Scenes.debugTests));
        addButton("Test screen", getOpenSceneReaction(Scenes.testScreen));
        addButton("Editor", getOpenSceneReaction(Scenes.editorLobby));
        addButton("Masking", getOpenSceneReaction(Scenes.debugMasking));
        addButton("Surprise", getOpenSceneReaction(Scenes.surprise));
        addButton("Mini game", getOpenSceneReaction(Scenes.miniGame));
    }


    private void addButton(String text, Reaction reaction) {
        uiFactory.getButton()
                .setParent(panel)
                .setSize(0.8, 0.06)
                .centerHorizontal()
                .alignUnder(previousElement, 0.015)
                .setBackground(BackgroundYio.sky)
                .applyText(text)
                .setReaction(reaction);
    }


    private void createSuperUserCheckButton() {
        // At this point previousElement is the last button from createButtons ("Mini game"), so
        // the check button sits under it with a slightly wider gap than the buttons use.
        chkSuperUser = uiFactory.getCheckButton()
                .setParent(panel)
                .setHeight(0.06)
                .setName("Super user")
                .alignUnder(previousElement, 0.02)
                .setReaction(getSuperUserReaction());
    }


    private Reaction getSuperUserReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The flag is a static field, so it can still be set after this screen is closed.
                DebugFlags.superUserEnabled = chkSuperUser.isChecked();
            }
        };
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Elements are kept between creates, and the static flag can change while this scene is
        // away, so the mark is refreshed on every appear, not only on the first build.
        chkSuperUser.setChecked(DebugFlags.superUserEnabled);
    }

}
