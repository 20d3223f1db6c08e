/*
 * Draws a statistics button as a sky-coloured rounded background with a stats icon in a circle on
 * top, plus a black rounded overlay while the button is selected. All three steps draw with the
 * element alpha that render sets first. The selection step multiplies that alpha by the selection
 * engine's fade, and render puts the batch alpha back to 1 at the end.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.StatisticsButtonElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderStatisticsButtonElement extends RenderInterfaceElement {

    private StatisticsButtonElement sbElement;
    private TextureRegion iconTexture;


    @Override
    public void loadTextures() {
        iconTexture = GraphicsYio.loadTextureRegion("menu/icons/stats.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        sbElement = (StatisticsButtonElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);

        // The order matters: the background goes first so the icon sits on top of it, and the
        // selection goes last so it darkens both.
        renderBackground();
        renderIcon();
        renderSelection();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderIcon() {
        GraphicsYio.drawByCircle(batch, iconTexture, sbElement.iconPosition);
    }


    private void renderBackground() {
        MenuRenders.renderRoundShape.renderRoundShape(
                sbElement.getViewPosition(),
                BackgroundYio.sky,
                sbElement.cornerRadius
        );
    }


    private void renderSelection() {
        // While the button is not selected, nothing is drawn and the batch keeps the element alpha
        // until render resets it.
        if (!sbElement.selectionEngineYio.isSelected()) return;

        GraphicsYio.setBatchAlpha(batch, alpha * sbElement.selectionEngineYio.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(
                sbElement.getViewPosition(),
                BackgroundYio.black,
                sbElement.cornerRadius
        );
    }
}
