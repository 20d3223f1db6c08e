/*
 * Runs the menu and routes input to it. The constructor initializes MenuSwitcher and creates all
 * scenes, binding each one to this controller; createInitialScene then builds the buffer scenes
 * and the main menu. Each frame, move moves elements, rebuilds visibleElements, moves the visible
 * scenes and runs at most one element action. Touches walk the list from the top down and stop at
 * the first element that handles the touch and captures it. Elements leave the list only through
 * removeElements or once checkToRemoveInvisibleElements finds them ready to be removed.
 */
package yio.tro.meow.menu;

import java.util.ArrayList;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;

/**
 * Holds the menu's elements, moves them and hands them the touches. The list is in drawing
 * order: the last element is on top and gets a touch first.
 */
public class MenuControllerYio {

    public YioGdxGame yioGdxGame;
    private ArrayList<InterfaceElement> interfaceElements;
    /**
     * Rebuilt on every move from the visible elements.
     */
    public ArrayList<InterfaceElement> visibleElements;
    public PointYio currentTouchPoint;
    /**
     * The last pointer position, updated by mouse moves, downs and drags but not ups; the wheel
     * goes to elements under it.
     */
    public PointYio hoverPosition;
    private SceneYio focusScene;


    public MenuControllerYio(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        interfaceElements = new ArrayList<>();
        visibleElements = new ArrayList<>();
        currentTouchPoint = new PointYio();
        hoverPosition = new PointYio();
        focusScene = null;
        // MenuSwitcher gets this controller before any scene is made.
        MenuSwitcher.initialize(this);
        createScenes();
    }


    private void createScenes() {
        // The static list is emptied first, so the loop below binds only the scenes that exist
        // after createAllScenes.
        SceneYio.sceneList.clear();
        Scenes.createAllScenes();
        for (SceneYio sceneYio : SceneYio.sceneList) {
            sceneYio.setMenuControllerYio(this);
        }
    }


    public void createInitialScene() {
        // The buffer scenes are built before the main menu appears.
        createBufferScenes();
        Scenes.mainMenu.create();
    }


    /**
     * Builds in advance the small scenes that can pop up at any moment, so that their first
     * showing does not have to wait for their elements.
     */
    public void createBufferScenes() {
        Scenes.notification.checkToInitialize();
        Scenes.toast.checkToInitialize();
    }


    /**
     * Drops every element and makes all scenes anew, e.g. after the language or the font changed.
     */
    public void clear() {
        interfaceElements.clear();
        visibleElements.clear();
        focusScene = null;
        createScenes();
    }


    public void move() {
        moveElements();
        updateVisibleElements();
        moveScenes();
        checkToPerformActions();
    }


    private void moveElements() {
        for (int i = 0; i < interfaceElements.size(); i++) {
            InterfaceElement element = interfaceElements.get(i);
            if (!element.isVisible() && !element.getFactor().isInAppearState()) continue;
            element.move();
        }
    }


    private void updateVisibleElements() {
        visibleElements.clear();
        for (InterfaceElement element : interfaceElements) {
            if (!element.isVisible()) continue;
            visibleElements.add(element);
        }
    }


    private void moveScenes() {
        for (int i = 0; i < SceneYio.sceneList.size(); i++) {
            SceneYio sceneYio = SceneYio.sceneList.get(i);
            if (!sceneYio.isCurrentlyVisible()) continue;
            sceneYio.move();
        }
    }


    /**
     * An action may open or close scenes and so change the list, hence at most one a frame.
     */
    private void checkToPerformActions() {
        // Walks from the top, so the topmost visible element's action wins.
        for (int i = interfaceElements.size() - 1; i >= 0; i--) {
            InterfaceElement element = interfaceElements.get(i);
            if (!element.isVisible()) continue;
            if (element.checkToPerformAction()) return;
        }
    }


    /**
     * Puts the element on top, also when it is in the list already.
     */
    public void addElement(InterfaceElement element) {
        // Removing first prevents duplicates and moves the element to the end, which is the top.
        interfaceElements.remove(element);
        interfaceElements.add(element);
    }


