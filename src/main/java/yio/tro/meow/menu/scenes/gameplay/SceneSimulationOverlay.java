/*
 * Builds the gameplay overlay: a top-right pause button, a touch-mode banner along the top, a chat
 * box and a full-screen hint view. Its public methods forward game events to these elements and
 * return quietly while the elements are still null, that is, before initialize has run. On each
 * appearance it replays the controller's current touch mode into the banner, so the banner matches
 * a mode that was set while the overlay was hidden.
 */
package yio.tro.meow.menu.scenes.gameplay;

import com.badlogic.gdx.Input;

import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.MenuSwitcher;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.gameplay.ChatElement;
import yio.tro.meow.menu.elements.gameplay.HintViewElement;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.elements.gameplay.ViewTouchModeElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.ModalSceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;

public class SceneSimulationOverlay extends ModalSceneYio{


    public ChatElement chatElement;
    private HintViewElement hintViewElement;
    public ViewTouchModeElement viewTouchModeElement = null;


    /**
     * The pause button responds to both a tap and the BACK key, and a long tap on it opens the
     * debug panel for super users.
     */
    @Override
    public void initialize() {
        ((ButtonYio) uiFactory.getButton()
                .setSize(GraphicsYio.convertToWidth(0.05))
                .alignRight(0)
                .alignTop(0)
                .setTouchOffset(0.05)
                .setCustomTexture(getTextureFromAtlas("pause_menu"))
                .setIgnoreResumePause(true)
                .setReaction(getPauseReaction())
                .setKey("pause_menu")
                .setAnimation(AnimationYio.up))
                .setLongTapReaction(getLongTapReaction())
                .setHotkeyKeycode(Input.Keys.BACK)
                .setSelectionTexture(getSelectionTexture());

        // Full-width strip, 0.06 high, along the top edge that shows the active touch mode.
        viewTouchModeElement = (ViewTouchModeElement) uiFactory.getViewTouchModeElement()
                .setSize(1, 0.06)
                .centerHorizontal()
                .alignTop(0);

        chatElement = (ChatElement) uiFactory.getChatElement()
                .setSize(0.5, 0.05)
                .alignLeft(0.04)
                .alignTop(0.07)
                .setAnimation(AnimationYio.up);

        createHintView();
    }


    public void onBasicStuffCreated() {
        if (chatElement == null) return;
        chatElement.onBasicStuffCreated();
    }


    public void say(MessageType type, String text) {
        if (chatElement == null) return;
        chatElement.say(type, text);
    }


    private void createHintView() {
        hintViewElement = (HintViewElement) uiFactory.getHintViewElement()
                .setSize(1, 1)
                .centerHorizontal();
    }


    public void onSmConditionSatisfied() {
        if (hintViewElement == null) return;
        hintViewElement.onSmConditionSatisfied();
    }


    public boolean isHintCurrentlyVisible() {
        if (hintViewElement == null) return false;
        // A hint counts as visible only while its life factor is in the appear state.
        return hintViewElement.lifeFactor.isInAppearState();
    }


    private Reaction getLongTapReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Without the super-user flag a long tap does nothing.
                if (!DebugFlags.superUserEnabled) return;
                Scenes.debugPanel.create();
            }
        };
    }


    private Reaction getPauseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onPauseButtonPressed();
            }
        };
    }


    void onPauseButtonPressed() {
        // The steps run in order: the UI transition is applied, the game controller is told the
        // player escaped to the pause menu, and only then is the pause menu created.
        yioGdxGame.applyFullTransitionToUI();
        getGameController().onEscapedToPauseMenu();
        MenuSwitcher.getInstance().createPauseMenu();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        TouchMode backupTouchMode = yioGdxGame.gameController.touchMode;
        // With no touch mode set there is nothing to show, so the banner is left untouched.
        if (backupTouchMode == null) return;
        onTouchModeSet(backupTouchMode);
    }


    public void onTouchModeSet(TouchMode touchMode) {
        if (viewTouchModeElement == null) return;
        viewTouchModeElement.onTouchModeSet(touchMode);
    }
}
