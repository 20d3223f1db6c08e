/*
 * Shows a modal picker of factory recipes over a darkened screen. onAppear creates seven
 * RecipeButtons once, finds the lowest one, and builds a hint sized to sit below it. Each move
 * then animates the title, the darken overlay, the buttons and the hint. A touch inside the view
 * highlights a button, and a click on one stores it as clickedButton. The next action check gives
 * every faction-0 factory that has no specialty that recipe index, then closes the scene. A click
 * outside the view closes the scene without applying anything.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.BType;
import yio.tro.meow.game.general.city.Building;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.VisualTextContainer;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class SpecialtyChoiceElement extends InterfaceElement<SpecialtyChoiceElement> {

    public float cornerRadius = GraphicsYio.defCornerRadius * 1.5f;
    Building factory = null;
    public RenderableTextYio title;
    /**
     * This is true only while a touch that started inside viewPosition is held. Buttons read it to
     * freeze their highlight.
     */
    boolean touchedCurrently;
    public RectangleYio darkenPosition;
    public FactorYio darkenFactor;
    public RectangleYio titleBounds;
    private float incDelta;
    public ArrayList<RecipeButton> buttons;
    /**
     * This is the button with the smallest delta.y. The hint is vertically centred between it and
     * the element's bottom edge.
     */
    RecipeButton bottomButton;
    private float hOffset;
    RectangleYio tempRectangle;
    public RectangleYio hBounds;
    public VisualTextContainer hint;
    /**
     * Set on click and consumed by checkToPerformAction, so a recipe is applied only once per
     * click.
     */
    RecipeButton clickedButton;


    public SpecialtyChoiceElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        darkenPosition = new RectangleYio();
        darkenPosition.set(0, 0, GraphicsYio.width, GraphicsYio.height);
        darkenFactor = new FactorYio();
        titleBounds = new RectangleYio();
        incDelta = 0.012f * Yio.uiFrame.width;
        buttons = new ArrayList<>();
        hOffset = 0.24f * Yio.uiFrame.width;
        tempRectangle = new RectangleYio();
        hBounds = new RectangleYio();
        hint = null;

        initTitle();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString("-");
        title.updateMetrics();
    }


    @Override
    protected SpecialtyChoiceElement getThis() {
        return this;
    }


    @Override
    public void onMove() {
        updateTitlePosition();
        darkenFactor.move();
        moveButtons();
        moveHint();
    }


    private void moveHint() {
        float k = getAnimationValue();
        // The hint is narrower than the element by hOffset and is centred horizontally. Both its
        // height and its offset scale with the animation value, like the buttons. This needs
        // onAppear to have set bottomButton and hint first.
        hBounds.width = position.width - hOffset;
        hBounds.height = hint.position.height * k;
        hBounds.x = viewPosition.x + k * (position.width / 2 - hBounds.width / 2);
        hBounds.y = viewPosition.y + k * (bottomButton.delta.y / 2 + 0.01f * Yio.uiFrame.height - hBounds.height / 2);
        hint.move(hBounds);
    }


    private float getAnimationValue() {
        return 0.8f * getFactor().getValue() + 0.2f;
    }


    private void moveButtons() {
        for (RecipeButton b : buttons) {
            b.move();
        }
    }


    private void updateTitlePosition() {
        title.position.x = viewPosition.x + cornerRadius + incDelta;
        // The title sits above the panel's top edge. titleBounds adds incDelta padding around it
        // on every side.
        title.position.y = viewPosition.y + viewPosition.height + 0.01f * Yio.uiFrame.height + incDelta + title.height;
        title.updateBounds();
        titleBounds.setBy(title.bounds);
        titleBounds.increase(incDelta);
    }


    @Override
    public void onDestroy() {
        // The overlay fades out at speed 2.7 but fades in at 1.08, so closing is faster than
        // opening.
        darkenFactor.destroy(MovementType.approach, 2.7);
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        darkenFactor.reset();
        darkenFactor.appear(MovementType.approach, 1.08);
        initButtons();
        updateBottomButton();
        initHint();
        touchedCurrently = false;
        clickedButton = null;
    }


    private void initHint() {
        // The hint is built only once, because its width depends on position.width at the first
        // appearance.
        if (hint != null) return;
        hint = new VisualTextContainer();
        hint.setSize(position.width - hOffset, GraphicsYio.borderThickness);
        String string = LanguagesManager.getInstance().getString("recipe_will_be_applied_everywhere");
        hint.applyManyTextLines(Fonts.microFont, string);
        hint.updateHeightToMatchText(0);
    }


    private void updateBottomButton() {
        bottomButton = null;
        for (RecipeButton b : buttons) {
            // Keeps the first button with the lowest delta.y. Ties do not replace it, so among the
            // seven buttons the bottom-left one, index 3, wins.
            if (bottomButton != null && b.delta.y >= bottomButton.delta.y) continue;
            bottomButton = b;
        }
    }


    private void initButtons() {
        if (buttons.size() > 0) return;
        // Lays out two columns in four rows of height dy = h / 4. Row i has its top at height -
        // corner - i·dy. The left column takes indices 0 to 3. The right column gets i + 4 only
        // for rows 0 to 2, giving indices 4 to 6, so the bottom-right slot stays empty and there
        // are 7 buttons in total.
        float h = 0.4f * Yio.uiFrame.height - 2 * cornerRadius;
        int r = 4;
        float w = 0.5f * position.width;
        float dy = h / r;
        tempRectangle.width = w;
        tempRectangle.height = dy;
        for (int i = 0; i < r; i++) {
            tempRectangle.x = 0;
            tempRectangle.y = position.height - cornerRadius - (i + 1) * dy;
            addButton(i);
            if (i < r - 1) {
                tempRectangle.x = position.width / 2;
                addButton(i + r);
            }
        }
    }


    private void addButton(int index) {
        RecipeButton recipeButton = new RecipeButton(this, index);
        recipeButton.delta.x = tempRectangle.x;
        recipeButton.delta.y = tempRectangle.y;
        recipeButton.position.width = tempRectangle.width;
        recipeButton.position.height = tempRectangle.height;
        recipeButton.initIcons();
        buttons.add(recipeButton);
    }


    @Override
    public boolean checkToPerformAction() {
        if (clickedButton != null) {
            applySpecialty();
            SoundManager.playSound(SoundType.button);
            // clickedButton is cleared after destroy, so the specialty is applied exactly once for
            // the stored click.
            Scenes.specialtyChoice.destroy();
            clickedButton = null;
            return true;
        }
        return false;
    }


    private void applySpecialty() {
        // The chosen recipe goes to every factory of faction 0 that has no specialty yet, not just
        // the factory passed to setFactory. Factories that already have one are left untouched.
        for (Building b : getObjectsLayer().factionsManager.getBuildings(0)) {
            if (b.isNot(BType.factory)) continue;
            if (b.hasSpecialty()) continue;
            b.setSpecialty(clickedButton.recipeIndex);
        }
    }


    public void setFactory(Building building) {
        factory = building;
        updateTitleString();
        loadValues();

        // The appear animation starts from the factory's on-screen position, converted from world
        // to screen coordinates.
        animationPoint.setBy(factory.position.center);
        getGameController().cameraController.convertToScreenCoordinates(animationPoint);
    }


    private void updateTitleString() {
        String string = LanguagesManager.getInstance().getString("specialty");
        title.setString(string);
        title.updateMetrics();
    }


    RecipeButton getCurrentlyTouchedButton() {
        for (RecipeButton recipeButton : buttons) {
            if (!recipeButton.isTouchedBy(currentTouch)) continue;
            return recipeButton;
        }
        return null;
    }


    @Override
    public boolean touchDown() {
        // Touches are always consumed while this element is shown. A touch outside the view is
        // remembered as not touched, so a click there dismisses the picker.
        touchedCurrently = viewPosition.isPointInside(currentTouch);

        if (!touchedCurrently) return true;
        checkToSelect();
        return true;
    }


    private void checkToSelect() {
        RecipeButton recipeButton = getCurrentlyTouchedButton();
        if (recipeButton == null) return;
        recipeButton.selectionEngineYio.applySelection();
    }


    @Override
    public boolean touchDrag() {
        return true;
    }


    @Override
    public boolean touchUp() {
        // onClick runs before the flag is reset, because it reads touchedCurrently to tell an
        // inside click from an outside one.
        if (isClicked()) onClick();
        touchedCurrently = false;
        return true;
    }


    private void onClick() {
        if (!touchedCurrently) {
            Scenes.specialtyChoice.destroy();
            return;
        }

        RecipeButton recipeButton = getCurrentlyTouchedButton();
        // A click inside the panel that misses every button does nothing.
        if (recipeButton == null) return;
        clickedButton = recipeButton;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSpecialtyChoiceElement;
    }


    private void loadValues() {
        // there are no values
    }
}
