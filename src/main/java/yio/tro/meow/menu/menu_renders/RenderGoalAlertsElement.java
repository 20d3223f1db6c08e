/*
 * Draws the goal alert list: for each item in the element, a success or fail background, then a
 * dimmer status line, then the goal name. Each item is drawn fully before the next, so a later
 * item covers an earlier one where they overlap. Every part fades with the item's appearFactor
 * times the renderer's alpha.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.goals.GaeItem;
import yio.tro.meow.menu.elements.gameplay.goals.GoalAlertsElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderGoalAlertsElement extends RenderInterfaceElement {

    private GoalAlertsElement gaElement;
    private TextureRegion failTexture;
    private TextureRegion successTexture;


    @Override
    public void loadTextures() {
        failTexture = GraphicsYio.loadTextureRegion("menu/goals/fail.png", false);
        successTexture = GraphicsYio.loadTextureRegion("menu/goals/success.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        gaElement = (GoalAlertsElement) element;

        // Background goes first so both texts sit on top of it.
        for (GaeItem item : gaElement.items) {
            renderBackground(item);
            renderStatus(item);
            renderName(item);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderName(GaeItem item) {
        // Text is drawn through renderTextOptimized with the black pixel at the item's fade level.
        GraphicsYio.renderTextOptimized(
                batch,
                blackPixel,
                item.nameText,
                alpha * item.appearFactor.getValue()
        );
    }


    private void renderStatus(GaeItem item) {
        GraphicsYio.renderTextOptimized(
                batch,
                blackPixel,
                item.statusText,
                alpha * item.appearFactor.getValue() * 0.5f
        );
    }


    private void renderBackground(GaeItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha * item.appearFactor.getValue());
        GraphicsYio.drawByRectangle(
                batch,
                getItemBackgroundTexture(item),
                item.viewPosition
        );
    }


    /**
     * The background is chosen by the item's success flag, success texture when true, fail texture
     * otherwise.
     */
    TextureRegion getItemBackgroundTexture(GaeItem item) {
        if (item.success) {
            return successTexture;
        } else {
            return failTexture;
        }
    }

}
