/*
 * Draws the newspaper button: its icon, an attention marker whenever the news manager asks for
 * attention, and a selection highlight while the button is selected. Nothing is drawn while the
 * button is inactive.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.NewspaperButton;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderNewspaperButton extends RenderInterfaceElement{

    private NewspaperButton button;
    private TextureRegion iconTexture;
    private TextureRegion attentionTexture;
    private TextureRegion selectionTexture;


    @Override
    public void loadTextures() {
        iconTexture = getTextureFromAtlas("newspaper.png");
        attentionTexture = getTextureFromAtlas("attention.png");
        selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        button = (NewspaperButton) element;
        // An inactive button returns before any alpha change, so the batch alpha stays as it was.
        if (!button.isActive()) return;

        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, iconTexture, button.getViewPosition());

        // The marker is drawn at the same alpha as the icon.
        if (button.getObjectsLayer().newsManager.attentionRequired) {
            GraphicsYio.drawByCircle(batch, attentionTexture, button.attentionPosition);
        }

        if (button.selectionEngineYio.isSelected()) {
            // The highlight fades with the selection engine's own alpha multiplied by the
            // element's alpha.
            GraphicsYio.setBatchAlpha(batch, alpha * button.selectionEngineYio.getAlpha());
            GraphicsYio.drawByRectangle(batch, selectionTexture, button.selectionPosition);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
