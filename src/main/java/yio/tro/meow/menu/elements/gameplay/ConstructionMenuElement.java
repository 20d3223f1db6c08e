/*
 * Shows a row of construction buttons and turns a tap or a number key into a building touch mode
 * on the game controller. A press is tracked across touchDown, touchDrag and touchUp. A completed
 * click stores targetButton and raises readyToReact. checkToPerformAction later consumes that flag
 * and calls applyReaction, which sets the touch mode and destroys the construction menu scene.
 * Button visibility is a hidden flag on each button, written by applyAllowedTypes, hide,
 * resetHiddenStates and, on every appearance, by updateHiddenStates.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;
import java.util.Iterator;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class ConstructionMenuElement extends InterfaceElement<ConstructionMenuElement> {

    /**
     * Raised by onClick or onNumKeyPressed and cleared in checkToPerformAction, so each choice
     * triggers applyReaction exactly once.
     */
    boolean readyToReact;
    public boolean touchedCurrently;
    public RectangleYio gradientPosition;
    public ArrayList<CmButton> buttons;
    /**
     * Button chosen by the last click or number key; applyReaction switches on its type.
     */
    CmButton targetButton;


    public ConstructionMenuElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        gradientPosition = new RectangleYio();
        initButtons();
    }


    private void initButtons() {
        buttons = new ArrayList<>();
        addButton(CmbType.roads, 0);
        addButton(CmbType.house, 1);
        addButton(CmbType.storage, 2);
        addButton(CmbType.extraction, 3);
        addButton(CmbType.factory, 4);
    }


    private void addButton(CmbType type, int index) {
        // Buttons sit one sixth of the UI frame width apart, so indices 0 to 4 land at 1/6 to 5/6
        // of the width; for example, index 2 centers at uiFrame.x + 0.5 * width. All share one
        // height: 3.5% of the frame height plus one sixth of its width.
        double singleButtonSize = 1.0 / 6;
        CmButton button = new CmButton(this);
        buttons.add(button);
        button.setType(type);
        button.position.center.x = Yio.uiFrame.x + (float) ((index + 1) * singleButtonSize * Yio.uiFrame.width);
        button.position.center.y = Yio.uiFrame.height * 0.035f + (float) (1 * singleButtonSize * Yio.uiFrame.width);
        button.initRadius();
        // The price is read once here; onPricesChangedDynamically refreshes it later through
        // updatePriceText.
        button.setPriceText(getPrice(type));
        button.setPCut(0.99f);
    }


    /**
     * Roads always cost 1. Other types are mapped to a BType, and the price manager is asked for
     * it with a first argument of 0.
     */
    int getPrice(CmbType type) {
        if (type == CmbType.roads) return 1;
        BType buildingType = convertToBType(type);
        return getObjectsLayer().priceManager.getConstructionPrice(0, buildingType);
    }


    /**
     * Extraction maps to a farm; roads, and any value not listed, give null.
     */
    public static BType convertToBType(CmbType type) {
        switch (type) {
            default:
                return null;
            case house:
                return BType.house;
            case storage:
                return BType.storage;
            case extraction:
                return BType.farm;
            case factory:
                return BType.factory;
        }
    }


    public void resetHiddenStates() {
        for (CmButton button : buttons) {
            button.hidden = false;
        }
    }


    /**
     * Hides every button first, so only the listed types stay visible. A type with no button makes
     * getButton return null, and the assignment then throws.
     */
    public void applyAllowedTypes(CmbType[] allowedTypes) {
        for (CmButton button : buttons) {
            button.hidden = true;
        }
        for (CmbType cmbType : allowedTypes) {
            getButton(cmbType).hidden = false;
        }
    }


    public void hide(CmbType type) {
        getButton(type).hidden = true;
    }


    public boolean isAtLeastOneButtonHidden() {
        for (CmButton button : buttons) {
            if (button.hidden) return true;
        }
        return false;
    }


    /**
     * Linear search returning the first button of that type, or null if none matches.
     */
    CmButton getButton(CmbType type) {
        for (CmButton cmButton : buttons) {
            if (cmButton.type != type) continue;
            return cmButton;
        }
        return null;
    }


    @Override
    public void onMove() {
        moveButtons();
        updateGradientPosition();
    }


    /**
     * The gradient keeps the element's vertical span but always covers the full screen width.
     */
    private void updateGradientPosition() {
        gradientPosition.setBy(this.position);
        gradientPosition.x = 0;
        gradientPosition.width = GraphicsYio.width;
    }


    private void moveButtons() {
        for (CmButton cmButton : buttons) {
            cmButton.move();
        }
    }


    @Override
    public void onAppear() {
        // Clearing both flags stops a click left over from an earlier showing from firing on this
        // one.
        touchedCurrently = false;
        readyToReact = false;
        for (CmButton cmButton : buttons) {
            cmButton.onAppear();
        }
        // This resets every hidden flag, so applyAllowedTypes or hide called before onAppear is
        // undone; only the factory button is hidden again, and only when factories are disabled.
        updateHiddenStates();
    }


    private void updateHiddenStates() {
        for (CmButton button : buttons) {
            button.hidden = false;
        }
        if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.factories)) {
            getButton(CmbType.factory).hidden = true;
        }
    }


    @Override
    public boolean checkToPerformAction() {
        if (readyToReact) {
            readyToReact = false;
            applyReaction();
        }
        return false;
    }


    private void applyReaction() {
        if (targetButton == null) return;
        // Moving currentTouch onto the chosen icon lets setTmBuild, which looks the button up
        // through getCurrentlyTouchedButton, find the same button even when it was picked by a
        // number key.
        currentTouch.setBy(targetButton.iconPosition.center);
        switch (targetButton.type) {
            case roads:
                getGameController().setTouchMode(TouchMode.tmBuildRoads);
                break;
            case house:
                // Houses are placed with a quantity of 10; storage, extraction and factory use 1.
                setTmBuild(10);
                break;
            case storage:
            case extraction:
            case factory:
                setTmBuild(1);
                break;
            default:
                System.out.println("ConstructionMenuElement.applyReaction");
                break;
        }
        // The menu closes after every reaction, including the default branch.
        Scenes.constructionMenu.destroy();
    }


    private void setTmBuild(int quantity) {
        getGameController().setTouchMode(TouchMode.tmPlaceBuildings);
        TouchMode.tmPlaceBuildings.setCmbType(getCurrentlyTouchedButton().type);
        TouchMode.tmPlaceBuildings.setQuantity(quantity);
    }


    public void onPricesChangedDynamically() {
        for (CmButton button : buttons) {
            button.updatePriceText();
        }
    }


    @Override
    protected ConstructionMenuElement getThis() {
        return this;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderConstructionMenu;
    }


    @Override
    public void onDestroy() {

    }


    /**
     * When factories are disabled the factory button is never hit; otherwise the first button
     * whose isTouchedBy accepts the point wins, and null means no hit.
     */
    public CmButton getButtonTouchedBy(PointYio touch) {
        for (CmButton cmButton : buttons) {
            if (getObjectsLayer().simplificationManager.isDisabled(FeatureType.factories)) {
                if (cmButton.type == CmbType.factory) continue;
            }
            if (cmButton.isTouchedBy(touch)) return cmButton;
        }
        return null;
    }


    private CmButton getCurrentlyTouchedButton() {
        return getButtonTouchedBy(currentTouch);
    }


    @Override
    public boolean touchDown() {
        // Records whether the press began on a button; touchDrag and touchUp only consume events
        // while this is true.
        touchedCurrently = (getCurrentlyTouchedButton() != null);
        if (!touchedCurrently) return false;
        getCurrentlyTouchedButton().applySelection();
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;  // because we want to intercept drag event if it is related to this element
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        // Only a release that isClicked accepts selects a target; otherwise the press just ends.
        if (isClicked()) {
            onClick();
        }
        return true;
    }


    private void onClick() {
        // The button is looked up again at the release point, so releasing outside every button
        // cancels the choice.
        targetButton = getCurrentlyTouchedButton();
        if (targetButton == null) return;
        readyToReact = true;
        SoundManager.playSoundDirectly(SoundType.magnet);
    }


    /**
     * Key 1 maps to index 0 (roads) and key 5 to index 4 (factory); 0 and keys above the button
     * count are ignored. Nothing happens while the element is being destroyed, for a hidden
     * button, or for the factory button when factories are disabled.
     */
    public void onNumKeyPressed(int num) {
        if (appearFactor.isInDestroyState()) return;
        int index = num - 1;
        if (index < 0) return;
        if (index > buttons.size() - 1) return;
        CmButton button = buttons.get(index);
        if (button.hidden) return;
        if (button.type == CmbType.factory && getObjectsLayer().simplificationManager.isDisabled(FeatureType.factories)) return;
        targetButton = button;
        targetButton.applySelection();
        readyToReact = true;
        SoundManager.playSoundDirectly(SoundType.magnet);
    }
}
