/*
 * Places one recipe icon as a circle that grows out of its owning button. Each move scales the
 * icon's stored offset and target radius by the button's animation value and adds the button's
 * view position. The icon therefore follows the button's appear and disappear animation.
 */
package yio.tro.meow.menu.elements.gameplay;

import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.PointYio;

public class RbIcon {


    RecipeButton recipeButton;
    public MineralType mineralType;
    public CircleYio position;
    PointYio delta;
    float targetRadius;


    public RbIcon(RecipeButton recipeButton) {
        this.recipeButton = recipeButton;
        mineralType = null;
        position = new CircleYio();
        delta = new PointYio();
        targetRadius = 0;
    }


    void move() {
        updatePosition();
    }


    private void updatePosition() {
        // k runs from 0.2 to 1, so the icon never shrinks below a fifth of its target size or
        // offset.
        float k = recipeButton.getAnimationValue();
        position.radius  = k * targetRadius;
        position.center.x = recipeButton.viewPosition.x + k * delta.x;
        position.center.y = recipeButton.viewPosition.y + k * delta.y;
    }

}
