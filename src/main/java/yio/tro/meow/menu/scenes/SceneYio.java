/*
 * Base of every menu scene. The constructor adds each scene to sceneList, and setMenuControllerYio
 * has to run before create, because create works through menuControllerYio and yioGdxGame. create
 * runs in a fixed order: beginCreation, then a build through initialize on first use, then each
 * local element is added to the controller and told to appear, then the background and the
 * onAppear and onEndCreation hooks. Building through UiFactory fills localElementsList and keeps
 * previousElement pointing at the element before the newest, which subclasses use to chain their
 * layout. destroy only hides the elements and leaves them in the list, so a later create can show
 * them again.
 */
package yio.tro.meow.menu.scenes;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.UiFactory;
import yio.tro.meow.menu.elements.AnimationYio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.Storage3xTexture;

/**
 * One screen or overlay of the menu. Its elements are built on the first create (initialize) and
 * kept; each create makes them appear again. A plain scene replaces whatever was on screen, a
 * ModalSceneYio opens on top of it.
 */
public abstract class SceneYio {

    /**
     * Every scene made since the last Scenes.createAllScenes, in the order they were made.
     */
    public static ArrayList<SceneYio> sceneList = new ArrayList<>();

    /**
     * Null until setMenuControllerYio is called; create, applyBackground and the game accessors
     * all depend on it.
     */
    protected YioGdxGame yioGdxGame;
    public MenuControllerYio menuControllerYio;
    protected UiFactory uiFactory;
    protected LanguagesManager languagesManager;
    protected CircleButtonYio backButton;
    /**
     * The element that was added to this scene just before the newest one.
     */
    protected InterfaceElement previousElement;
    /**
     * Owned elements in the order they were added. The list outlives destroy and is emptied only
     * when the scene is rebuilt.
     */
    private ArrayList<InterfaceElement> localElementsList;
    private boolean initialized;


    public SceneYio() {
        localElementsList = new ArrayList<>();
        initialized = false;
        backButton = null;
        previousElement = null;
        // Registering in the constructor means any new scene object is added to the shared list.
        sceneList.add(this);
    }


    public void setMenuControllerYio(MenuControllerYio menuControllerYio) {
        this.menuControllerYio = menuControllerYio;
        yioGdxGame = menuControllerYio.yioGdxGame;
    }


    protected abstract void initialize();


    public abstract BackgroundYio getBackgroundValue();


    public void create() {
        // Focus is moved and the visible elements are destroyed before this scene's own elements
        // are added, so they are not caught up in that destruction.
        beginCreation();
        checkToInitialize();
        // The controller gets the element again on each create, and the element is told to appear
        // in the same pass.
        for (InterfaceElement element : localElementsList) {
            menuControllerYio.addElement(element);
            element.appear();
        }
        applyBackground();
        // onAppear runs after the elements exist and have appeared, so subclasses can fill them
        // with fresh values on every create.
        onAppear();
        onEndCreation();
    }


    protected void beginCreation() {
        menuControllerYio.setFocusScene(this);
        // This is what makes a plain scene replace the whole screen.
        menuControllerYio.destroyAllVisibleElements();
        menuControllerYio.checkToRemoveInvisibleElements();
    }


    /**
     * Builds the elements if they are not built yet, without showing them.
     */
    public void checkToInitialize() {
        if (initialized) return;
        initialized = true;
        // After tagAsNotInitialized the old elements are still in the controller, so they are
        // removed from it before the list is cleared and the elements are built again.
        menuControllerYio.removeElements(localElementsList);
        localElementsList.clear();
        // Cleared so the first element of the new build starts with no previous element to align
        // to.
        previousElement = null;
        languagesManager = LanguagesManager.getInstance();
        // A new factory for each build, tied to this scene.
        uiFactory = new UiFactory(this);
        initialize();
        endInitialization();
    }


    protected void endInitialization() {

    }


    protected void applyBackground() {
        yioGdxGame.applyBackground(getBackgroundValue());
    }


    protected void onAppear() {

    }


    protected void onEndCreation() {

    }


    public void destroy() {
        // Elements are only told to destroy; they stay in the list, and create adds them back.
        for (InterfaceElement element : localElementsList) {
            element.destroy();
        }
        onDestroy();
    }


    protected void onDestroy() {

    }


    public void move() {

    }


    public boolean isCurrentlyVisible() {
        // True when any owned element's factor is in the appear state; a scene with no elements is
        // never visible.
        for (InterfaceElement element : localElementsList) {
            if (element.getFactor().isInAppearState()) return true;
        }
        return false;
    }


    /**
     * The elements are built again the next time the scene is created.
     */
    public void tagAsNotInitialized() {
        initialized = false;
    }


    public void addLocalElement(InterfaceElement localElement) {
        // previousElement is taken before the new element is added. Example: with [A, B] in the
        // list, adding C sets previousElement to B, so C can be aligned relative to B. The first
        // element leaves it null.
        if (localElementsList.size() > 0) {
            previousElement = localElementsList.get(localElementsList.size() - 1);
        }
        localElementsList.add(localElement);
        localElement.setSceneOwner(this);
    }


    public ArrayList<InterfaceElement> getLocalElementsList() {
        return localElementsList;
    }


    /**
     * The element is moved to the end of the controller's list, so it is drawn over the others
     * and gets touches first.
     */
    public void forceElementToTop(InterfaceElement element) {
        menuControllerYio.addElement(element);
    }


    public void forceElementsToTop() {
        for (InterfaceElement element : localElementsList) {
            forceElementToTop(element);
        }
    }


    /**
     * The Android back key is bound as a hotkey, so pressing it runs the same reaction as touching
     * the button.
     */
    protected CircleButtonYio spawnBackButton(Reaction reaction) {
        backButton = uiFactory.getCircleButton()
                .setSize(GraphicsYio.convertToWidth(0.09))
                .alignLeft(0.04)
                .alignTop(0.02)
                .setTouchOffset(0.05)
                .setAnimation(AnimationYio.up)
                .loadTexture("menu/icons/back.png")
                .setHotkeyKeycode(Input.Keys.BACK)
                .setReaction(reaction);
        return backButton;
    }


    protected Reaction getOpenSceneReaction(final SceneYio sceneYio) {
        return new Reaction() {
            @Override
            protected void apply() {
                // Opening goes through the target's full create, so a plain scene replaces the
                // current screen.
                sceneYio.create();
            }
        };
    }


    public BackgroundYio getButtonBackground() {
        return BackgroundYio.light;
    }


    protected TextureRegion getTextureFromAtlas(String name) {
        // The name is given without ".png"; the extension is added here and the normal-size region
        // is returned.
        return new Storage3xTexture(yioGdxGame.menuViewYio.gameplayAtlas, name + ".png").getNormal();
    }


    protected TextureRegion getSelectionTexture() {
        return yioGdxGame.menuViewYio.selectionTexture;
    }


    protected ArrayList<String> convertStringToArray(String string) {
        return Yio.createArrayListFromString(string);
    }


    public GameController getGameController() {
        return yioGdxGame.gameController;
    }


    public ObjectsLayer getObjectsLayer() {
        return getGameController().objectsLayer;
    }


    @Override
    public String toString() {
        // The simple class name is enough to tell scenes apart, since each is a separate subclass.
        return getClass().getSimpleName();
    }
}
