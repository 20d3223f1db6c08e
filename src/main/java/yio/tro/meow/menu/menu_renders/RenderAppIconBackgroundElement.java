/*
 * Paints an app-icon style backdrop: one gradient background stretched over the element, then each
 * of the element's icons as a circle in black or white gradient. Every icon's opacity is the
 * element alpha times the icon's own alpha. The element is cast and stored on each render call,
 * and renderIcons reads that stored field, so render must run first.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.meow.menu.elements.AibIcon;
import yio.tro.meow.menu.elements.AppIconBackgroundElement;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.HslWorker;

public class RenderAppIconBackgroundElement extends RenderInterfaceElement{

    private AppIconBackgroundElement aibElement;
    private TextureRegion blackTexture;
    private TextureRegion whiteTexture;
    private TextureRegion backgroundTexture;
    private HslWorker hslWorker;


    public RenderAppIconBackgroundElement() {
        hslWorker = new HslWorker();
    }


    @Override
    public void loadTextures() {
        blackTexture = GraphicsYio.loadTextureRegion("game/etc/gradient_black.png", true);
        whiteTexture = GraphicsYio.loadTextureRegion("game/etc/gradient_white.png", true);
        backgroundTexture = GraphicsYio.loadTextureRegion("game/etc/gradient_bg.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        aibElement = (AppIconBackgroundElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, backgroundTexture, aibElement.getViewPosition());
        renderIcons();

        // Batch alpha is put back to 1 so that later drawing with the shared batch is not left
        // faded.
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderIcons() {
        for (AibIcon aibIcon : aibElement.icons) {
            // Opacities multiply: an element alpha of 0.5 and an icon alpha of 0.4 draw the icon
            // at 0.2.
            GraphicsYio.setBatchAlpha(batch, alpha * aibIcon.alpha);

            GraphicsYio.drawByCircle(batch, getTexture(aibIcon), aibIcon.position);
        }
    }


    TextureRegion getTexture(AibIcon aibIcon) {
        // A true side selects the white gradient; false selects black.
        if (aibIcon.side) return whiteTexture;
        return blackTexture;
    }
}
