/*
 * Base for modal scenes layered over other scenes. On creation it takes menu focus and remembers
 * the scene to hand focus back to, skipping past other modals. On destroy it restores that scene's
 * focus. Helpers build a darkening layer, a hidden oversized close button bound to BACK, and a
 * panel centred on getCenterY. Every local element is flagged fake-dying when added and marked on
 * top of the game view once initialization ends. The background is left untouched.
 */
package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Input;

import yio.tro.meow.SettingsManager;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.DarkenElement;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.factor_yio.MovementType;

public abstract class ModalSceneYio extends SceneYio{

    protected AnnounceViewElement defaultPanel;
    protected ButtonYio closeButton;
    /**
     * The scene that gets focus back on destroy. It is never a modal reached through the walk in
     * updatePreviousFocusScene, unless a modal's chain points to itself.
     */
    private SceneYio previousFocusScene;


    public ModalSceneYio() {
        defaultPanel = null;
        previousFocusScene = null;
    }


    @Override
    public void create() {
        // Creating again while already visible is ignored, so the modal is not built twice.
        if (isCurrentlyVisible()) return;
        super.create();
    }


    @Override
    public void addLocalElement(InterfaceElement localElement) {
        localElement.setFakeDyingStatusEnabled(true);
        super.addLocalElement(localElement);
    }


    @Override
    protected void beginCreation() {
        // The previous focus must be captured before setFocusScene(this); otherwise the modal
        // would record itself.
        updatePreviousFocusScene();
        if (!shouldNotTouchFocusScene()) {
            menuControllerYio.setFocusScene(this);
        }
        menuControllerYio.checkToRemoveInvisibleElements();
    }


    /**
     * Example: scene A has focus, modal M1 opens (previous = A), then modal M2 opens while M1 has
     * focus. The loop follows M1's previous to A and stops because A is not modal, so closing M2
     * returns focus to A.
     */
    private void updatePreviousFocusScene() {
        if (shouldNotTouchFocusScene()) return;
        previousFocusScene = menuControllerYio.getFocusScene();
        if (previousFocusScene == this) return;

        while (previousFocusScene != null && previousFocusScene instanceof ModalSceneYio) {
            ModalSceneYio modalSceneYio = (ModalSceneYio) previousFocusScene;
            SceneYio newScene = modalSceneYio.previousFocusScene;
            // A modal whose previous scene is itself would loop forever, so the walk stops there.
            if (newScene == previousFocusScene) return;
            previousFocusScene = newScene;
        }
    }


    /**
     * When overridden to return true, previousFocusScene is never set, so destroy also leaves
     * focus alone.
     */
    protected boolean shouldNotTouchFocusScene() { // override this to disable updating of focus scene
        return false;
    }


    @Override
    protected void endInitialization() {
        super.endInitialization();
        for (InterfaceElement ie : getLocalElementsList()) {
            ie.setOnTopOfGameView(true);
        }
    }


    /**
     * The panel bottom is centreY minus half the height, but never below 0.05. For height 0.5 it
     * is 0.4-0.25 = 0.15; for height 0.9 it would be -0.05, so it is clamped to 0.05.
     */
    protected void createDefaultPanel(double height) {
        defaultPanel = uiFactory.getAnnounceViewElement()
                .setSize(getPanelWidth(), height)
                .centerHorizontal()
                .setAnimation(AnimationYio.down_then_shrink)
                .setAppearParameters(MovementType.approach, 1.8)
                .setDestroyParameters(MovementType.drop, 1.9800000000000002)
                .setAlphaEnabled(false)
                .setText(" ")
                .alignBottom(Math.max(0.05, getCenterY() - height / 2 ));
    }


    /**
     * A hidden button far wider than the screen, centred both ways. Its reaction closes the modal,
     * and the BACK hotkey triggers it too.
     */
    protected void createCloseButton() {
        closeButton = uiFactory.getButton()
                .setSize(10, 1)
                .centerHorizontal()
                .centerVertical()
                .setHidden(true)
                .setHotkeyKeycode(Input.Keys.BACK)
                .setDebugName("invisible_close_button")
                .setReaction(getCloseReaction());
    }


    protected void createDarken() {
        DarkenElement darkenElement = uiFactory.getDarkenElement()
                .setAppearParameters(MovementType.approach, 1.08)
                .setDarkenAlpha(getDarkenAlpha())
                .setSize(10, 1);
        darkenElement.centerHorizontal();
    }


    protected double getDarkenAlpha() {
        return 0.15;
    }


    protected double getPanelWidth() {
        return 0.9;
    }


    protected double getCenterY() {
        return 0.4;
    }


    /**
     * Focus is handed back before the parent's destroy runs; with no stored scene, focus is not
     * changed.
     */
    @Override
    public void destroy() {
        if (previousFocusScene != null) {
            menuControllerYio.setFocusScene(previousFocusScene);
        }
        super.destroy();
    }


    protected Reaction getCloseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                ModalSceneYio.this.destroy();
            }
        };
    }


    /**
     * Returns 0.05 when thin bezels are enabled in settings, else 0.
     */
    protected double getBottomBezelOffset() {
        if (SettingsManager.getInstance().thinBezels) return 0.05f;
        return 0;
    }


    /**
     * Left empty so a modal keeps whatever background is already shown beneath it.
     */
    @Override
    protected void applyBackground() {

    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return null;
    }
}
