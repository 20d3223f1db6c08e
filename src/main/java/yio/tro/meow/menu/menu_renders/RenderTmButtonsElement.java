/*
 * Draws a set of buttons. Each one is a translucent white rounded card with a border, an icon, a
 * title and a black rounded overlay while it is selected. The corner radius is 2% of the UI frame
 * height: at a height of 1000 that is 20, the border uses 20 minus the border thickness, and the
 * selection overlay uses 30.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.TbeInnerButton;
import yio.tro.meow.menu.elements.gameplay.TmButtonsElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderTmButtonsElement extends RenderInterfaceElement {

    private TmButtonsElement tbElement;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        tbElement = (TmButtonsElement) element;

        for (TbeInnerButton button : tbElement.buttons) {
            renderButton(button);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderButton(TbeInnerButton button) {
        float cornerRadius = 0.02f * Yio.uiFrame.height;

        // The card is drawn at 82% and its border at 66% of the element alpha, and then the icon
        // and title get the full alpha.
        GraphicsYio.setBatchAlpha(batch, 0.82 * alpha);
        MenuRenders.renderRoundShape.renderRoundShape(
                batch,
                button.incBounds,
                BackgroundYio.white,
                cornerRadius,
                false
        );

        GraphicsYio.setBatchAlpha(batch, 0.66 * alpha);
        MenuRenders.renderRoundBorder.renderRoundBorder(
                batch,
                button.incBounds,
                cornerRadius - GraphicsYio.borderThickness
        );

        GraphicsYio.setBatchAlpha(batch, alpha);

        GraphicsYio.drawByCircle(batch, button.iconTexture, button.iconPosition);

        GraphicsYio.renderText(batch, button.title);

        // The selection overlay uses the wider 1.5× corner radius and fades with the selection
        // engine's alpha times the element alpha.
        if (button.selectionEngineYio.isSelected()) {
            GraphicsYio.setBatchAlpha(batch, alpha * button.selectionEngineYio.getAlpha());
            MenuRenders.renderRoundShape.renderRoundShape(
                    button.selectionPosition,
                    BackgroundYio.black,
                    1.5f * cornerRadius
            );
        }
    }


}
