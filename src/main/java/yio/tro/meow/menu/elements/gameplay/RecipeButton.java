/*
 * Builds one selectable recipe cell inside the specialty choice element. Its offset and size come
 * from the parent. initIcons lays out one icon per input mineral, then a separator icon, then the
 * output icon. Each move follows a fixed order: scale the view rectangle by the parent's animation
 * value, move the icons relative to it, derive touch-highlight bounds from the first and last
 * icons, and advance the selection highlight.
 */
package yio.tro.meow.menu.elements.gameplay;

import java.util.ArrayList;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.Recipe;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SelectionEngineYio;

public class RecipeButton {

    public RectangleYio viewPosition;
    RectangleYio position;
    PointYio delta;
    SpecialtyChoiceElement specialtyChoiceElement;
    public SelectionEngineYio selectionEngineYio;
    public RectangleYio bounds;
    public int recipeIndex;
    public ArrayList<RbIcon> icons;


    public RecipeButton(SpecialtyChoiceElement specialtyChoiceElement, int recipeIndex) {
        this.specialtyChoiceElement = specialtyChoiceElement;
        this.recipeIndex = recipeIndex;
        viewPosition = new RectangleYio();
        position = new RectangleYio();
        delta = new PointYio();
        selectionEngineYio = new SelectionEngineYio();
        bounds = new RectangleYio();
    }


    /**
     * Must run after position width and height are set, because the layout is centred on them.
     */
    void initIcons() {
        icons = new ArrayList<>();
        Recipe recipe = specialtyChoiceElement.getObjectsLayer().recipesManager.getRecipe(recipeIndex);
        // The two extra slots are the separator and the output, so there are always at least two
        // icons, and updateBounds can read the first and last.
        int iconsAmount = recipe.input.size() + 2;
        float iconWidth = 0.028f * Yio.uiFrame.width;
        float delta = 2 * iconWidth;
        // Centres the row of icons. For example, with 2 inputs there are 4 icons, spaced 2w apart
        // over a span of 8w. The first centre sits at mid - 4w + w = mid - 3w, giving centres at
        // -3w, -w, +w and +3w.
        float x = 0.5f * position.width - 0.5f * iconsAmount * delta + iconWidth;
        float y = 0.5f * position.height;
        float r = iconWidth;
        for (MineralType mineralType : recipe.input) {
            addIcon(mineralType, x, y, r);
            x += delta;
        }
        addIcon(null, x, y, r);
        x += delta;
        addIcon(recipe.output, x, y, r);
    }


    private void addIcon(MineralType mineralType, float x, float y, float r) {
        RbIcon rbIcon = new RbIcon(this);
        rbIcon.mineralType = mineralType;
        rbIcon.delta.set(x, y);
        rbIcon.targetRadius = 0.85f * r;
        // A null mineral type marks the separator, drawn at 0.85 × 0.55 ≈ 0.47 of the slot radius.
        if (mineralType == null) rbIcon.targetRadius *= 0.55f;
        icons.add(rbIcon);
    }


    boolean isTouchedBy(PointYio touchPoint) {
        return viewPosition.isPointInside(touchPoint);
    }


    /**
     * The order matters: icons read viewPosition, and updateBounds reads the icon positions that
     * were just moved.
     */
    void move() {
        updateViewPosition();
        moveIcons();
        updateBounds();
        moveSelection();
    }


    private void updateBounds() {
        RbIcon leftRbIcon = icons.get(0);
        RbIcon rightRbIcon = icons.get(icons.size() - 1);
        // Height and both side margins use the first icon's radius. If the recipe has no inputs,
        // the first icon is the smaller separator.
        float r = leftRbIcon.position.radius;
        bounds.x = leftRbIcon.position.center.x - r;
        bounds.y = leftRbIcon.position.center.y - r;
        bounds.width = rightRbIcon.position.center.x + r - bounds.x;
        bounds.height = 2 * r;
        bounds.increase(0.03f * Yio.uiFrame.width);

        // give little space for user's finger movements
        bounds.increase(0.015f * Yio.uiFrame.width, Direction.right);
        bounds.increase(0.015f * Yio.uiFrame.width, Direction.left);
    }


    private void moveSelection() {
        // The selection engine only advances while the parent is not touched, so a highlight
        // applied on touch down is held while the finger stays down.
        if (specialtyChoiceElement.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void moveIcons() {
        for (RbIcon rbIcon : icons) {
            rbIcon.move();
        }
    }


    private void updateViewPosition() {
        float k = getAnimationValue();
        viewPosition.width = k * position.width;
        viewPosition.height = k * position.height;
        viewPosition.x = specialtyChoiceElement.getViewPosition().x + k * delta.x;
        viewPosition.y = specialtyChoiceElement.getViewPosition().y + k * delta.y;
    }


    float getAnimationValue() {
        // Maps the parent factor from 0..1 onto 0.2..1. For example, a factor of 0.5 gives 0.6.
        return 0.8f * specialtyChoiceElement.getFactor().getValue() + 0.2f;
    }


    @Override
    public String toString() {
        return "[RecipeButton: " + specialtyChoiceElement.getObjectsLayer().recipesManager.getRecipe(recipeIndex).output + "]";
    }
}
