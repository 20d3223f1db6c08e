/*
 * Draws a CustomKeyboardElement in three passes, background, then text, then keys, all scaled by
 * the element's alpha, which is kept in kbAlpha for the helpers. The helpers share tempRectangle,
 * and each pass overwrites it before use.
 */
package yio.tro.meow.menu.menu_renders;

import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.keyboard.CustomKeyboardElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;

/**
 * Draws the keyboard: a white panel with the typed text (or the hint) above round white keys.
 */
public class RenderCustomKeyboardElement extends RenderInterfaceElement {

    private CustomKeyboardElement kbElement;
    private RectangleYio tempRectangle;
    private float kbAlpha;


    public RenderCustomKeyboardElement() {
        tempRectangle = new RectangleYio();
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        kbElement = (CustomKeyboardElement) element;
        kbAlpha = kbElement.getAlpha();
        renderBackground();
        renderText();
        renderButtons();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderBackground() {
        tempRectangle.setBy(kbElement.keysArea);
        // The panel spans the keys area grown by the text area's height, so one plate and one
        // shadow cover both.
        tempRectangle.height += kbElement.textArea.height;
        // The shadow uses the squared alpha so it fades faster: a kbAlpha of 0.5 gives 0.25.
        GraphicsYio.setBatchAlpha(batch, kbAlpha * kbAlpha);
        MenuRenders.renderShadow.renderShadow(tempRectangle);
        GraphicsYio.setBatchAlpha(batch, kbAlpha);
        MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.white, 0);
        // A 10% black layer over the keys area sets it apart from the text strip.
        GraphicsYio.setBatchAlpha(batch, 0.1 * kbAlpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, kbElement.keysArea);
    }


    private void renderText() {
        // renderTextOptimized takes its alpha as an argument, so the batch is set back to 1 here.
        GraphicsYio.setBatchAlpha(batch, 1);
        // An empty value shows the hint at half strength instead.
        if (kbElement.value.length() == 0) {
            GraphicsYio.renderTextOptimized(batch, blackPixel, kbElement.hintText, 0.5 * kbAlpha);
            return;
        }
        GraphicsYio.renderTextOptimized(batch, blackPixel, kbElement.valueText, kbAlpha);
    }


    private void renderButtons() {
        // Each key is shrunk by 0.4% of the screen height so gaps show between keys.
        float offset = 0.004f * GraphicsYio.height;
        for (CustomKeyboardElement.KbButton button : kbElement.buttons) {
            tempRectangle.setBy(button.position);
            tempRectangle.increase(-offset);
            GraphicsYio.setBatchAlpha(batch, kbAlpha);
            MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.white, GraphicsYio.defCornerRadius / 2);
            GraphicsYio.setBatchAlpha(batch, 1);
            GraphicsYio.renderTextOptimized(batch, blackPixel, button.title, kbAlpha);
            // The selected key gets a black rounded overlay of the same shape.
            if (button.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, kbAlpha * button.selectionEngineYio.getAlpha());
                MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, GraphicsYio.defCornerRadius / 2);
            }
        }
    }
}
