/*
 * Draws a hotkey hint as a white rectangle over its bounds with its title text on top. Both are
 * faded by the element's own alpha rather than the renderer's alpha field.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.gameplay.SteamHotkeyViewElement;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderSteamHotkeyViewElement extends RenderInterfaceElement {

    private SteamHotkeyViewElement shvElement;
    private TextureRegion backgroundTexture;


    @Override
    public void loadTextures() {
        backgroundTexture = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        shvElement = (SteamHotkeyViewElement) element;
        // A consumed hint returns before touching the batch alpha, so nothing needs restoring.
        if (shvElement.consumed) return;

        GraphicsYio.setBatchAlpha(batch, shvElement.getAlpha());
        GraphicsYio.drawByRectangle(batch, backgroundTexture, shvElement.incBounds);
        GraphicsYio.renderText(batch, shvElement.title, shvElement.getAlpha());
        GraphicsYio.setBatchAlpha(batch, 1);
    }


}
