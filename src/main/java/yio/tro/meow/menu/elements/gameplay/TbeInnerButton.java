/*
 * One labelled icon button inside a TmButtonsElement. The owner sets hook, the button's center
 * point, each frame and then calls move. move lays out the icon and the title around the hook. It
 * then derives a padded content rectangle (incBounds), a larger touch rectangle and a selection
 * highlight whose size is animated by srFactor. applySelection starts that highlight. The key is
 * both the localization key for the title and the value the owner checks when picking a click
 * sound, and reaction runs when the owner performs the click.
 */
package yio.tro.meow.menu.elements.gameplay;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.Fonts;
import yio.tro.meow.Yio;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.AtlasLoader;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.Direction;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.Storage3xTexture;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class TbeInnerButton {

    /**
     * Center of the whole button. x is measured from the owner's left edge, and y is absolute;
     * both are written by TmButtonsElement.updateHooks.
     */
    PointYio hook;
    public CircleYio iconPosition;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    float innerOffset;
    public TextureRegion iconTexture;
    public RectangleYio touchArea;
    public SelectionEngineYio selectionEngineYio;
    public RectangleYio selectionPosition;
    /**
     * Grows the selection rectangle after each applySelection.
     */
    private FactorYio srFactor;
    String key;
    Reaction reaction;
    TmButtonsElement tmButtonsElement;


    public TbeInnerButton(TmButtonsElement tmButtonsElement, String iconTextureName, String key, Reaction reaction) {
        // Assigned first, because loadIconTexture reaches the gameplay atlas through this owner.
        this.tmButtonsElement = tmButtonsElement;
        this.reaction = reaction;
        this.key = key;
        iconPosition = new CircleYio();
        loadIconTexture(iconTextureName);
        initTitle(key);
        incBounds = new RectangleYio();
        hook = new PointYio();
        innerOffset = Yio.uiFrame.width * 0.02f;
        touchArea = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new RectangleYio();
        srFactor = new FactorYio();
    }


    private void loadIconTexture(String iconTextureName) {
        iconTexture = new Storage3xTexture(getGameplayAtlas(), iconTextureName).getNormal();
    }


    private AtlasLoader getGameplayAtlas() {
        return tmButtonsElement.getGameController().yioGdxGame.menuViewYio.gameplayAtlas;
    }


    private void initTitle(String key) {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
    }


    void move() {
        // Each step reads the output of the previous one: text bounds, then incBounds, then touch
        // and selection rectangles.
        updateTitleAndIconPositions();
        updateIncBounds();
        updateTouchPosition();
        moveSelection();
        updateSelectionPosition();
    }


    public void applySelection() {
        selectionEngineYio.applySelection();
        srFactor.reset();
        // Restarts the pulse from 0 so that repeated presses animate again.
        srFactor.appear(MovementType.approach, 3d);
    }


    private void updateSelectionPosition() {
        selectionPosition.setBy(incBounds);
        // The padding grows from 25% to 35% of incBounds' height as srFactor rises from 0 to 1.
        selectionPosition.increase((0.25f + 0.1f * srFactor.getValue()) * incBounds.height);
    }


    boolean isTouchedBy(PointYio pointer) {
        return touchArea.isPointInside(pointer);
    }


    private void moveSelection() {
        // Freezes the selection animation while a finger is still down on the owner element.
        if (tmButtonsElement.touchedCurrently) return;
        selectionEngineYio.move();
        srFactor.move();
    }


    private void updateTouchPosition() {
        touchArea.setBy(incBounds);
        touchArea.increase(Yio.uiFrame.width * 0.04f);
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // Extends the title bounds leftward over the icon and its gap, and rightward by one gap,
        // then pads every side by 3% of the UI width.
        incBounds.increase(innerOffset + iconPosition.radius * 2, Direction.left);
        incBounds.increase(innerOffset, Direction.right);
        incBounds.increase(Yio.uiFrame.width * 0.03f);
    }


    private void updateTitleAndIconPositions() {
        // The left edge of the icon-plus-title group relative to the owner, so adding
        // viewPosition.x gives the screen position. getFullWidth here uses the radius from the
        // previous move.
        float diff = hook.x - getFullWidth() / 2;
        iconPosition.radius = tmButtonsElement.getViewPosition().height * 0.4f;
        iconPosition.center.x = tmButtonsElement.getViewPosition().x + diff;
        iconPosition.center.x += iconPosition.radius;
        iconPosition.center.y = hook.y;
        title.position.x = iconPosition.center.x + iconPosition.radius + innerOffset;
        title.position.y = hook.y + title.height / 2;
        title.updateBounds();
    }


    float getFullWidth() {
        // For example, radius 10, innerOffset 5 and a title width of 60 give 20 + 10 + 60 = 90.
        return iconPosition.radius * 2 + innerOffset * 2 + title.width;
    }
}