    public void removeElements(ArrayList<InterfaceElement> elements) {
        interfaceElements.removeAll(elements);
        // Removed from both lists, so visibleElements stays consistent until the next move.
        visibleElements.removeAll(elements);
    }


    public void destroyAllVisibleElements() {
        for (InterfaceElement element : interfaceElements) {
            if (!element.isVisible()) continue;
            // Elements marked resistant survive this sweep.
            if (element.isResistantToAutoDestroy()) continue;
            element.destroy();
        }
    }


    public void checkToRemoveInvisibleElements() {
        // Walks backwards so that removal does not skip elements.
        for (int i = interfaceElements.size() - 1; i >= 0; i--) {
            if (!interfaceElements.get(i).isReadyToBeRemoved()) continue;
            interfaceElements.remove(i);
        }
    }


    public ArrayList<InterfaceElement> getInterfaceElements() {
        return interfaceElements;
    }


    public void setFocusScene(SceneYio focusScene) {
        this.focusScene = focusScene;
    }


    public SceneYio getFocusScene() {
        return focusScene;
    }


    private void updateTouchPoint(PointYio pointYio, int screenX, int screenY) {
        // Flips y against the screen height so menu points grow upward like game points.
        pointYio.set(screenX, GraphicsYio.height - screenY);
    }


    private boolean isReadyForTouch(InterfaceElement element) {
        if (!element.isVisible()) return false;
        if (!element.isTouchable()) return false;
        // Elements that are not in the appear state ignore touches.
        return element.getFactor().isInAppearState();
    }


    /**
     * Returns true when an element took the touch, so the game should not get it.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        updateTouchPoint(currentTouchPoint, screenX, screenY);
        hoverPosition.setBy(currentTouchPoint);
        for (int i = interfaceElements.size() - 1; i >= 0; i--) {
            // A handler may remove elements and shrink the list, so indices past the new end are
            // skipped.
            if (i >= interfaceElements.size()) continue;
            InterfaceElement element = interfaceElements.get(i);
            if (!isReadyForTouch(element)) continue;
            // An element that handles the touch but does not capture it lets lower elements, and
            // then the game, get it too.
            if (element.onTouchDown(currentTouchPoint) && element.isCaptureTouch()) return true;
        }
        return false;
    }


    public boolean touchDragged(int screenX, int screenY, int pointer) {
        updateTouchPoint(currentTouchPoint, screenX, screenY);
        hoverPosition.setBy(currentTouchPoint);
        for (int i = interfaceElements.size() - 1; i >= 0; i--) {
            if (i >= interfaceElements.size()) continue;
            InterfaceElement element = interfaceElements.get(i);
            if (!isReadyForTouch(element)) continue;
            if (element.onTouchDrag(currentTouchPoint) && element.isCaptureTouch()) return true;
        }
        return false;
    }


    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        updateTouchPoint(currentTouchPoint, screenX, screenY);
        for (int i = interfaceElements.size() - 1; i >= 0; i--) {
            if (i >= interfaceElements.size()) continue;
            InterfaceElement element = interfaceElements.get(i);
            if (!isReadyForTouch(element)) continue;
            if (element.onTouchUp(currentTouchPoint) && element.isCaptureTouch()) return true;
        }
        return false;
    }


    public boolean onMouseWheelScrolled(int amount) {
        for (int i = interfaceElements.size() - 1; i >= 0; i--) {
            InterfaceElement element = interfaceElements.get(i);
            if (!isReadyForTouch(element)) continue;
            // The wheel goes only to elements under the last hover position.
            if (!element.isTouchedBy(hoverPosition)) continue;
            if (element.onMouseWheelScrolled(amount)) return true;
        }
        return false;
    }


    public void onMouseMoved(int screenX, int screenY) {
        // Mouse moves only update the hover point used for wheel routing.
        updateTouchPoint(hoverPosition, screenX, screenY);
    }


    /**
     * A debug dump listing each visible element with its owning scene.
     */
    public void showVisibleElementsInConsole() {
        System.out.println();
        System.out.println("MenuControllerYio.showVisibleElementsInConsole: " + visibleElements.size());
        for (InterfaceElement element : visibleElements) {
            System.out.println("- " + element + " (" + element.sceneOwner + ")");
        }
    }

}
